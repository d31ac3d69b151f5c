// Stand-in for the Facebook share SDK: instead of sharing, logs the title and link it was given.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "Share: " + content.getContentTitle() + " " + content.getContentUrl());
    }
}
