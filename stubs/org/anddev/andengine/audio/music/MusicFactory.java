/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.audio.music;

import android.content.Context;

import java.io.IOException;

public final class MusicFactory {
    private static String sAssetBasePath = "";

    private MusicFactory() {
    }

    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    /** Opens the asset, so that a missing one throws IOException as a real load would. */
    public static Music createMusicFromAsset(final MusicManager pMusicManager, final Context pContext, final String pAssetPath) throws IOException {
        pContext.getAssets().open(sAssetBasePath + pAssetPath).close();
        return new Music();
    }
}
