// Stand-in for the Chartboost ads SDK: an empty ImpressionEvent.
package com.chartboost.sdk.events;

public class ImpressionEvent {
}
