// Stand-in for the Vlion ad SDK (not served by any registry here): one shared rewarded video that loads at once and plays through its events.
package cn.vlion.ad.moudle.video;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import cn.vlion.ad.core.ADManager;
import show.vion.cn.vlion_ad_inter.video.VideoViewListener;

public class VideoManager {
    private static final VideoManager INSTANCE = new VideoManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int imageWidth;
    private int imageHeight;
    private int scalingModel;
    private String slotId;
    private VideoViewListener listener;
    private boolean ready;

    public static VideoManager getInstance() {
        return INSTANCE;
    }

    public void setImageAcceptedSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }

    public void setAdScalingModel(int model) {
        this.scalingModel = model;
    }

    public void getVLionVideoView(Activity activity, String slotId, VideoViewListener listener) {
        this.slotId = slotId;
        this.listener = listener;
        if (slotId == null || slotId.isEmpty()) {
            ready = false;
            handler.post(() -> listener.onRequestFailed(slotId, 1001, "empty slot id"));
            return;
        }
        if (!ADManager.getInstance().isInitialized()) {
            ready = false;
            handler.post(() -> listener.onRequestFailed(slotId, 1002, "ADManager not initialized"));
            return;
        }
        ready = true;
        handler.post(() -> listener.onLoadVideo(slotId));
    }

    public void showVideo() {
        final VideoViewListener l = listener;
        final String id = slotId;
        if (l == null) {
            return;
        }
        if (!ready) {
            handler.post(() -> l.onVideoPlayFailed(id, 2001, "video not ready"));
            return;
        }
        ready = false;
        handler.post(() -> l.onVideoPlayStart(id));
        handler.post(() -> l.onVideoFinish(id));
        handler.post(() -> l.onRewardVerify(id));
        handler.post(() -> l.onVideoClosed(id));
    }

    public boolean isReady() {
        return ready;
    }
}
