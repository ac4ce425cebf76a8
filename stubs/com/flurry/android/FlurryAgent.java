/*
 * Stand-in for the Flurry analytics agent; no served version has onStartSession(Context, String)
 * and no analytics server is reachable here. It keeps the session's key and user id and logs them.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private static String sApiKey;
    private static String sUserId;

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        sApiKey = apiKey;
        Log.i(TAG, "session started for " + context.getPackageName() + " with key " + sApiKey);
    }

    public static void setUserId(String userId) {
        sUserId = userId;
        Log.i(TAG, "user id " + sUserId + " for session " + sApiKey);
    }
}
