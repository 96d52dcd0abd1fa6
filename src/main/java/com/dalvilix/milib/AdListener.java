package com.dalvilix.milib;

/**
 * 广告监听
 */
public interface AdListener {

    /**
     * 广告加载完成
     */
    void onAdReady(int param);

    /**
     * 广告展示
     */
    void onAdShow(int param);

    /**
     * 广告被点击
     */
    void onAdClick(int param);

    /**
     * 广告被关闭
     */
    void onAdClose(int param);

    /**
     * 广告播放完成
     */
    void onAdComplete(int param);

    /**
     * 广告显示失败
     */
    void onAdFailed(int param,String msg);

}
