/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/** Calls its callback each time its seconds have passed: once, or again and again with autoReset. */
public class TimerHandler implements IUpdateHandler {
    private float mTimerSeconds;
    private float mTimerSecondsElapsed;
    private boolean mTimerCallbackTriggered;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;

    public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
        mTimerSeconds = pTimerSeconds;
        mAutoReset = pAutoReset;
        mTimerCallback = pTimerCallback;
    }

    public void setTimerSeconds(final float pTimerSeconds) {
        mTimerSeconds = pTimerSeconds;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        if (mTimerCallbackTriggered) {
            return;
        }
        mTimerSecondsElapsed += pSecondsElapsed;
        while (mTimerSecondsElapsed >= mTimerSeconds && !mTimerCallbackTriggered) {
            mTimerSecondsElapsed -= mTimerSeconds;
            mTimerCallbackTriggered = !mAutoReset;
            mTimerCallback.onTimePassed(this);
        }
    }

    @Override
    public void reset() {
        mTimerCallbackTriggered = false;
        mTimerSecondsElapsed = 0;
    }
}
