// Stand-in for the Chartboost ads SDK: an empty CacheEvent.
package com.chartboost.sdk.events;

public class CacheEvent {
}
