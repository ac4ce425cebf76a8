/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER
}
