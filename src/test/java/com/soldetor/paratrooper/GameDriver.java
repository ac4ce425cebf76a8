package com.soldetor.paratrooper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Plays the game as a player does: starts it from the launcher intent, lets the engine's clock
 * run, taps the engine's view at camera positions and presses the back key.
 */
final class GameDriver {
    final ActivityController<? extends Activity> controller;
    final ParatrooperMainActivity game;
    private final Map<Object, Long> lastShotAt = new HashMap<Object, Long>();

    private GameDriver(ActivityController<? extends Activity> controller) {
        this.controller = controller;
        this.game = (ParatrooperMainActivity) controller.get();
    }

    /** Starts the game from the manifest's launcher intent, as the phone's launcher does. */
    static GameDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        try {
            Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            GameDriver driver = new GameDriver(Robolectric.buildActivity(main, launch).setup());
            driver.run(0.1);
            return driver;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Launches, gives the game a seeded Random so that drops and sides repeat, closes the first
     * launch's info overlay if it shows, and taps Play.
     */
    static GameDriver play() {
        GameDriver driver = launch();
        driver.setField("random", new Random(3));
        if (driver.scene().hasChildScene()) {
            driver.back();
        }
        driver.tap(400, 240);
        return driver;
    }

    /** Lets the engine run until another scene than the game shows, at most the given seconds. */
    void runWhilePlaying(double seconds) {
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end && scene() == field("mScene")) {
            run(0.1);
        }
    }

    void run(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    Scene scene() {
        return game.getEngine().getScene();
    }

    /** A tap at a point in camera units on the engine's view; the engine takes it on its next tick. */
    void tap(float x, float y) {
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        float viewX = x * view.getWidth() / 800f;
        float viewY = y * view.getHeight() / 480f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        run(0.02);
    }

    void back() {
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        run(0.02);
    }

    static List<IEntity> children(Scene scene) {
        List<IEntity> children = new ArrayList<IEntity>();
        for (int i = 0; i < scene.getChildCount(); i++) {
            children.add(scene.getChild(i));
        }
        return children;
    }

    /** The texts that a scene shows, in order. */
    static List<String> texts(Scene scene) {
        List<String> texts = new ArrayList<String>();
        for (IEntity child : children(scene)) {
            if (child instanceof Text) {
                texts.add(((Text) child).getText());
            }
        }
        return texts;
    }

    private static Field declared(String name) {
        try {
            Field field = ParatrooperMainActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    <T> T field(String name) {
        try {
            return (T) declared(name).get(game);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    void setField(String name, Object value) {
        try {
            declared(name).set(game, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** The game's live targets of one kind. */
    List<TargetEnemy> targets(Enemies type) {
        List<TargetEnemy> targets = new ArrayList<TargetEnemy>();
        for (TargetEnemy target : this.<List<TargetEnemy>>field("targetLL")) {
            if (target.ENEMY_TYPE == type) {
                targets.add(target);
            }
        }
        return targets;
    }

    /** The troopers that have landed and stand on the ground, left side first. */
    List<TargetEnemy> landed() {
        List<TargetEnemy> landed = new ArrayList<TargetEnemy>(this.<List<TargetEnemy>>field("paraCommandosLeft"));
        landed.addAll(this.<List<TargetEnemy>>field("paraCommandosRight"));
        return landed;
    }

    /**
     * Taps where a bullet from the gun meets the moving target: the point p + v t that the bullet,
     * at 480 px/s, reaches at the same time t. aimY is where on the target, 0 top to 1 bottom.
     */
    void shoot(RectangularShape target, float aimY) {
        RectangularShape gun = field("tankGun");
        float x0 = target.getX();
        float y0 = target.getY();
        run(0.048);
        float vx = (target.getX() - x0) / 0.048f;
        float vy = (target.getY() - y0) / 0.048f;
        float dx = target.getX() + target.getWidth() / 2 + vx * 0.024f - (gun.getX() + gun.getWidth() / 2);
        float dy = target.getY() + target.getHeight() * aimY + vy * 0.024f - (gun.getY() + gun.getHeight() / 2);
        double a = vx * vx + vy * vy - 480 * 480;
        double b = 2 * (dx * vx + dy * vy);
        double c = dx * dx + dy * dy;
        float t = (float) ((-b - Math.sqrt(b * b - 4 * a * c)) / (2 * a));
        tap(gun.getX() + gun.getWidth() / 2 + dx + vx * t, gun.getY() + gun.getHeight() / 2 + dy + vy * t);
    }

    /**
     * Runs the game while shooting each falling paratrooper, and each bomb when asked, again each
     * second that it still falls.
     */
    void defend(double seconds, boolean shootBombs) {
        long end = SystemClock.uptimeMillis() + (long) (seconds * 1000);
        while (SystemClock.uptimeMillis() < end && scene() == field("mScene")) {
            List<TargetEnemy> falling = targets(Enemies.PARATROOPER);
            if (shootBombs) {
                falling.addAll(targets(Enemies.BOMB));
            }
            for (TargetEnemy target : falling) {
                Long last = lastShotAt.get(target);
                if (target.enemy.isVisible() && (last == null || SystemClock.uptimeMillis() - last > 1000)) {
                    lastShotAt.put(target, SystemClock.uptimeMillis());
                    shoot(target.enemy, 0.75f);
                }
            }
            run(0.1);
        }
    }
}
