/*
 * Runs the IronSource bridge with all three modules enabled at init and checks the order of the
 * events each ad format emits. Each test launches a fresh host in setup. events() keeps only the
 * event lines and cuts each one down to its action name, so the assertions compare event sequences
 * in order.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class IronSourceTest {
    private Host host;

    @Before
    public void launch() {
        host = new Host(Map.of("IRONSOURCE_ENABLED", "true"), null);
        host.launch();
        host.call("ironsrc:IronSource.init", "{\"appKey\":\"k\",\"modules\":{\"REWARDED_VIDEO\":true,\"INTERSTITIAL\":true,\"BANNER\":true}}");
    }

    private List<String> events() {
        // For "event ironsrc:onBannerAdLoaded {...}", splitting on spaces puts the action name at
        // index 1; spaces inside the payload come later and do not shift it.
        return host.out.stream().filter(l -> l.startsWith("event ")).map(l -> l.split(" ")[1]).collect(Collectors.toList());
    }

    @Test
    public void rewardedVideoPlaysThroughItsEvents() {
        host.call("ironsrc:IronSource.setRewardedVideoListener", "{}");
        host.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}");
        assertTrue(host.out.contains("reply ironsrc:IronSource.isRewardedVideoAvailable {\"available\":true}"));
        // Cleared so that events() sees only what showRewardedVideo emits.
        host.out.clear();
        host.call("ironsrc:IronSource.showRewardedVideo", "{\"placementName\":\"unknown\"}");
        // An unknown placement name still plays, and the sequence ends with two availability
        // changes.
        assertEquals(List.of("ironsrc:onRewardedVideoAdOpened", "ironsrc:onRewardedVideoAdStarted", "ironsrc:onRewardedVideoAdEnded",
                "ironsrc:onRewardedVideoAdRewarded", "ironsrc:onRewardedVideoAdClosed", "ironsrc:onRewardedVideoAvailabilityChanged",
                "ironsrc:onRewardedVideoAvailabilityChanged"), events());
    }

    @Test
    public void bannerAndInterstitialEmitTheirEvents() {
        host.call("ironsrc:IronSource.createBanner", "{\"style\":{\"y\":10}}");
        host.call("ironsrc:banner.setBannerListener", "{}");
        // The literal null payload is accepted, and the banner still loads.
        host.call("ironsrc:IronSource.loadBanner", "null");
        host.call("ironsrc:IronSource.destroyBanner", "{}");
        host.call("ironsrc:IronSource.setInterstitialListener", "{}");
        host.call("ironsrc:IronSource.loadInterstitial", "{}");
        host.call("ironsrc:IronSource.showInterstitial", "{}");
        assertEquals(List.of("ironsrc:onBannerAdLoaded", "ironsrc:onBannerAdScreenPresented", "ironsrc:onInterstitialAdReady",
                "ironsrc:onInterstitialAdOpened", "ironsrc:onInterstitialAdShowSucceeded", "ironsrc:onInterstitialAdRewarded",
                "ironsrc:onInterstitialAdClosed"), events());
    }
}
