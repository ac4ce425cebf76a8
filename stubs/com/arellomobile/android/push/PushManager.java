/*
 * Stand-in for the push notification SDK's PushManager, which no reachable registry serves.
 * There is no push server here: registration makes a token on this device and announces it
 * with the registration broadcast that the SDK would send.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
    public static final String REGISTER_BROAD_CAST_ACTION = "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";
    public static final String REGISTER_EVENT = "REGISTER_EVENT";

    private static PushManager sInstance;

    private final Context mContext;
    private String mToken;

    private PushManager(Context context) {
        mContext = context;
    }

    /** One manager per application. */
    public static synchronized PushManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new PushManager(app);
        }
        return sInstance;
    }

    /** Readies the manager for the application: the token is kept from here on. */
    public void onStartup(Context context) {
        if (mToken == null) {
            mToken = UUID.randomUUID().toString();
        }
    }

    /** Registers this device and broadcasts its token to the application. */
    public void registerForPushNotifications() {
        Intent intent = new Intent(mContext.getPackageName() + "." + REGISTER_BROAD_CAST_ACTION);
        intent.putExtra(REGISTER_EVENT, mToken);
        mContext.sendBroadcast(intent);
    }
}
