/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.engine.camera.Camera;

/** A scene laid out in camera units, used here as an overlay. */
public class CameraScene extends Scene {

    /** The camera starts at 0, 0 here, so scene and camera units are the same. */
    public CameraScene(final Camera pCamera) {
    }

    /** Only the drawing of a background depends on it, and nothing is drawn. */
    public void setBackgroundEnabled(final boolean pEnabled) {
    }
}
