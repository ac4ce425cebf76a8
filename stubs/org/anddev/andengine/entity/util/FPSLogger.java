/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

/** Logs the frames per second once a second. */
public class FPSLogger implements IUpdateHandler {
    private float mSecondsElapsed;
    private int mFrames;

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        mFrames++;
        mSecondsElapsed += pSecondsElapsed;
        if (mSecondsElapsed >= 1) {
            Debug.d(String.format("FPS: %.2f", mFrames / mSecondsElapsed));
            reset();
        }
    }

    @Override
    public void reset() {
        mSecondsElapsed = 0;
        mFrames = 0;
    }
}
