// Stand-in for the Chartboost ads SDK: an empty ClickEvent.
package com.chartboost.sdk.events;

public class ClickEvent {
}
