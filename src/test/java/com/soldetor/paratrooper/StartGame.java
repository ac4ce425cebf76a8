package com.soldetor.paratrooper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the game as a phone's launcher does, runs a few seconds of the engine's clock and prints
 * what the shown scene holds. Not a test of its own: run it with mvn test -Dtest=StartGame.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        ParatrooperMainActivity game = (ParatrooperMainActivity) Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        describe("Shown scene", game.getEngine().getScene(), "");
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
