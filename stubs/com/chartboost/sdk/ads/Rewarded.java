// Stand-in for the Chartboost ads SDK: a rewarded ad, whose every show earns the reward.
package com.chartboost.sdk.ads;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.RewardEvent;

public class Rewarded extends Ad {
    private final RewardedCallback callback;

    public Rewarded(String location, RewardedCallback callback, Mediation mediation) {
        super(callback);
        this.callback = callback;
    }

    @Override
    void afterShown() {
        callback.onRewardEarned(new RewardEvent());
    }
}
