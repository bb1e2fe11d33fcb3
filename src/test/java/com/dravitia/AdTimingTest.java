/*
 * Checks, with the AdTiming flag on, that a rewarded video reports unavailable before any load,
 * announces availability after loadRewardVideoAd, and delivers its rewarded and closed events when
 * shown.
 */
package com.dravitia;

import static org.junit.Assert.assertTrue;

import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class AdTimingTest {
    @Test
    public void videoIsReadyAfterTheLoadAndShowsRewarded() {
        Host host = new Host(Map.of("ADTIMING_ENABLED", "true"), null);
        host.launch();
        host.call("ironsrc:IronSource.init", "{\"modules\":{\"REWARDED_VIDEO\":true}}");
        // Asked before the load, so the expected reply is available false.
        host.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}");
        host.call("ironsrc:IronSource.loadRewardVideoAd", "{}");
        host.call("ironsrc:IronSource.showRewardedVideo", "{\"placementName\":\"p\"}");
        assertTrue(host.out.contains("reply ironsrc:IronSource.isRewardedVideoAvailable {\"available\":false}"));
        assertTrue(host.out.contains("event ironsrc:onRewardedVideoAvailabilityChanged {\"method\":\"onRewardedVideoAvailabilityChanged\",\"params\":{\"available\":true}}"));
        // The reward params are a bare string, unlike the object params of the other events; on
        // failure the message prints every output line.
        assertTrue(host.out.toString(), host.out.contains("event ironsrc:onRewardedVideoAdRewarded {\"method\":\"onRewardedVideoAdRewarded\",\"params\":\"4988\"}"));
        assertTrue(host.out.contains("event ironsrc:onRewardedVideoAdClosed {\"method\":\"onRewardedVideoAdClosed\",\"params\":{}}"));
    }
}
