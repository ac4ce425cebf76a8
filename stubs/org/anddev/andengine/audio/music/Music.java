/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.audio.music;

/** Keeps whether it is playing; there is no sound device, so nothing is heard. */
public class Music {
    private boolean mPlaying;

    Music() {
    }

    public void play() {
        mPlaying = true;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        mPlaying = true;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** Nothing is played, so looping changes nothing. */
    public void setLooping(final boolean pLooping) {
    }
}
