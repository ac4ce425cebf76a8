/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.engine.camera;

/** The part of the game's world that fills the screen, in camera units. */
public class Camera {
    private final float mMinX;
    private final float mMinY;
    private final float mWidth;
    private final float mHeight;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        mMinX = pX;
        mMinY = pY;
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getMinX() {
        return mMinX;
    }

    public float getMinY() {
        return mMinY;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
