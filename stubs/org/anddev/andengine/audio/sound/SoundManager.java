/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.audio.sound;

/** There is no sound device: the manager only hands sounds their owner. */
public class SoundManager {
}
