/*
 * Checks the start-up of GleeActivity. A full launch creates the Cocos side, carries the
 * manifest's AppLog id into the config, and answers push, permission and billing actions. An
 * activity that is not the task root skips the set-up but still becomes the static instance.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;
import com.ss.android.b.b.c_2;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppRunner.class)
public class LaunchTest {
    @Test
    public void launchFromManifestRegistersTheBridgeActions() {
        Host host = new Host(Map.of(), null);
        host.launch();
        assertTrue(host.activity.isCocosCreated());
        // The manifest's numeric AppLog app id reaches the AppLog config.
        assertEquals(1000, c_2.config.appId);
        host.call("pushwrapper:isLocalNoticeEnabled", "{}");
        host.call("utils:checkAppSystemPermissions", "{\"permissions\":[\"android.permission.READ_PHONE_STATE\"]}");
        host.call("paywrapper:queryItemInfo", "{\"sku\":\"x\"}");
        assertTrue(host.out.toString(), host.out.contains("reply pushwrapper:isLocalNoticeEnabled {\"enabled\":true}"));
        // READ_PHONE_STATE is reported as lacking, with an empty error object.
        assertTrue(host.out.contains("reply utils:checkAppSystemPermissions {\"lackedPermissions\":[\"android.permission.READ_PHONE_STATE\"],\"error\":{}}"));
        assertTrue(host.out.contains("reply paywrapper:queryItemInfo {\"code\":-1}"));
    }

    @Test
    public void anActivityThatIsNotTheTaskRootSkipsTheSetUp() {
        ActivityController<GleeActivity> controller = Robolectric.buildActivity(GleeActivity.class);
        // Set on the shadow before setup so that the task-root check sees false.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertFalse(controller.get().isCocosCreated());
        // Compared by identity, not equality: the static field holds this exact activity.
        assertTrue(GleeActivity.instance == controller.get());
    }
}
