/*
 * Carries an ad failure's message, a code that defaults to zero, optional detail and private stack
 * text.
 */
package com.dravitia.ads

class AdError internal constructor(val message: String, val code: Int = 0, val detail: String? = null, private val errorStack: String = "")
