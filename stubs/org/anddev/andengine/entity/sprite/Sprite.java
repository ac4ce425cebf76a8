/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** A shape showing a texture region, as large as the region unless a size is given. */
public class Sprite extends RectangularShape {
    protected final TextureRegion mTextureRegion;

    public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion) {
        this(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
    }

    public Sprite(final float pX, final float pY, final float pWidth, final float pHeight, final TextureRegion pTextureRegion) {
        super(pX, pY, pWidth, pHeight);
        mTextureRegion = pTextureRegion;
    }
}
