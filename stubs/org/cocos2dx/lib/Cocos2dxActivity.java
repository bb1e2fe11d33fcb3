// Stand-in for the Cocos2d-x engine's activity (a host program, not served by any registry here):
// it builds the GL view and runs UI work on the main thread; no engine or renderer runs.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private boolean cocosCreated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }

    protected void onCreateCocos() {
        FrameLayout frame = new FrameLayout(this);
        frame.addView(onCreateView());
        setContentView(frame);
        cocosCreated = true;
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    public boolean isCocosCreated() {
        return cocosCreated;
    }

    public void runOnUiThreadSafe(Runnable r) {
        runOnUiThread(r);
    }
}
