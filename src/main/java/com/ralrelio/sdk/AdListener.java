/*
 * Callbacks for ad loading, clicks, expansion, closing, missing ads, errors, showing and caching,
 * set through AdConfig; AdActivity calls onAdError, onAdShowing and onAdClosed.
 */
package com.ralrelio.sdk;

public interface AdListener {
    public void onAdLoadingListener();
    public void onAdLoadedListener();
    public void onAdClickedListener();
    public void onAdExpandedListner();
    public void onCloseListener();
    public void noAdListener();
    public void onAdError(String message);
    public void onIntegrationError(String message);
    public void onAdShowing();
    public void onAdCached(AdConfig.AdType adType);
    public void onAdClosed();
}
