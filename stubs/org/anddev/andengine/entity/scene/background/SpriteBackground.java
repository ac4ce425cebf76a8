/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.Sprite;

/** A sprite drawn behind a scene's children. */
public class SpriteBackground {

    /** Nothing is drawn, so the sprite is not kept. */
    public SpriteBackground(final Sprite pSprite) {
    }
}
