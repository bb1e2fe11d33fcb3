/*
 * Combines the init, lifecycle, banner and rewarded-video contracts into one adapter type.
 */
package com.dravitia.ads

interface AdNetworkAdapter: AdapterInit, ActivityLifecycle, BannerAdapter, RewardedVideoAdapter {
}
