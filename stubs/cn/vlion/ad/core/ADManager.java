// Stand-in for the Vlion ad SDK (not served by any registry here): keeps the app id given at init.
package cn.vlion.ad.core;

import android.app.Application;

public class ADManager {
    private static final ADManager INSTANCE = new ADManager();

    private Application application;
    private String appId;
    private String slotId;
    private boolean initialized;

    public static ADManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String slotId) {
        this.application = application;
        this.appId = appId;
        this.slotId = slotId;
        this.initialized = true;
    }

    // Read by the stand-in VideoManager only.
    public boolean isInitialized() {
        return initialized;
    }
}
