/*
 * Stand-in for the game's sign-in base activity, served nowhere. Sign-in is a service that is
 * not rebuilt here: it declares the sign-in callbacks, and no sign-in happens.
 */
package com.zabuzalabs.basegameutils;

import org.anddev.andengine.ui.activity.BaseGameActivity;

public abstract class MBaseGameActivity extends BaseGameActivity {

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
