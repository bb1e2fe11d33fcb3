// Stand-in for the IronSource SDK (not served by any registry here): a named interstitial placement.
package com.ironsource.mediationsdk.model;

public class InterstitialPlacement {
    private final String placementName;

    public InterstitialPlacement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
