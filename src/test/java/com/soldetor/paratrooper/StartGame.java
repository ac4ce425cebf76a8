package com.soldetor.paratrooper;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game as a phone's launcher does, runs a few seconds of the engine's clock and prints
 * what the shown scene holds. Not a test of its own: run it with mvn test -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        GameDriver driver = GameDriver.launch();
        driver.run(3);
        describe("Shown scene", driver.scene(), "");
    }

    private static void describe(String name, Scene scene, String indent) {
        System.out.println(indent + name + ": " + scene.getChildCount() + " children");
        for (int i = 0; i < scene.getChildCount(); i++) {
            IEntity child = scene.getChild(i);
            String what = child instanceof Text ? " \"" + ((Text) child).getText() + "\""
                    : child instanceof AnimatedSprite ? " tile " + ((AnimatedSprite) child).getCurrentTileIndex() : "";
            System.out.println(indent + "  " + child.getClass().getName() + " at " + child.getX() + ", " + child.getY()
                    + what + (child.isVisible() ? "" : " (hidden)"));
        }
        if (scene.hasChildScene()) {
            describe("Overlay", scene.getChildScene(), indent + "  ");
        }
    }
}
