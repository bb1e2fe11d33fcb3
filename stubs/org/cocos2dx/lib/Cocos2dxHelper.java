// Stand-in for the Cocos2d-x engine's helper: the running activity, and the GL thread, whose work
// is posted to the main looper here.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {
    private static Cocos2dxActivity activity;
    private static final Handler glThread = new Handler(Looper.getMainLooper());

    static void init(Cocos2dxActivity a) {
        activity = a;
    }

    public static Cocos2dxActivity getActivity() {
        return activity;
    }

    public static void runOnGLThread(Runnable r) {
        glThread.post(r);
    }
}
