// Stand-in for the Chartboost ads SDK: an empty ShowError.
package com.chartboost.sdk.events;

public class ShowError {
}
