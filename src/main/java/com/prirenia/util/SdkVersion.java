/*
 * Reports whether the running Android API level is Gingerbread (9) or later.
 */
package com.prirenia.util;

import android.os.Build;

public class SdkVersion {
    public SdkVersion() {
    }

    public static boolean isGingerbreadOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
