/*
 * Lists the ad platforms, each paired with a fixed string value.
 */
package com.dravitia.gleesdk.apiwrapper.multiadverts

enum class AdPlatform(val value: String) {
    ttad("ttadadvert"),
    yomob("yomobadvert"),
    gdt("gdtadvert"),
    vlion("vlionadvert")
}
