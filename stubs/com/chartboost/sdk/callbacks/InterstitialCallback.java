// Stand-in for the Chartboost ads SDK: the callbacks of an interstitial ad.
package com.chartboost.sdk.callbacks;

public interface InterstitialCallback extends AdCallback {
}
