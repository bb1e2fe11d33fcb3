/*
 * Tests the pushwrapper local notice actions against Robolectric's alarm and notification shadows.
 * Each test launches a fresh host, and alarms() reads the scheduled alarms from the shadow
 * AlarmManager. After host.pump, the tests look for "notification title: content" lines in
 * host.out. They cover scheduling, replacement by identifier, removal, stage filtering, the
 * permission dialog and the TestLocalPush helper.
 */
package com.dravitia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.dravitia.gleesdk.apiwrapper.localpush.TestLocalPush;
import com.dravitia.start.AppRunner;
import com.dravitia.start.Host;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(AppRunner.class)
public class LocalPushTest {
    private Host host;

    @Before
    public void launch() {
        host = new Host(Map.of(), null);
        host.launch();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) host.activity.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void noticesAreScheduledShownWhenDueAndRemoved() throws Exception {
        // Sent home first, so the notices fall due while the app is in the background.
        host.command("home");
        host.call("pushwrapper:addLocalNotices", "{\"notices\":[{\"identifier\":\"a\",\"title\":\"T1\",\"content\":\"C1\",\"interval\":1000},"
                + "{\"identifier\":\"b\",\"title\":\"T2\",\"content\":\"C2\",\"interval\":60000}]}");
        // One alarm per notice identifier, a and b.
        assertEquals(2, alarms().getScheduledAlarms().size());
        // 1200 ms passes notice a's 1000 ms interval but not b's 60000 ms, so only T1 appears.
        host.pump(1200);
        assertTrue(host.out.toString(), host.out.contains("notification T1: C1"));
        assertFalse(host.out.contains("notification T2: C2"));
        host.call("pushwrapper:removeLocalNoticeWithID", "{\"identifier\":\"b\"}");
        // With a already fired and b now removed, no alarm stays scheduled.
        assertEquals(0, alarms().getScheduledAlarms().size());
        host.call("pushwrapper:removeAllLocalNotices", "{}");
        NotificationManager nm = (NotificationManager) host.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void aNoticeAddedAgainReplacesItsAlarmAndText() throws Exception {
        host.command("home");
        host.call("pushwrapper:addLocalNotices", "{\"notices\":[{\"identifier\":\"a\",\"title\":\"Old\",\"content\":\"o\",\"interval\":60000}]}");
        // Same identifier a, so the second add replaces the first instead of adding a second
        // alarm.
        host.call("pushwrapper:addLocalNotices", "{\"notices\":[{\"identifier\":\"a\",\"title\":\"New\",\"content\":\"n\",\"interval\":500}]}");
        assertEquals(1, alarms().getScheduledAlarms().size());
        // 500 ms reaches only the new interval; the old 60000 ms one would not fire within it.
        host.pump(500);
        assertEquals(List.of("notification New: n"), host.out.stream().filter(l -> l.startsWith("notification")).collect(Collectors.toList()));
    }

    @Test
    public void aForegroundOnlyNoticeIsNotShownInTheBackground() throws Exception {
        host.command("home");
        // With availableStage 2 and interval 0, the alarm service starts, yet no notification line
        // appears while the app is at home.
        host.call("pushwrapper:addLocalNotices", "{\"notices\":[{\"identifier\":\"f\",\"title\":\"F\",\"interval\":0,\"availableStage\":2}]}");
        assertTrue(host.out.contains("service started AlarmService"));
        assertFalse(host.out.toString(), host.out.stream().anyMatch(l -> l.startsWith("notification")));
    }

    @Test
    public void permissionDialogShowsOnlyWhenNotificationsAreOff() throws Exception {
        host.call("pushwrapper:requireLocalNoticePermission", "{}");
        // Notifications start enabled, so no dialog appears.
        assertFalse(host.out.stream().anyMatch(l -> l.startsWith("dialog")));
        host.command("notifications off");
        host.call("pushwrapper:isLocalNoticeEnabled", "{}");
        host.call("pushwrapper:requireLocalNoticePermission", "{}");
        assertTrue(host.out.contains("reply pushwrapper:isLocalNoticeEnabled {\"enabled\":false}"));
        assertTrue(host.out.toString(), host.out.contains("dialog Notifications: Please allow notifications in the system settings [OK] [Cancel]"));
        // A device with no per-app notification screen: OK falls back to the app details screen.
        ComponentName details = new ComponentName("com.android.settings", "AppDetails");
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("package");
        shadowOf(host.activity.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(host.activity.getPackageManager()).addIntentFilterForActivity(details, filter);
        // checkActivities makes startActivity fail for intents that no registered activity can
        // handle, so only the details screen set up above can open.
        shadowOf(host.activity.getApplication()).checkActivities(true);
        host.command("click positive");
        assertTrue(host.out.toString(), host.out.contains("activity started " + Settings.ACTION_APPLICATION_DETAILS_SETTINGS));
    }

    @Test
    public void testLocalPushSchedulesTwoNoticesAndRunsTheDaemon() {
        // test1 schedules two notices, seen here as two alarms.
        TestLocalPush.INSTANCE.test1();
        assertEquals(2, alarms().getScheduledAlarms().size());
        TestLocalPush.INSTANCE.deamon();
        // pump(0) after each call lets the service start and stop lines reach host.out before the
        // asserts.
        host.pump(0);
        TestLocalPush.INSTANCE.destroy();
        host.pump(0);
        assertTrue(host.out.contains("service started DeamonServiceA"));
        assertTrue(host.out.contains("service stopped DeamonServiceA"));
    }
}
