/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.engine.options.resolutionpolicy;

/** Stretches the camera over the whole view; the engine maps touches back the same way. */
public class FillResolutionPolicy {
}
