/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;

public class EngineOptions {
    private final boolean mFullscreen;
    private final ScreenOrientation mScreenOrientation;
    private final Camera mCamera;
    private final TouchOptions mTouchOptions = new TouchOptions();

    public enum ScreenOrientation {
        LANDSCAPE
    }

    public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final FillResolutionPolicy pResolutionPolicy, final Camera pCamera) {
        mFullscreen = pFullscreen;
        mScreenOrientation = pScreenOrientation;
        mCamera = pCamera;
    }

    public boolean isFullscreen() {
        return mFullscreen;
    }

    public ScreenOrientation getScreenOrientation() {
        return mScreenOrientation;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public TouchOptions getTouchOptions() {
        return mTouchOptions;
    }

    /** There is no sound device: sounds are always ready and play nothing. */
    public EngineOptions setNeedsSound(final boolean pNeedsSound) {
        return this;
    }

    /** There is no sound device: music is always ready and plays nothing. */
    public EngineOptions setNeedsMusic(final boolean pNeedsMusic) {
        return this;
    }
}
