// Stand-in for the Chartboost ads SDK: an empty StartError.
package com.chartboost.sdk.events;

public class StartError {
}
