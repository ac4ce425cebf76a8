/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.engine.options;

public class TouchOptions {
    private boolean mRunOnUpdateThread;

    public TouchOptions setRunOnUpdateThread(final boolean pRunOnUpdateThread) {
        mRunOnUpdateThread = pRunOnUpdateThread;
        return this;
    }

    public boolean isRunOnUpdateThread() {
        return mRunOnUpdateThread;
    }
}
