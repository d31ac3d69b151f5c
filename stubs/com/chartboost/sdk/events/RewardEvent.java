// Stand-in for the Chartboost ads SDK: an empty RewardEvent.
package com.chartboost.sdk.events;

public class RewardEvent {
}
