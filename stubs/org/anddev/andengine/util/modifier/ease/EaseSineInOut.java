/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.util.modifier.ease;

/** Starts and ends slowly, along half a cosine wave. */
public final class EaseSineInOut implements IEaseFunction {
    private static final EaseSineInOut INSTANCE = new EaseSineInOut();

    private EaseSineInOut() {
    }

    public static EaseSineInOut getInstance() {
        return INSTANCE;
    }

    @Override
    public float getPercentage(final float pSecondsElapsed, final float pDuration) {
        return (float) (0.5 - 0.5 * Math.cos(Math.PI * pSecondsElapsed / pDuration));
    }
}
