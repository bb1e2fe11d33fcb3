// Stand-in for utilseverywhere's context holder (obfuscated name kept; not served by any registry here).
package com.linsh.utilseverywhere;

import android.content.Context;

public class g {
    private static Context context;

    public static void a(Context c) {
        context = c;
    }
}
