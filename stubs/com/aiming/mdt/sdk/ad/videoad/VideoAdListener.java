// Stand-in for the AdTiming ad SDK (not served by any registry here): rewarded video event listener.
package com.aiming.mdt.sdk.ad.videoad;

public interface VideoAdListener {
    void onADReady(String placementId);

    void onAdFinish(String placementId, boolean rewarded);

    void onADClick(String placementId);

    void onADFail(String msg);
}
