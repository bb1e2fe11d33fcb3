/*
 * Declares a singleton object that has no members.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

object GooglePay  {
}
