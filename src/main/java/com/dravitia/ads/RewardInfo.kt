/*
 * Carries an optional reward name attached to reward and click events.
 */
package com.dravitia.ads

class RewardInfo(val name: String? = null)
