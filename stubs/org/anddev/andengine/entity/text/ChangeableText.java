/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** A text that can be changed later, holding at most its maximum of characters. */
public class ChangeableText extends Text {
    private final int mCharactersMaximum;

    public ChangeableText(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign, final int pCharactersMaximum) {
        super(pX, pY, pFont, pText.substring(0, Math.min(pText.length(), pCharactersMaximum)), pHorizontalAlign);
        mCharactersMaximum = pCharactersMaximum;
    }

    public void setText(final String pText) {
        updateText(pText.substring(0, Math.min(pText.length(), mCharactersMaximum)));
    }
}
