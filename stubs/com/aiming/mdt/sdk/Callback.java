// Stand-in for the AdTiming ad SDK (not served by any registry here): init result callback.
package com.aiming.mdt.sdk;

public interface Callback {
    void onSuccess();

    void onError(String msg);
}
