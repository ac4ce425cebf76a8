/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.texture.region;

public class TextureRegion {
    private final int mWidth;
    private final int mHeight;

    public TextureRegion(final int pWidth, final int pHeight) {
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
