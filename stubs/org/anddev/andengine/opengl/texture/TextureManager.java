/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.texture;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class TextureManager {

    /** Nothing is drawn, so no texture goes to a graphics card. */
    public void loadTextures(final BitmapTextureAtlas... pTextures) {
    }
}
