/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.audio.sound;

public class Sound {

    Sound() {
    }

    /** There is no sound device: nothing is played. */
    public void play() {
    }
}
