// Stand-in for the Chartboost ads SDK: how much the SDK logs.
package com.chartboost.sdk;

public enum LoggingLevel {
    ALL
}
