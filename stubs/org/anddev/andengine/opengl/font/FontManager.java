/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.font;

public class FontManager {

    /** Nothing is drawn, so no glyph goes to a graphics card. */
    public void loadFonts(final Font... pFonts) {
    }
}
