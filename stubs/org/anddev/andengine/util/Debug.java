/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.util;

import android.util.Log;

public final class Debug {
    private static final String TAG = "AndEngine";

    private Debug() {
    }

    public static void d(final String pMessage) {
        Log.d(TAG, pMessage);
    }
}
