/*
 * A concrete DeamonService with no added behaviour, started by class.
 */
package com.dravitia.gleesdk.apiwrapper.deamonservices

class DeamonServiceA : DeamonService()
