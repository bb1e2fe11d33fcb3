/*
 * Drives the app under Robolectric by turning script input into Android events and recording each
 * visible effect as a line of text. The constructor sets meta-data, the billing binding, the
 * script-side event sink and install-time permissions before launch creates GleeActivity, so all
 * of these are in place when the app's onCreate reads them. launch, call and command each end in
 * pump, which advances the main looper in 20 ms steps and runs hostDuties after every step, so the
 * effects of one input are in out before the next input is read. hostDuties drains Robolectric's
 * alarm, service and started-activity queues and uses the identity set seen so that each dialog,
 * notification, purchase screen and finish is recorded only once.
 */
package com.dravitia.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.dravitia.gleesdk.GleeActivity;
import com.dravitia.gleesdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.GleeBridge;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Android's part around the app under Robolectric: launches it from the manifest, hands the billing
 * bind the billing stand-in and answers its purchase screens, fires due alarms, runs the services
 * started, grants normal permissions at install and answers the permission screen, keeps the
 * running tasks as the app comes and goes from the screen, and records what the app shows. Each
 * line it records is also printed to the given stream, if any.
 */
public class Host {
    /** Those of Android's normal permissions (granted at install) that the manifest may ask for. */
    private static final Set<String> NORMAL_PERMISSIONS = Set.of(Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);
    /**
     * A synchronized list, so lines may be added from any thread that reaches record.
     */
    public final List<String> out = Collections.synchronizedList(new ArrayList<>());
    /**
     * Returned for binds to com.android.vending/InAppBillingService; its purchaseScreenResult
     * decides how each purchase screen ends.
     */
    public final IInAppBillingService.Stub billing;
    public GleeActivity activity;
    private ActivityController<GleeActivity> controller;
    /** The permission screen on show, started by the activity's requestPermissions. */
    private ShadowActivity.IntentForResult permissionScreen;
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream echo;
    /**
     * One controller per service class while it runs: a second start reuses it, and a stop removes
     * it.
     */
    private final Map<Class<?>, ServiceController<?>> services = new HashMap<>();
    /**
     * Compares by identity, not equals, so each dialog, notification, purchase screen and the
     * activity are recorded once even when equal to another.
     */
    private final Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Count of toasts already recorded; a higher shown count means a new toast.
     */
    private int toasts = 0;

    /** meta: settings that replace the manifest's meta-data, by KEY. */
    public Host(Map<String, String> meta, PrintStream echo) {
        this.echo = echo;
        // Values go in as strings, so ONLINE_LOOP_TIME=5 arrives as "5", which init still parses
        // to 5.
        Bundle metaData = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.forEach((key, value) -> metaData.putString("com.dravitia.gleesdk.GleeActivity." + key, value));
        billing = new IInAppBillingService.Stub(app);
        // Any bindService to that component gets the billing binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), billing);
        // Events the bridge sends to the scripts are recorded as "event <name> <data>".
        GleeBridge.setScriptSide((name, data) -> record("event " + name + " " + data));
        // Only the listed normal permissions are granted; dangerous ones such as READ_PHONE_STATE
        // stay ungranted until a script answers !grant.
        for (String permission : shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions) {
            if (NORMAL_PERMISSIONS.contains(permission)) shadowOf(app).grantPermissions(permission);
        }
    }

    public void launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create through resume, so GleeActivity's onCreate has run by the time it
        // returns.
        controller = Robolectric.buildActivity(GleeActivity.class, launch).setup();
        activity = controller.get();
        // Marks the app as the top running task, so foreground checks see it as shown.
        onScreen(true);
        pump(200);
    }

    /** The scripts' call of a bridge action; its reply is recorded. */
    public void call(String action, String json) {
        // An unknown action makes GleeBridge.call return false, which is recorded, not thrown:
        // "foo {}" with no such action records "no action foo".
        if (!GleeBridge.call(action, json, data -> record("reply " + action + " " + data))) record("no action " + action);
        pump(300);
    }

    /** Host commands, as the console reads them after '!'. */
    public void command(String line) throws Exception {
        // Words are split on whitespace; commands with an argument need it as the second word.
        String[] w = line.split("\\s+");
        switch (w[0]) {
            // wait returns straight after its own pump, so no extra 300 ms is added.
            case "wait": pump(Long.parseLong(w[1])); return;
            case "grant": answerPermissions(true); break;
            case "deny": answerPermissions(false); break;
            case "back": activity.onBackPressed(); break;
            // The task list is emptied as the activity stops, so the app then counts as in the
            // background.
            case "home": controller.pause().stop(); onScreen(false); break;
            case "open": controller.restart().resume(); onScreen(true); break;
            case "click": clickDialog(w[1]); break;
            case "call": callStatic(w); break;
            case "wxpay": weChatAnswers(Integer.parseInt(w[1])); break;
            case "notifications": shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled("on".equals(w[1])); break;
            default: record("unknown command " + w[0]);
        }
        pump(300);
    }

    /** The user answers the permission screen; Android hands its result to the activity. */
    private void answerPermissions(boolean grant) {
        // Only a request seen by hostDuties can be answered; a second !grant after an answer
        // records "no permission request".
        if (permissionScreen == null) {
            record("no permission request");
            return;
        }
        String[] names = permissionScreen.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // One result per requested name, all the same, since the screen answers them all at once.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting in the shadow too keeps later permission checks in line with the answer; a
        // denial leaves the state as it was.
        if (grant) shadowOf(app).grantPermissions(names);
        Intent data = new Intent(PackageManager.ACTION_REQUEST_PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        int requestCode = permissionScreen.requestCode;
        // Cleared first, so the same screen is never answered twice.
        permissionScreen = null;
        // Dispatched under the key Activity uses for permission requests, so it reaches the
        // activity's onRequestPermissionsResult.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }

    /** While the app is on screen, its task is the top running one; at the home screen it is not. */
    private void onScreen(boolean shown) {
        // Only topActivity is set; the activity's component name stands for the whole task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(shown ? List.of(task) : List.of());
    }

    private void clickDialog(String which) {
        // Needs a dialog to have been shown; the latest one is clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton("positive".equals(which) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** The scripts' static call: Class.method, on a Kotlin object or a getInstance() singleton too. */
    private void callStatic(String[] w) throws Exception {
        int dot = w[1].lastIndexOf('.');
        Class<?> cls = Class.forName(w[1].substring(0, dot));
        Object[] args = new Object[w.length - 2];
        // Arguments made only of digits, with an optional minus, become Integer and all others
        // String, so "X.m 5 abc" passes (5, "abc"); a digit string beyond int range throws
        // NumberFormatException.
        for (int i = 0; i < args.length; i++) args[i] = w[i + 2].matches("-?\\d+") ? (Object) Integer.valueOf(w[i + 2]) : w[i + 2];
        Object target = null;
        try {
            // Kotlin objects expose their instance as the static INSTANCE field and Java
            // singletons through getInstance(); a class with neither leaves target null, which is
            // enough for static methods.
            target = cls.getField("INSTANCE").get(null);
        } catch (NoSuchFieldException e) {
            try {
                target = cls.getMethod("getInstance").invoke(null);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // The first method in getMethods order with the right name and argument count is used, so
        // overloads are told apart by count only, e.g. the one-argument fbLoggerEvent.
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(w[1].substring(dot + 1)) && m.getParameterCount() == args.length) {
                Object result = m.invoke(java.lang.reflect.Modifier.isStatic(m.getModifiers()) ? null : target, args);
                // Void methods record "returned null".
                record("returned " + result);
                return;
            }
        }
        record("no method " + w[1]);
    }

    /** The WeChat app answers the pay request: it opens the app's WXPayEntryActivity with its response. */
    private void weChatAnswers(int errCode) {
        // Only errCode is set; errStr stays null, which WXPayEntryActivity passes on as an empty
        // string.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The entry activity is addressed as the app package plus .wxapi.WXPayEntryActivity.
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        // The started intent is taken off the queue, so hostDuties does not record it, and it is
        // given the wx_token_key extra before the activity is built, whose onCreate passes it to
        // the WeChat API.
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /** Lets ms of time pass, doing Android's part as it goes. */
    public void pump(long ms) {
        // Each 20 ms step both sleeps in real time and advances the looper clock, so alarms
        // compared with System.currentTimeMillis and posted delays both move; hostDuties runs
        // before any wait, so pump(0) checks once and pump(50) checks 4 times.
        for (long t = 0; ; t += 20) {
            ShadowLooper.idleMainLooper();
            hostDuties();
            if (t >= ms) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early.
                return;
            }
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    private void hostDuties() {
        // Only the last intent-sender request is checked, and seen keeps the same request from
        // being answered twice.
        ShadowActivity.IntentSenderRequest screen = shadowOf(activity).getLastIntentSenderRequest();
        if (screen != null && seen.add(screen)) {
            record("purchase screen");
            Instrumentation.ActivityResult result = billing.purchaseScreenResult();
            // The result goes back through onActivityResult with the screen's own request code,
            // which GleeCore forwards to billing when it is 1229.
            shadowOf(activity).callOnActivityResult(screen.requestCode, result.getResultCode(), result.getResultData());
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Copied first because firing an alarm may change the scheduled list; an alarm is due when
        // its trigger time is at or before the wall clock.
        for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
            if (alarm.getTriggerAtMs() <= System.currentTimeMillis()) alarms.fireAlarm(alarm);
        }
        Intent intent;
        // Each start runs onStartCommand, but only the first start of a class creates the service,
        // as Android keeps one instance per class.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<?> cls = serviceClass(intent);
            // Intents that resolve to no declared service are dropped.
            if (cls == null) continue;
            ServiceController<?> service = services.get(cls);
            if (service == null) {
                service = Robolectric.buildService(cls.asSubclass(android.app.Service.class), intent).create();
                services.put(cls, service);
                record("service started " + cls.getSimpleName());
            }
            // Every start passes flags 0 and startId 1.
            service.withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            // A stop for a service not started here finds nothing and is ignored.
            ServiceController<?> service = services.remove(serviceClass(intent));
            if (service != null) {
                service.destroy();
                record("service stopped " + service.get().getClass().getSimpleName());
            }
        }
        ShadowActivity.IntentForResult started;
        // Only permission requests are kept as the screen to answer; other activities started for
        // a result are drained without a record.
        while (activity != null && (started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction())) {
                permissionScreen = started;
                record("permission request " + Arrays.toString(started.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
            }
        }
        // Permission intents are skipped so they are not recorded twice; an intent with an action
        // is named by it, e.g. android.settings.APPLICATION_DETAILS_SETTINGS for the app's
        // settings screen, and one without is named by its component.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                record("activity started " + (intent.getAction() != null ? intent.getAction() : intent.getComponent()));
            }
        }
        // Several toasts within one pass record only the latest text, with the count moved past
        // all of them.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            record("toast " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing is recorded, and only once; buttonText gives an empty label
        // for a missing button.
        if (dialog != null && dialog.isShowing() && seen.add(dialog)) {
            record("dialog " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage()
                    + " [" + buttonText(dialog, DialogInterface.BUTTON_POSITIVE) + "] [" + buttonText(dialog, DialogInterface.BUTTON_NEGATIVE) + "]");
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (seen.add(n)) {
                record("notification " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        // The first pass that sees the activity finishing records it, and later passes do not.
        if (activity != null && activity.isFinishing() && seen.add(activity)) record("activity finished");
    }

    private static CharSequence buttonText(AlertDialog dialog, int which) {
        return dialog.getButton(which) == null ? "" : dialog.getButton(which).getText();
    }

    private Class<?> serviceClass(Intent intent) {
        // Resolved through the manifest, so the service must be declared there; a declared name
        // with no class on the classpath stops the run with IllegalStateException.
        android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        try {
            return info == null ? null : Class.forName(info.serviceInfo.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void record(String line) {
        out.add(line);
        if (echo != null) echo.println(line);
    }
}
