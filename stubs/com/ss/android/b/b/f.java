// Stand-in for the Toutiao AppLog config builder (obfuscated names kept; not served by any registry here).
package com.ss.android.b.b;

import android.content.Context;

public class f {
    final Context context;
    String appName;
    String channel;
    public int appId;

    private f(Context context) {
        this.context = context;
    }

    public static f a(Context context) {
        return new f(context);
    }

    /** app name */
    public f a(String appName) {
        this.appName = appName;
        return this;
    }

    /** channel */
    public f b(String channel) {
        this.channel = channel;
        return this;
    }

    /** app id */
    public f a(int appId) {
        this.appId = appId;
        return this;
    }

    /** build */
    public f a() {
        return this;
    }
}
