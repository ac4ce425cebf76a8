/*
 * Builds exact cases by calling addParachute and addJetLeft on the activity at chosen places
 * instead of waiting for the seeded drops, then aims with GameDriver.shoot and reads the score
 * text, the sprites and the side counts.
 */
package com.soldetor.paratrooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rules that the jobs rest on: aiming, points, the clipped parachute and the high score. */
@RunWith(RobolectricTestRunner.class)
public class ParatrooperRulesTest {

    /**
     * The score is the first text of the game scene.
     */
    private static String score(GameDriver driver) {
        return GameDriver.texts(driver.scene()).get(0);
    }

    /**
     * The target of that kind added last, which is the one just placed.
     */
    private static AnimatedSprite last(GameDriver driver, Enemies type) {
        return driver.targets(type).get(driver.targets(type).size() - 1).enemy;
    }

    @Test
    public void touchesAtOrBelowTheGunLayItFlatAndShootLevelAndNoneLeftOfTheScreen() {
        GameDriver driver = GameDriver.play();
        Sprite gun = driver.field("tankGun");
        Entity bullets = driver.field("layerBottom");
        // From the gun's centre at 400, 445 this tap would be atan(300 / 30), about 84.3 degrees,
        // yet the gun reads 88, the same size as for the tap below it.
        driver.tap(700, 415);
        assertEquals(88, gun.getRotation(), 0);
        driver.tap(100, 470);
        assertEquals(-88, gun.getRotation(), 0);
        driver.run(0.3);
        // The bullet is still at y 440 after 0.3 s, so the shot flies level.
        assertEquals(440, bullets.getChild(1).getY(), 0);
        assertTrue(bullets.getChild(1).getX() < 395 - 100);
        driver.tap(0, 100);
        // The tap at x 0 fires nothing: there are still two bullets.
        assertEquals(2, bullets.getChildCount());
    }

    @Test
    public void aTrooperScoresSixABombThirtyOneAndAJetEleven() {
        GameDriver driver = GameDriver.play();
        driver.game.addParachute(200, 150);
        driver.run(0.1);
        // Aimed low at 0.9, so the bullet meets the trooper's body.
        driver.shoot(last(driver, Enemies.PARATROOPER), 0.9f);
        driver.run(1.5);
        assertEquals("6", score(driver));

        // A jet crossing from the left drops its bomb once over the right half.
        driver.game.addJetLeft(150);
        while (driver.targets(Enemies.BOMB).isEmpty()) {
            driver.run(0.05);
        }
        // The score goes from 6 to 36 with the bomb and to 46 with the jet.
        driver.shoot(last(driver, Enemies.BOMB), 0.5f);
        driver.run(0.5);
        assertEquals("36", score(driver));
        driver.shoot(last(driver, Enemies.JET), 0.5f);
        driver.run(1.5);
        assertEquals("46", score(driver));
    }

    @Test
    public void aShotNearATroopersTopDropsACommandoThatCrushesTroopersUnderIt() {
        GameDriver driver = GameDriver.play();
        driver.game.addParachute(30, 400);
        // Waits until the trooper placed at x 30 has landed, so the one underneath is known.
        while (driver.landed().isEmpty() || driver.landed().get(0).enemy.getX() != 30) {
            driver.run(0.1);
        }
        AnimatedSprite underneath = driver.landed().get(0).enemy;
        int leftCount = driver.field("totalLeftpara");

        driver.game.addParachute(40, 330);
        driver.run(0.1);
        // Aimed near the top at 0.1, so the bullet meets the top of the second trooper, just above
        // the first.
        driver.shoot(last(driver, Enemies.PARATROOPER), 0.1f);
        driver.run(1);
        // The falling commando is a BOMB target 24 px wide.
        assertEquals(24, last(driver, Enemies.BOMB).getWidth(), 0);
        driver.run(2);
        assertFalse(underneath.isVisible());
        assertFalse(driver.landed().stream().anyMatch(trooper -> trooper.enemy == underneath));
        // The crushed trooper leaves the landed list and the left count drops by one.
        assertEquals(leftCount - 1, (int) driver.<Integer>field("totalLeftpara"));
    }

    @Test
    public void theHighScoreIsStoredOnlyWhenBeaten() {
        // A high score of 1000 that a game with no hits cannot beat.
        ParatrooperJobsTest.store("mHighScore", 1000);
        GameDriver driver = GameDriver.play();
        driver.runWhilePlaying(120);
        assertEquals(Arrays.asList("Your Score : 0", "High Score : 1000"), GameDriver.texts(driver.scene()));
        assertEquals(1000, ParatrooperJobsTest.stored("mHighScore"));
    }
}
