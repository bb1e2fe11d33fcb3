/*
 * Checks the utils settings action and the back key through the dialogs the host reports as lines.
 * Without choices, the settings screen opens at once with action sure. With choices, the pressed
 * button comes back as the action, and confirming exit finishes the activity.
 */
package com.dravitia;

import static org.junit.Assert.assertTrue;

import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppRunner.class)
public class UtilsTest {
    private Host host;

    @Before
    public void launch() {
        host = new Host(Map.of(), null);
        host.launch();
    }

    @Test
    public void gotoSettingsOpensTheAppSettingsAtOnceWithoutChoices() {
        host.call("utils:gotoAppSystemSettings", "{\"toShowChoices\":false}");
        assertTrue(host.out.contains("reply utils:gotoAppSystemSettings {\"crashed\":false,\"action\":\"sure\"}"));
        assertTrue(host.out.contains("activity started android.settings.APPLICATION_DETAILS_SETTINGS"));
    }

    @Test
    public void gotoSettingsWithChoicesRepliesTheButtonPressed() throws Exception {
        host.call("utils:gotoAppSystemSettings", "{\"toShowChoices\":true,\"content\":\"why\"}");
        assertTrue(host.out.contains("dialog Please allow notifications in the system settings: why [Settings] [Cancel]"));
        // The negative button is Cancel, so the reply's action is cancel.
        host.command("click negative");
        assertTrue(host.out.toString(), host.out.contains("reply utils:gotoAppSystemSettings {\"crashed\":false,\"action\":\"cancel\"}"));
    }

    @Test
    public void backKeyAsksBeforeExiting() throws Exception {
        host.command("back");
        assertTrue(host.out.contains("dialog Exit: Do you want to leave the game? [Exit] [Cancel]"));
        host.command("click positive");
        // Exit is the positive button, so the activity ends up finishing.
        assertTrue(host.activity.isFinishing());
    }
}
