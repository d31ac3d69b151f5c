// Stand-in for the Chartboost ads SDK: starts at once, with no error, and logs nothing.
package com.chartboost.sdk;

import android.content.Context;

import com.chartboost.sdk.callbacks.StartCallback;

public class Chartboost {

    public static void startWithAppId(Context context, String appId, String appSignature,
                                      StartCallback callback) {
        callback.onStartCompleted(null);
    }

    public static void setLoggingLevel(LoggingLevel level) {
    }
}
