/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapTextureAtlasTextureRegionFactory {
    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TextureRegion createFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pAssetPath);
        // This stub ignores the atlas and the texture position, and the region only keeps the
        // image's size; AndEngine places the image in the atlas at that position.
        return new TextureRegion(bounds.outWidth, bounds.outHeight);
    }

    public static TiledTextureRegion createTiledFromAsset(final BitmapTextureAtlas pAtlas, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
        final BitmapFactory.Options bounds = decodeBounds(pContext, pAssetPath);
        return new TiledTextureRegion(bounds.outWidth, bounds.outHeight, pTileColumns, pTileRows);
    }

    private static BitmapFactory.Options decodeBounds(final Context pContext, final String pAssetPath) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Failed loading asset " + sAssetBasePath + pAssetPath, e);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IllegalArgumentException("Not an image: " + sAssetBasePath + pAssetPath);
        }
        return options;
    }
}
