// Stands in for the Ymn SDK's logger: Android's log.
package com.renvanex.ymnsdk.util;

import android.util.Log;

public class Logger {
    public static void i(String msg) {
        Log.i("YmnSdk", msg);
    }
}
