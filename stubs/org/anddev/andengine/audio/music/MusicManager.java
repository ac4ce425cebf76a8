/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.audio.music;

/** There is no sound device: the manager only hands music its owner. */
public class MusicManager {
}
