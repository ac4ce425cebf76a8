/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

public final class SoundFactory {
    private static String sAssetBasePath = "";

    private SoundFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /** Opens the asset, so that a missing one throws IOException as a real load would. */
    public static Sound createSoundFromAsset(final SoundManager pSoundManager, final Context pContext, final String pAssetPath) throws IOException {
        pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        return new Sound();
    }
}
