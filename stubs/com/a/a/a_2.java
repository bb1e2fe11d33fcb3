// Stand-in for the OpenInstall SDK (obfuscated names kept; not served by any registry here):
// wake-up data comes from the link in the intent given; there is no server, so install data is empty.
package com.a.a;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.a.a.g.c_2;

public class a_2 {
    private static Context context;
    private static boolean registerReported;

    /** init */
    public static void a(Context c) {
        context = c.getApplicationContext();
    }

    /** wake-up data of the link that opened the app, if any */
    public static boolean a(Intent intent, c_2 adapter) {
        Uri link = intent == null ? null : intent.getData();
        if (link == null) return false;
        adapter.a(new com.a.a.h.a_2(link.getQueryParameter("channel"), link.toString()));
        return true;
    }

    /** install data */
    public static void a(com.a.a.g.a_2 listener) {
        listener.a(new com.a.a.h.a_2("", ""));
    }

    /** register report */
    public static void b() {
        registerReported = true;
    }
}
