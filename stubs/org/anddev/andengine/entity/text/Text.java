/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

/** A line of text, as large as the font measures it. */
public class Text extends RectangularShape {
    private final Font mFont;
    private String mText;

    public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
        super(pX, pY, 0, 0);
        mFont = pFont;
        updateText(pText);
    }

    protected void updateText(final String pText) {
        mText = pText;
        mWidth = mFont.getStringWidth(pText);
        mHeight = mFont.getLineHeight();
    }

    public String getText() {
        return mText;
    }
}
