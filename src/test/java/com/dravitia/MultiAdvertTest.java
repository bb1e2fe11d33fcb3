/*
 * Exercises the multi-advert path, where IronSource bridge actions are served by ttad, GDT or
 * Vlion slots set through initMultAdSlot and advertPlatformSelect. The tests cover a ttad rewarded
 * show by placement, banners through two selected platforms, moving a ttad banner by its style,
 * and a ttad full-screen video. shown() keeps the payloads of the started, rewarded and closed
 * events.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dravitia.gleesdk.apiwrapper.ttadv2.TTAdBannerAdvertV2;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class MultiAdvertTest {
    /**
     * Three platforms, with priorities 1 to 3 and slot ids 901 to 903.
     */
    private static final String SLOTS = "{\"slotInfo\":[{\"adPlatform\":\"ttadadvert\",\"adPriority\":1,\"slotId\":\"901\",\"appId\":\"5001\"},"
            + "{\"adPlatform\":\"gdtadvert\",\"adPriority\":2,\"slotId\":\"902\",\"appId\":\"6001\"},"
            + "{\"adPlatform\":\"vlionadvert\",\"adPriority\":3,\"slotId\":\"903\",\"appId\":\"7001\"}]}";
    private Host host;

    @Before
    public void launch() {
        host = new Host(Map.of("MULTI_ADVERT_ENABLED", "true"), null);
        host.launch();
    }

    private List<String> shown() {
        return host.out.stream().filter(l -> l.matches("event ironsrc:onRewardedVideoAd(Started|Rewarded|Closed) .*"))
                .map(l -> l.substring(l.indexOf(' ', 6) + 1)).collect(Collectors.toList());
    }

    @Test
    public void ttadSlotShowsByPlacementWithItsReward() {
        host.call("initMultAdSlot", "{\"slotInfo\":[{\"adPlatform\":\"ttadadvert\",\"adPriority\":1,\"slotId\":\"901\",\"appId\":\"5001\"}]}");
        host.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}");
        // The availability check must emit an availability change before the show is tried.
        assertTrue(host.out.stream().anyMatch(l -> l.startsWith("event ironsrc:onRewardedVideoAvailabilityChanged")));
        host.out.clear();
        host.call("ironsrc:IronSource.showRewardedVideo", "{\"placementId\":\"901\"}");
        // Only the closed event carries a payload, couldReward true.
        assertEquals(List.of("{\"method\":\"onRewardedVideoAdStarted\",\"params\":{}}", "{\"method\":\"onRewardedVideoAdRewarded\",\"params\":{}}",
                "{\"method\":\"onRewardedVideoAdClosed\",\"params\":{\"couldReward\":true}}"), shown());
    }

    @Test
    public void bannersGoThroughTheSelectedPlatform() {
        host.call("initMultAdSlot", SLOTS);
        // The same banner steps run once per platform; each banner should load once and be
        // destroyed once, which gives the counts of two below.
        for (String platform : List.of("ttadadvert", "gdtadvert")) {
            host.call("advertPlatformSelect", "{\"message\":\"" + platform + "\"}");
            host.call("ironsrc:IronSource.createBanner", "{\"style\":{\"y\":10}}");
            host.call("ironsrc:IronSource.loadBanner", "{}");
            host.call("ironsrc:banner.setVisibility", "{\"visible\":false}");
            host.call("ironsrc:banner.setRefresh", "{\"interval\":20000}");
            host.call("ironsrc:IronSource.destroyBanner", "{}");
        }
        assertEquals(2, host.out.stream().filter(l -> l.startsWith("event ironsrc:onBannerAdLoaded")).count());
        assertEquals(2, host.out.stream().filter(l -> l.equals("reply ironsrc:IronSource.destroyBanner {}")).count());
    }

    @Test
    public void ttadBannerMovesWhenItsStyleChanges() {
        host.call("advertPlatformSelect", "{\"message\":\"ttadadvert\"}");
        host.call("ironsrc:IronSource.createBanner", "{\"style\":{\"y\":50}}");
        host.call("ironsrc:IronSource.loadBanner", "{}");
        // The view is taken before the style change and measured again after it.
        View banner = TTAdBannerAdvertV2.INSTANCE.getBanner().getBannerView();
        int bottom = banner.getBottom();
        // y grows by 70, from 50 to 120, and the test expects getBottom to drop by the same 70.
        host.call("ironsrc:banner.setBannerStyle", "{\"y\":120}");
        assertEquals(bottom - 70, banner.getBottom());
    }

    @Test
    public void ttadFullScreenVideoLoadsAndPlays() {
        host.call("initMultAdSlot", "{}");
        // The first check replies false and the second true; the show then runs through to the
        // closed event.
        host.call("ironsrc:IronSource.isFullScreenVideoAvailable", "{}");
        host.call("ironsrc:IronSource.isFullScreenVideoAvailable", "{}");
        host.call("ironsrc:IronSource.showFullScreenVideo", "{}");
        assertTrue(host.out.contains("reply ironsrc:IronSource.isFullScreenVideoAvailable {\"available\":false}"));
        assertTrue(host.out.contains("reply ironsrc:IronSource.isFullScreenVideoAvailable {\"available\":true}"));
        assertTrue(host.out.toString(), host.out.contains("event ironsrc:onFullScreenVideoAdClosed {\"method\":\"onFullScreenVideoAdClosed\",\"params\":{}}"));
    }
}
