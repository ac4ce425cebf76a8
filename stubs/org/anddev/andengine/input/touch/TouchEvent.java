/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/** A touch on the game's view, at a point in camera units. */
public class TouchEvent {
    public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
    public static final int ACTION_UP = MotionEvent.ACTION_UP;

    private final int mAction;
    private final float mX;
    private final float mY;

    public TouchEvent(final int pAction, final float pX, final float pY) {
        mAction = pAction;
        mX = pX;
        mY = pY;
    }

    public int getAction() {
        return mAction;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }
}
