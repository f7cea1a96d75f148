/*
 * Static init entry point taking an Android Context; its body performs no action.
 */
package com.zenbevio.runtime;

import android.content.Context;

public class AppStarter {
    public static void init(Context app) {
    }
}
