// Stand-in for the Chartboost ads SDK: an empty ShowEvent.
package com.chartboost.sdk.events;

public class ShowEvent {
}
