/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.opengl.texture.region;

/**
 * A region cut into equal tiles. The current tile lives here, so sprites that share a region
 * share their tile; clone() gives a region of its own.
 */
public class TiledTextureRegion extends TextureRegion {
    private final int mTileColumns;
    private final int mTileRows;
    private int mCurrentTileIndex;

    public TiledTextureRegion(final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
        super(pWidth, pHeight);
        mTileColumns = pTileColumns;
        mTileRows = pTileRows;
    }

    public int getTileWidth() {
        return getWidth() / mTileColumns;
    }

    public int getTileHeight() {
        return getHeight() / mTileRows;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    public void setCurrentTileIndex(final int pTileIndex) {
        mCurrentTileIndex = pTileIndex;
    }

    @Override
    public TiledTextureRegion clone() {
        return new TiledTextureRegion(getWidth(), getHeight(), mTileColumns, mTileRows);
    }
}
