/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Moves an entity up or down at even speed. */
public class MoveYModifier extends DurationEntityModifier {
    private final float mFromY;
    private final float mToY;

    public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
        super(pDuration);
        mFromY = pFromY;
        mToY = pToY;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
        pItem.setPosition(pItem.getX(), valueAt(mFromY, mToY, pPercentageDone));
    }

    @Override
    public MoveYModifier clone() {
        return new MoveYModifier(mDuration, mFromY, mToY);
    }
}
