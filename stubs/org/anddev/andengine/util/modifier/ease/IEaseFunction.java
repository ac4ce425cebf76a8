/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.util.modifier.ease;

/** Maps the time passed of a duration to the share of the way done, 0 to 1. */
public interface IEaseFunction {
    float getPercentage(float pSecondsElapsed, float pDuration);
}
