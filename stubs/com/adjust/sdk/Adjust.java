package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * Stand-in for the Adjust SDK (not served here): logs the link it is given.
 */
public class Adjust {

    public static void appWillOpenUrl(Uri url, Context context) {
        Log.i("Adjust", "appWillOpenUrl " + url);
    }
}
