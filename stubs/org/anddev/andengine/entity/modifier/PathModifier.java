/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.util.modifier.ease.IEaseFunction;

/**
 * Walks an entity along the points of a path over the duration, eased. Each stretch between two
 * points gets a share of the time by its length. Waypoint i is the stretch from point i to i + 1.
 */
public class PathModifier extends DurationEntityModifier {
    private final Path mPath;
    private final IEntityModifierListener mEntityModifierListener;
    private final IPathModifierListener mPathModifierListener;
    private final IEaseFunction mEaseFunction;
    private final float mTotalLength;
    private int mCurrentWaypoint = -1;

    public interface IPathModifierListener {
        void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

        void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

        void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
    }

    public static class Path {
        private final float[] mCoordinatesX;
        private final float[] mCoordinatesY;
        private int mIndex;

        public Path(final int pCapacity) {
            mCoordinatesX = new float[pCapacity];
            mCoordinatesY = new float[pCapacity];
        }

        public Path to(final float pX, final float pY) {
            mCoordinatesX[mIndex] = pX;
            mCoordinatesY[mIndex] = pY;
            mIndex++;
            return this;
        }

        private float getSegmentLength(final int pSegment) {
            return (float) Math.hypot(mCoordinatesX[pSegment + 1] - mCoordinatesX[pSegment], mCoordinatesY[pSegment + 1] - mCoordinatesY[pSegment]);
        }
    }

    public PathModifier(final float pDuration, final Path pPath, final IEntityModifierListener pEntityModifierListener, final IPathModifierListener pPathModifierListener, final IEaseFunction pEaseFunction) {
        super(pDuration);
        mPath = pPath;
        mEntityModifierListener = pEntityModifierListener;
        mPathModifierListener = pPathModifierListener;
        mEaseFunction = pEaseFunction;
        float totalLength = 0;
        for (int i = 0; i < pPath.mIndex - 1; i++) {
            totalLength += pPath.getSegmentLength(i);
        }
        mTotalLength = totalLength;
    }

    @Override
    protected void onSetValue(final IEntity pItem, final float pPercentageDone) {
        final int segments = mPath.mIndex - 1;
        // Easing is applied once over the whole path here, whereas AndEngine's PathModifier builds
        // one MoveModifier per stretch and eases each stretch separately with the same function.
        float distance = mTotalLength * (pPercentageDone >= 1 ? 1 : mEaseFunction.getPercentage(pPercentageDone * mDuration, mDuration));
        int segment = 0;
        while (segment < segments - 1 && distance >= mPath.getSegmentLength(segment)) {
            distance -= mPath.getSegmentLength(segment);
            segment++;
        }
        // The path listener is called without a null check here, whereas AndEngine's PathModifier
        // skips these callbacks when no path listener was given.
        if (mCurrentWaypoint < 0) {
            mPathModifierListener.onPathStarted(this, pItem);
            mCurrentWaypoint = 0;
            mPathModifierListener.onPathWaypointStarted(this, pItem, 0);
        }
        goToWaypoint(pItem, segment);
        final float segmentLength = mPath.getSegmentLength(segment);
        final float share = segmentLength == 0 ? 1 : Math.min(distance / segmentLength, 1);
        pItem.setPosition(valueAt(mPath.mCoordinatesX[segment], mPath.mCoordinatesX[segment + 1], share),
                valueAt(mPath.mCoordinatesY[segment], mPath.mCoordinatesY[segment + 1], share));
    }

    private void goToWaypoint(final IEntity pItem, final int pWaypoint) {
        while (mCurrentWaypoint < pWaypoint) {
            mPathModifierListener.onPathWaypointFinished(this, pItem, mCurrentWaypoint);
            mCurrentWaypoint++;
            mPathModifierListener.onPathWaypointStarted(this, pItem, mCurrentWaypoint);
        }
    }

    @Override
    protected void onModifierFinished(final IEntity pItem) {
        mPathModifierListener.onPathWaypointFinished(this, pItem, mCurrentWaypoint);
        mPathModifierListener.onPathFinished(this, pItem);
        if (mEntityModifierListener != null) {
            mEntityModifierListener.onModifierFinished(this, pItem);
        }
    }
}
