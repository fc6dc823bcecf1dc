package com.prirenia.view;

import com.prirenia.advertisement.AdView;

/**
 * <p/>
 * {@code AdListener} is used to respond to various
 * states of an ad.
 */
public interface AdListener {

    /**
     * 广告加载
     *
     * @param adView
     */
    public abstract void onAdLoaded(AdView adView);

    /**
     * 用户点击广告
     *
     * @param adView
     */
    public abstract void onAdClicked(AdView adView);

    /**
     * 广告用户页面Dissmiss
     *
     * @param adView
     */
    public abstract void onAdClosed(AdView adView);
}
