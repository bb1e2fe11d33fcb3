// Stand-in for the Vlion ad SDK (not served by any registry here): rewarded video event listener.
package show.vion.cn.vlion_ad_inter.video;

public interface VideoViewListener {
    void onLoadVideo(String adId);

    void onVideoPlayStart(String adId);

    void onVideoPlayFailed(String adId, int code, String msg);

    void onVideoClosed(String adId);

    void onVideoClicked(String adId);

    void onVideoFinish(String adId);

    void onRewardVerify(String adId);

    void onRequestFailed(String adId, int code, String msg);
}
