// Stand-in for the Chartboost ads SDK: an empty DismissEvent.
package com.chartboost.sdk.events;

public class DismissEvent {
}
