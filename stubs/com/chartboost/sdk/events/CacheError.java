// Stand-in for the Chartboost ads SDK: an empty CacheError.
package com.chartboost.sdk.events;

public class CacheError {
}
