// Stand-in for the Toutiao AppLog (obfuscated names kept; not served by any registry here): the
// config, user, device id and lifecycle are kept in memory; nothing is sent.
package com.ss.android.b.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class c_2 {
    public static f config;
    public static String userId;
    private static String deviceId;
    /** Lifecycle calls in order, e.g. "resume", "pause", "quit". */
    public static final List<String> lifecycle = new ArrayList<>();

    /** init */
    public static void a(f config) {
        c_2.config = config;
        deviceId = UUID.nameUUIDFromBytes((config.appId + config.context.getPackageName()).getBytes()).toString();
    }

    /** resume */
    public static void a(Context context) {
        lifecycle.add("resume");
    }

    /** pause */
    public static void b(Context context) {
        lifecycle.add("pause");
    }

    public static void c(Context context) {
        lifecycle.add("start");
    }

    public static void d(Context context) {
        lifecycle.add("enable");
    }

    /** user id */
    public static void a(String userId) {
        c_2.userId = userId;
    }

    /** device id given by the server; none until init */
    public static String b() {
        return deviceId;
    }

    /** quit */
    public static void a() {
        lifecycle.add("quit");
    }
}
