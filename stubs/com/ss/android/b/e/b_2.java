// Stand-in for the Toutiao AppLog game reports (obfuscated names kept): kept in memory, nothing sent.
package com.ss.android.b.e;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final List<String> reports = new ArrayList<>();

    /** register */
    public static void b(String method, boolean success) {
        reports.add("register " + method + " " + success);
    }

    /** login */
    public static void a(String method, boolean success) {
        reports.add("login " + method + " " + success);
    }

    /** purchase */
    public static void a(String type, String name, String id, int count, String channel, String currency, boolean success, int amount) {
        reports.add("purchase " + type + " " + name + " " + id + " " + count + " " + channel + " " + currency + " " + success + " " + amount);
    }
}
