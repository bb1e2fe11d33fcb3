// Stand-in for the Pangle (TTAd) SDK (not served by any registry here): holds the dislike callback type; nothing triggers it offline.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
