/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A sprite one tile large that shows the current tile of its region and can step through tiles
 * over time.
 */
public class AnimatedSprite extends Sprite {
    private static final int LOOP_FOREVER = -1;

    private long[] mFrameDurations;
    private long mLoopMillis;
    private int mFirstTileIndex;
    private int mLoopCount;
    private IAnimationListener mAnimationListener;
    private float mAnimationMillis;
    private boolean mAnimationRunning;

    public interface IAnimationListener {
        void onAnimationEnd(AnimatedSprite pAnimatedSprite);
    }

    public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
    }

    private TiledTextureRegion getTiledTextureRegion() {
        return (TiledTextureRegion) mTextureRegion;
    }

    public int getCurrentTileIndex() {
        return getTiledTextureRegion().getCurrentTileIndex();
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        getTiledTextureRegion().setCurrentTileIndex(pTileIndex);
    }

    /** Mirroring only changes how a sprite is drawn, and nothing is drawn. */
    public void setFlippedHorizontal(final boolean pFlippedHorizontal) {
    }

    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
        animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_FOREVER : 0, null);
    }

    /** Plays tiles first to last loopCount + 1 times, then calls the listener. */
    public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
        mFrameDurations = pFrameDurations;
        mLoopMillis = 0;
        for (final long duration : pFrameDurations) {
            mLoopMillis += duration;
        }
        // pLastTileIndex is ignored in this stub: the frames shown run from pFirstTileIndex for as
        // many tiles as pFrameDurations has entries, while AndEngine plays the tiles from first to
        // last index.
        mFirstTileIndex = pFirstTileIndex;
        mLoopCount = pLoopCount;
        mAnimationListener = pAnimationListener;
        mAnimationMillis = 0;
        mAnimationRunning = true;
        setCurrentTileIndex(pFirstTileIndex);
    }

    public void stopAnimation() {
        mAnimationRunning = false;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        super.onUpdate(pSecondsElapsed);
        if (!mAnimationRunning) {
            return;
        }
        mAnimationMillis += pSecondsElapsed * 1000;
        if (mLoopCount != LOOP_FOREVER && mAnimationMillis >= mLoopMillis * (mLoopCount + 1)) {
            mAnimationRunning = false;
            setCurrentTileIndex(mFirstTileIndex + mFrameDurations.length - 1);
            if (mAnimationListener != null) {
                mAnimationListener.onAnimationEnd(this);
            }
            return;
        }
        float millisInLoop = mAnimationMillis % mLoopMillis;
        int frame = 0;
        while (millisInLoop >= mFrameDurations[frame]) {
            millisInLoop -= mFrameDurations[frame];
            frame++;
        }
        setCurrentTileIndex(mFirstTileIndex + frame);
    }
}
