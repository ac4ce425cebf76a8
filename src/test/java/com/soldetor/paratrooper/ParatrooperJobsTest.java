/*
 * Each test plays the game through GameDriver in a fresh Robolectric application, then checks the
 * shown scene, the activity's private fields read by reflection, stored preferences, and the
 * toasts, logs and broadcasts the shadows record. store and stored each open their own
 * SharedPreferenceManager, so a value stored before launch is what the game reads, and a value
 * read after game over is what the game committed. Where a test launches twice, it destroys the
 * first controller before the second launch, so only what the first run saved carries over. All
 * time is the main looper's clock, advanced by the driver.
 */
package com.soldetor.paratrooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.InterstitialAd;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * One test a job of ../shared/JOBS.md, each played through the game as it is launched. Home: Play
 * at 400, 240, Info at 45, 435, Sound at 755, 435. Pause overlay: Replay, Home and Resume at 280,
 * 400 and 520 by 240. Game over: Home at 340, 240 and Replay at 460, 240.
 */
@RunWith(RobolectricTestRunner.class)
public class ParatrooperJobsTest {
    /**
     * The same application object the game runs in, so its shadow records the game's broadcasts
     * and, cast to AnalyticsClass, it hands back the game's own tracker.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * closeDB commits at once, so the value is in the preferences file before a later launch reads
     * it.
     */
    static void store(String key, int value) {
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.connectDB();
        prefs.setInt(key, value);
        prefs.closeDB();
    }

    /**
     * Only reads, so no closeDB is needed; an absent key reads as 0.
     */
    static int stored(String key) {
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        prefs.connectDB();
        return prefs.getInt(key);
    }

    /**
     * The home scene has four children (checked in the launch test) and index 3 is the sound
     * toggle; tile 1 goes with music playing and tile 0 with music stopped, as the toggle test
     * pairs them.
     */
    private static AnimatedSprite soundButton(GameDriver driver) {
        return (AnimatedSprite) driver.scene().getChild(3);
    }

    /**
     * One launch checks the saved high score, the home screen, the music and every service the
     * game starts.
     */
    @Test
    public void launchShowsHomeAndStartsTheServices() {
        store("mHighScore", 42);
        // A known device id lets the analytics log line be matched word for word below.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        GameDriver driver = GameDriver.launch();

        Scene home = driver.scene();
        assertSame(driver.field("mHomeScene"), home);
        assertEquals(4, home.getChildCount());
        assertEquals(1, soundButton(driver).getCurrentTileIndex());
        assertEquals(42, (int) driver.<Integer>field("mHighScore"));
        assertTrue(driver.<Music>field("backgroundMusic").isPlaying());
        // "&cd" is the tracker's screen name field, so the game has sent the home screen's name by
        // the time launch returns.
        assertEquals("Home Screen", ((AnalyticsClass) app).getTracker(AnalyticsClass.TrackerName.APP_TRACKER).get("&cd"));
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(log -> log.msg.contains("user id 356938035643809")));
        // The action is the package name, a dot and REGISTER_BROAD_CAST_ACTION, as
        // PushManager.registerForPushNotifications builds it.
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(intent -> intent.getAction()
                .equals(app.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION") && intent.hasExtra("REGISTER_EVENT")));
        assertTrue(driver.<InterstitialAd>field("interstitialAd_FirstTime").isLoading());
        assertTrue(driver.<InterstitialAd>field("interstitialAd_Exit").isLoading());
    }

    /**
     * The info overlay opens by itself only while no earlier run has seen it.
     */
    @Test
    public void infoOpensByItselfOnlyOnTheFirstLaunchAndOnItsButton() {
        GameDriver first = GameDriver.launch();
        assertTrue(first.scene().hasChildScene());
        first.back();
        assertFalse(first.scene().hasChildScene());
        // Ending the first activity's life cycle lets it save its state; the second launch shares
        // the same preferences, so the overlay no longer opens by itself.
        first.controller.pause().stop().destroy();

        GameDriver later = GameDriver.launch();
        assertFalse(later.scene().hasChildScene());
        later.tap(45, 435);
        assertSame(later.field("mInfoScene"), later.scene().getChildScene());
        later.back();
        assertFalse(later.scene().hasChildScene());
    }

    @Test
    public void soundButtonTogglesAndTheChoiceIsKept() {
        GameDriver driver = GameDriver.launch();
        // Closes the info overlay that a first launch shows, so the taps reach the home buttons.
        driver.back();
        Music music = driver.field("backgroundMusic");
        driver.tap(755, 435);
        assertEquals(0, soundButton(driver).getCurrentTileIndex());
        assertFalse(music.isPlaying());
        driver.tap(755, 435);
        assertEquals(1, soundButton(driver).getCurrentTileIndex());
        assertTrue(music.isPlaying());
        // A third tap leaves sound off, and that is the choice the relaunch must show.
        driver.tap(755, 435);
        driver.controller.pause().stop().destroy();

        GameDriver relaunched = GameDriver.launch();
        assertEquals(0, soundButton(relaunched).getCurrentTileIndex());
        assertFalse(relaunched.<Music>field("backgroundMusic").isPlaying());
    }

    /**
     * The score text starts at "0" and the high score text shows the stored 42.
     */
    @Test
    public void playOpensTheGameWithTankScoresAndAd() {
        store("mHighScore", 42);
        GameDriver driver = GameDriver.play();
        Scene game = driver.scene();
        assertSame(driver.field("mScene"), game);
        assertEquals(Arrays.asList("0", "42"), GameDriver.texts(game));
        Sprite gun = driver.field("tankGun");
        assertTrue(gun.isVisible());
        // One entity sits in layerUpper when a game starts.
        assertEquals(1, driver.<Entity>field("layerUpper").getChildCount());
        assertTrue(driver.<InterstitialAd>field("interstitialAd").isLoading());
    }

    /**
     * The test checks how the gun turns, where the bullet flies and what a shot costs.
     */
    @Test
    public void touchTurnsTheGunAndFiresTowardIt() {
        GameDriver driver = GameDriver.play();
        driver.tap(600, 200);
        // The gun's centre is at 400, 445: 200 right and 245 up.
        assertEquals(Math.toDegrees(Math.atan(200.0 / 245)), driver.<Sprite>field("tankGun").getRotation(), 0.1);
        // Bullets go in layerBottom, one per tap.
        Entity bullets = driver.field("layerBottom");
        assertEquals(1, bullets.getChildCount());
        driver.run(0.3);
        Sprite bullet = (Sprite) bullets.getChild(0);
        // The bullet's centre is its position plus 5, so the offset is measured from centre to gun
        // centre, like the angle.
        float dx = bullet.getX() + 5 - 400;
        float dy = bullet.getY() + 5 - 445;
        // Slope -245/200 = -1.225 keeps the bullet on the line from the gun to the tap; after 0.3
        // s at 480 px/s it is 144 px out, within 20.
        assertEquals(-245.0 / 200, dy / dx, 0.02);
        assertEquals(480 * 0.3, Math.hypot(dx, dy), 20);
        // The shot did not take the score below zero.
        assertEquals(Arrays.asList("0", "0"), GameDriver.texts(driver.scene()));
    }

    /**
     * Choppers come every 1.5 s at 30 or 50, then waves of jets, then choppers again but lower.
     */
    @Test
    public void choppersComeEveryOneAndAHalfSecondsThenWavesOfJetsLower() {
        GameDriver driver = GameDriver.play();
        // After 1.55 s one chopper is out, and after 3.05 s there are two, so they come every 1.5
        // s.
        driver.run(1.55);
        assertEquals(1, driver.targets(Enemies.CHOPPER).size());
        driver.run(1.5);
        assertEquals(2, driver.targets(Enemies.CHOPPER).size());
        for (TargetEnemy chopper : driver.targets(Enemies.CHOPPER)) {
            assertTrue(chopper.enemy.getY() == 30 || chopper.enemy.getY() == 50);
        }

        // Distinct sprites are counted across samples taken every 0.5 s, so a chopper is counted
        // once however long it flies.
        Set<Object> choppers = new HashSet<Object>();
        Set<Object> jets = new HashSet<Object>();
        // Bombs are shot too, so the game lasts until eight jets have been seen.
        while (jets.size() < 8) {
            driver.defend(0.5, true);
            for (TargetEnemy chopper : driver.targets(Enemies.CHOPPER)) {
                choppers.add(chopper.enemy);
            }
            for (TargetEnemy jet : driver.targets(Enemies.JET)) {
                if (jets.add(jet.enemy)) {
                    // Each new jet appears only after exactly 50 choppers have come and none is
                    // left on screen.
                    assertEquals(50, choppers.size());
                    assertTrue(driver.targets(Enemies.CHOPPER).isEmpty());
                }
            }
            // defend stops early on game over; this makes sure the loop still watches a running
            // game.
            assertSame(driver.field("mScene"), driver.scene());
        }
        while (driver.targets(Enemies.CHOPPER).isEmpty()) {
            driver.defend(0.5, true);
        }
        float y = driver.targets(Enemies.CHOPPER).get(0).enemy.getY();
        // Screen y grows downward, so 9 more than 30 or 50 puts the choppers after the jets 9 px
        // lower.
        assertTrue(y == 30 + 9 || y == 50 + 9);
    }

    @Test
    public void troopersDropOutsideTheTankBandAndStayWhereTheyLand() {
        // The Random seeded in play makes the first landing repeat from run to run.
        GameDriver driver = GameDriver.play();
        while (driver.landed().isEmpty()) {
            driver.run(0.5);
        }
        TargetEnemy trooper = driver.landed().get(0);
        float x = trooper.enemy.getX();
        // The gun's centre is at x 400, so troopers land at least 50 px to either side of it.
        assertTrue(x < 350 || x > 450);
        assertEquals(4, trooper.enemy.getCurrentTileIndex());
        // The side's count is chosen by x against 400, the screen's middle.
        assertEquals(1, (int) driver.<Integer>field(x < 400 ? "totalLeftpara" : "totalRightPara"));
        driver.run(3);
        assertEquals(x, trooper.enemy.getX(), 0);
        // 440 is the ground line where landed troopers stand.
        assertEquals(440, trooper.enemy.getY(), 0);
        assertTrue(trooper.enemy.isVisible());
    }

    @Test
    public void aHitChopperExplodesAndScoresElevenAndEachShotCostsOne() {
        GameDriver driver = GameDriver.play();
        // Three seconds give time for at least one chopper to be out.
        driver.run(3);
        TargetEnemy chopper = driver.targets(Enemies.CHOPPER).get(0);
        driver.shoot(chopper.enemy, 0.5f);
        driver.run(1.2);
        assertFalse(driver.targets(Enemies.CHOPPER).contains(chopper));
        assertFalse(GameDriver.children(driver.scene()).contains(chopper.enemy));
        // The one shot leaves the score at 11.
        assertEquals("11", GameDriver.texts(driver.scene()).get(0));
        // An explosion shows: a visible animated sprite 50 px wide.
        assertTrue(GameDriver.children(driver.scene()).stream().anyMatch(child -> child instanceof AnimatedSprite
                && ((AnimatedSprite) child).getWidth() == 50 && child.isVisible()));
        // A tap that hits nothing still fires and takes one point: 11 becomes 10.
        driver.tap(100, 100);
        assertEquals("10", GameDriver.texts(driver.scene()).get(0));
    }

    @Test
    public void aBombThatReachesTheTankEndsTheGame() {
        GameDriver driver = GameDriver.play();
        // Every falling trooper is shot but no bomb, so the game can end only by a bomb or by four
        // landed troopers.
        driver.defend(120, false);
        Sprite gun = driver.field("tankGun");
        assertFalse(gun.isVisible());
        assertSame(driver.field("mGameOverScene"), driver.scene());
        // Jets are out and fewer than four troopers have landed, which rules out troopers as the
        // cause.
        assertFalse(driver.targets(Enemies.JET).isEmpty());
        assertTrue(driver.landed().size() < 4);
    }

    @Test
    public void fourLandedTroopersClimbOntoTheTank() {
        GameDriver driver = GameDriver.play();
        // commando1 is set when the first trooper starts to climb onto the tank.
        while (driver.field("commando1") == null) {
            driver.run(0.5);
        }
        assertFalse(driver.field("isGameOver"));
        driver.runWhilePlaying(40);
        AnimatedSprite last = driver.field("commando4");
        assertNotNull(last);
        // The fourth climber stands two steps of 30 above the ground line: 440 - 60 = 380.
        assertEquals(440 - 2 * 30, last.getY(), 0.5);
        assertFalse(driver.<Sprite>field("tankGun").isVisible());
        assertSame(driver.field("mGameOverScene"), driver.scene());
    }

    @Test
    public void gameOverShowsScoresKeepsABeatenHighScoreAndOffersHomeAndReplay() {
        GameDriver driver = GameDriver.play();
        driver.run(3);
        // The one chopper hit gives 11, and nothing else is shot while the game runs to its end.
        driver.shoot(driver.targets(Enemies.CHOPPER).get(0).enemy, 0.5f);
        driver.runWhilePlaying(120);
        assertEquals(Arrays.asList("Your Score : 11", "High Score : 11"), GameDriver.texts(driver.scene()));
        // 11 beats the default 0 of a fresh preferences file, so the game committed it.
        assertEquals(11, stored("mHighScore"));

        // Replay starts a new game whose high score text already shows the 11.
        driver.tap(460, 240);
        assertSame(driver.field("mScene"), driver.scene());
        assertEquals(Arrays.asList("0", "11"), GameDriver.texts(driver.scene()));
        driver.runWhilePlaying(120);
        assertSame(driver.field("mGameOverScene"), driver.scene());
        driver.tap(340, 240);
        assertSame(driver.field("mHomeScene"), driver.scene());
    }

    /**
     * Back opens the pause overlay and freezes the game; each overlay button is then checked.
     */
    @Test
    public void backKeyPausesAndFreezesTheGameWithResumeHomeAndReplay() {
        GameDriver driver = GameDriver.play();
        Scene game = driver.scene();
        driver.run(2);
        AnimatedSprite chopper = driver.targets(Enemies.CHOPPER).get(0).enemy;
        driver.back();
        assertSame(driver.field("mPauseScene"), game.getChildScene());
        float x = chopper.getX();
        driver.run(2);
        // The chopper has not moved in 2 s, so the engine no longer updates the game scene under
        // the overlay.
        assertEquals(x, chopper.getX(), 0);
        driver.back();
        assertFalse(game.hasChildScene());
        driver.run(0.1);
        // One tick after the overlay closes the chopper moves again.
        assertTrue(chopper.getX() != x);

        driver.back();
        driver.tap(520, 240);
        assertFalse(game.hasChildScene());
        driver.back();
        driver.tap(280, 240);
        // Replay builds a new scene and stores it in mScene, so the old scene object is no longer
        // shown.
        assertNotSame(game, driver.scene());
        assertSame(driver.field("mScene"), driver.scene());
        driver.back();
        driver.tap(400, 240);
        assertSame(driver.field("mHomeScene"), driver.scene());
    }

    /**
     * A back press on home asks first and exits only when pressed again within the next few
     * seconds.
     */
    @Test
    public void backKeyOnHomeAsksThenExitsWithinThreeSecondsAndGoesHomeFromGameOver() {
        GameDriver driver = GameDriver.launch();
        // This press only closes the first launch's info overlay, so no toast is counted for it.
        driver.back();
        driver.back();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        driver.run(4);
        driver.back();
        // Four seconds is past the window, so this press asks again as a second toast instead of
        // exiting.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(driver.game.isFinishing());
        driver.run(2);
        // Two seconds after the last ask is within the window, so the activity finishes.
        driver.back();
        assertTrue(driver.game.isFinishing());

        GameDriver again = GameDriver.play();
        again.runWhilePlaying(120);
        assertSame(again.field("mGameOverScene"), again.scene());
        again.back();
        assertSame(again.field("mHomeScene"), again.scene());
    }

    @Test
    public void pushMessagesShowAndPushExtrasAreCleared() {
        GameDriver driver = GameDriver.launch();
        app.sendBroadcast(new Intent(app.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE")
                .putExtra("pw_data_json_string", "{\"title\":\"Wave 2\"}"));
        driver.run(0.1);
        assertEquals("push message is {\"title\":\"Wave 2\"}", ShadowToast.getTextOfLatestToast());

        // The extra is put on the activity's intent first, so the check below shows the receiver
        // removes it rather than it never being there.
        driver.game.getIntent().putExtra("REGISTER_EVENT", "token");
        app.sendBroadcast(new Intent(app.getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION")
                .putExtra("REGISTER_EVENT", "token"));
        driver.run(0.1);
        assertFalse(driver.game.getIntent().hasExtra("REGISTER_EVENT"));

        // A new intent carrying a push event leaves no PUSH_RECEIVE_EVENT extra on the activity's
        // intent.
        driver.controller.newIntent(new Intent().putExtra("PUSH_RECEIVE_EVENT", "{}"));
        assertFalse(driver.game.getIntent().hasExtra("PUSH_RECEIVE_EVENT"));
    }

    /**
     * Pausing the activity stops the music and freezes the engine, and resuming starts both again.
     */
    @Test
    public void pausingTheAppPausesMusicAndEngineAndResumingResumesThem() {
        GameDriver driver = GameDriver.play();
        driver.run(2);
        AnimatedSprite chopper = driver.targets(Enemies.CHOPPER).get(0).enemy;
        Music music = driver.field("backgroundMusic");
        driver.controller.pause();
        assertFalse(music.isPlaying());
        float x = chopper.getX();
        driver.run(2);
        assertEquals(x, chopper.getX(), 0);
        driver.controller.resume();
        assertTrue(music.isPlaying());
        driver.run(0.1);
        assertTrue(chopper.getX() != x);
    }
}
