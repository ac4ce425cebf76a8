/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Moves an entity in a straight line at even speed. */
public class MoveModifier extends DurationEntityModifier {
    private final float mFromX;
    private final float mToX;
    private final float mFromY;
    private final float mToY;

    public MoveModifier(final float pDuration, final float pFromX, final float pToX, final float pFromY, final float pToY) {
        super(pDuration);
        mFromX = pFromX;
        mToX = pToX;
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
        pItem.setPosition(valueAt(mFromX, mToX, pPercentageDone), valueAt(mFromY, mToY, pPercentageDone));
    }

    @Override
    public MoveModifier clone() {
        return new MoveModifier(mDuration, mFromX, mToX, mFromY, mToY);
    }
}
