// Stand-in for the Toutiao AppLog game reports (obfuscated names kept): kept in memory, nothing sent.
package com.ss.android.b.e;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<String> reports = new ArrayList<>();

    private static void report(String line) {
        reports.add(line);
        Log.d("AppLog", line);
    }

    /** register */
    public static void b(String method, boolean success) {
        report("register " + method + " " + success);
    }

    /** login */
    public static void a(String method, boolean success) {
        report("login " + method + " " + success);
    }

    /** purchase */
    public static void a(String type, String name, String id, int count, String channel, String currency, boolean success, int amount) {
        report("purchase " + type + " " + name + " " + id + " " + count + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
