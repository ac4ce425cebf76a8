/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/** Measures text with the typeface at the size given; nothing is drawn. */
public class Font {
    private final Paint mPaint = new Paint();

    public Font(final BitmapTextureAtlas pAtlas, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
        mPaint.setTypeface(pTypeface);
        mPaint.setTextSize(pSize);
        mPaint.setAntiAlias(pAntiAlias);
        mPaint.setColor(pColor);
    }

    public int getLineHeight() {
        final Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return (int) Math.ceil(metrics.descent - metrics.ascent);
    }

    public int getStringWidth(final String pText) {
        return (int) Math.ceil(mPaint.measureText(pText));
    }
}
