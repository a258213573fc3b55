/*
 * Writes a string to the Android debug log under a fixed tag.
 */
package wkw.zgjy.com.utils.util;

import android.util.Log;

public class Debug {
    public static void print(String str) {
        Log.d("111", str);
    }
}
