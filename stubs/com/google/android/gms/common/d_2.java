// Stand-in for Google Play services' availability check (obfuscated names kept): Play services are
// absent here, so it answers SERVICE_MISSING (1).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class d_2 {
    private static final d_2 instance = new d_2();

    public static d_2 a() {
        return instance;
    }

    public int a(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }
}
