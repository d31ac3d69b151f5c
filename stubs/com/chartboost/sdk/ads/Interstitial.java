// Stand-in for the Chartboost ads SDK: an interstitial ad (see Ad for what it does).
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.InterstitialCallback;

public class Interstitial extends Ad {

    public Interstitial(String location, InterstitialCallback callback, Mediation mediation) {
        super(callback);
    }
}
