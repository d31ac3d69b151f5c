// Stand-in for the Chartboost ads SDK: what interstitial and rewarded ads share.
// cache() loads at once; show() of a cached ad runs shown, then the reward hook, then dismiss.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.callbacks.AdCallback;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ShowEvent;

abstract class Ad {
    private final AdCallback callback;
    private boolean cached;

    Ad(AdCallback callback) {
        this.callback = callback;
    }

    public void cache() {
        cached = true;
        callback.onAdLoaded(new CacheEvent(), null);
    }

    public boolean isCached() {
        return cached;
    }

    public void show() {
        if (!cached) {
            return;
        }
        // Uncached first, so that a callback may cache the next ad.
        cached = false;
        callback.onAdShown(new ShowEvent(), null);
        afterShown();
        callback.onAdDismiss(new DismissEvent());
    }

    // Runs between shown and dismiss; a rewarded ad earns its reward here.
    void afterShown() {
    }
}
