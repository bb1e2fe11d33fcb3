/*
 * With the multi-advert flag on, picks gdtadvert through advertPlatformSelect after an empty slot
 * init, granting permissions around the pick. It then expects the IronSource actions to be served:
 * rewarded video is available and a banner loads.
 */
package com.dravitia;

import static org.junit.Assert.assertTrue;

import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Its own class, so that GDT is not started in the process before it is picked. */
@RunWith(AppRunner.class)
public class MultiAdvertPassiveTest {
    @Test
    public void gdtPickedInPassiveModeStartsAndServes() throws Exception {
        Host host = new Host(Map.of("MULTI_ADVERT_ENABLED", "true"), null);
        host.launch();
        host.command("grant");
        host.call("initMultAdSlot", "{}");
        host.call("advertPlatformSelect", "{\"message\":\"gdtadvert\"}");
        // The grant is given once before the init and again after the pick.
        host.command("grant");
        host.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}");
        host.call("ironsrc:IronSource.createBanner", "{}");
        host.call("ironsrc:IronSource.loadBanner", "{}");
        assertTrue(host.out.toString(), host.out.contains("reply ironsrc:IronSource.isRewardedVideoAvailable {\"available\":true}"));
        assertTrue(host.out.contains("event ironsrc:onBannerAdLoaded {\"method\":\"onBannerAdLoaded\"}"));
    }
}
