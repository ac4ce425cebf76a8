/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/** An entity with a size: it can be touched and can collide with another. */
public class RectangularShape extends Entity {
    protected float mWidth;
    protected float mHeight;

    public RectangularShape(final float pX, final float pY, final float pWidth, final float pHeight) {
        super(pX, pY);
        mWidth = pWidth;
        mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    public boolean contains(final float pX, final float pY) {
        return pX >= mX && pX <= mX + mWidth && pY >= mY && pY <= mY + mHeight;
    }

    /** True when the two rectangles overlap. */
    public boolean collidesWith(final RectangularShape pOther) {
        return mX < pOther.mX + pOther.mWidth && pOther.mX < mX + mWidth
                && mY < pOther.mY + pOther.mHeight && pOther.mY < mY + mHeight;
    }

    /** Gets a touch in its bounds when it is a touch area; true ends the touch there. */
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
        return false;
    }
}
