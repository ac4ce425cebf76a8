/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Moves an entity sideways at even speed. */
public class MoveXModifier extends DurationEntityModifier {
    private final float mFromX;
    private final float mToX;

    public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
        super(pDuration);
        mFromX = pFromX;
        mToX = pToX;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
        pItem.setPosition(valueAt(mFromX, mToX, pPercentageDone), pItem.getY());
    }

    @Override
    public MoveXModifier clone() {
        return new MoveXModifier(mDuration, mFromX, mToX);
    }
}
