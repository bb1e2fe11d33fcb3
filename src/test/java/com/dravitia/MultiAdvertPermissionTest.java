/*
 * Checks that GDT and Vlion slots stay unloaded while permissions are denied, then load once all
 * three permissions are granted in one request. A rewarded show goes to the slot whose id the
 * placement names, and an unknown placement falls back to the remaining slot. rewarded() pulls the
 * params string out of each rewarded event.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Its own class, so that GDT and Vlion start here for the first time in the process. */
@RunWith(AppRunner.class)
public class MultiAdvertPermissionTest {
    private static final String ALL = "[\"android.permission.READ_PHONE_STATE\", \"android.permission.WRITE_EXTERNAL_STORAGE\", "
            + "\"android.permission.ACCESS_FINE_LOCATION\"]";

    @Test
    public void gdtAndVlionSlotsLoadOnlyWhenGrantedThenShowByPlacementAndByFallback() throws Exception {
        // The TTAD slot id is set empty, so only the Vlion and GDT slots take part.
        Host host = new Host(Map.of("MULTI_ADVERT_ENABLED", "true", "TTAD_VEDIO_ADVERT_SLOTID", ""), null);
        host.launch();
        host.command("deny");
        host.call("initMultAdSlot", "{\"slotInfo\":[{\"adPlatform\":\"vlionadvert\",\"adPriority\":3,\"slotId\":\"903\",\"appId\":\"7001\"}]}");
        assertTrue(host.out.toString(), host.out.contains("permission request " + JSON.parseArray(ALL, String.class)));
        host.command("deny");
        host.call("initMultAdSlot", "{\"slotInfo\":[{\"adPlatform\":\"gdtadvert\",\"adPriority\":2,\"slotId\":\"902\",\"appId\":\"6001\"}]}");
        host.command("deny");
        host.call("ironsrc:IronSource.isRewardedVideoAvailable", "{}");
        // Every request so far was denied, so nothing is available.
        assertTrue(host.out.contains("reply ironsrc:IronSource.isRewardedVideoAvailable {\"available\":false}"));
        host.call("utils:checkAppSystemPermissions", "{\"permissions\":" + ALL + ",\"requestAtSameTime\":true}");
        host.command("grant");
        host.call("ironsrc:IronSource.showRewardedVideo", "{\"placementId\":\"reward_903\"}");
        host.call("ironsrc:IronSource.showRewardedVideo", "{\"placementId\":\"none\"}");
        // reward_903 picks slot 903; "none" matches no slot, so the show falls to 902.
        assertEquals(List.of("{\"placementId\":\"903\",\"placementName\":\"903\"}", "{\"placementId\":\"902\",\"placementName\":\"902\"}"),
                rewarded(host));
    }

    private static List<String> rewarded(Host host) {
        return host.out.stream().filter(l -> l.startsWith("event ironsrc:onRewardedVideoAdRewarded "))
                .map(l -> JSON.parseObject(l.substring(l.indexOf('{'))).getString("params")).collect(Collectors.toList());
    }
}
