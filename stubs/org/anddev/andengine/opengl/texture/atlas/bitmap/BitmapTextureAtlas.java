/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.TextureOptions;

/** An atlas only matters to drawing; regions take their sizes from their own images. */
public class BitmapTextureAtlas {

    public BitmapTextureAtlas(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
    }
}
