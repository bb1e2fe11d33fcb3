// Stand-in for the Toutiao AppLog custom events (obfuscated names kept): kept in memory, nothing sent.
package com.ss.android.b.e;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public static final List<String> events = new ArrayList<>();

    public static void a(String event, JSONObject params) {
        events.add(event + " " + params);
        Log.d("AppLog", "event " + event + " " + params);
    }
}
