/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Runs for a duration, setting its entity from the share of the duration passed, and ends exactly
 * on its end values.
 */
public abstract class DurationEntityModifier implements IEntityModifier {
    protected final float mDuration;
    private float mSecondsElapsed;
    private boolean mFinished;

    protected DurationEntityModifier(final float pDuration) {
        mDuration = pDuration;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed, final IEntity pItem) {
        if (mFinished) {
            return;
        }
        mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
        onSetValue(pItem, mSecondsElapsed >= mDuration ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    protected abstract void onSetValue(IEntity pItem, float pPercentageDone);

    protected void onModifierFinished(final IEntity pItem) {
    }

    /** The value a share of the way from one value to another, exactly the end value at 1. */
    protected static float valueAt(final float pFrom, final float pTo, final float pPercentageDone) {
        return pPercentageDone >= 1 ? pTo : pFrom + (pTo - pFrom) * pPercentageDone;
    }
}
