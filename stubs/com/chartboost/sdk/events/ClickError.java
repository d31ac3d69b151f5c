// Stand-in for the Chartboost ads SDK: an empty ClickError.
package com.chartboost.sdk.events;

public class ClickError {
}
