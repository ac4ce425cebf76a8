/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.font;

import android.content.Context;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public final class FontFactory {
    private static String sAssetBasePath = "";

    private FontFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static Font createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final float pSize, final boolean pAntiAlias, final int pColor) {
        // This stub ignores the atlas, while AndEngine draws the font's glyphs into it.
        return new Font(pAtlas, Typeface.createFromAsset(pContext.getAssets(), sAssetBasePath + pAssetPath), pSize, pAntiAlias, pColor);
    }
}
