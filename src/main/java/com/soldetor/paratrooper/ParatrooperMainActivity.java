/*
 * Runs a tank-defence arcade game: a gun at the bottom centre of an 800x480 camera shoots down
 * helicopters, jets, bombs and paratroopers. The engine callbacks load textures, fonts and sounds,
 * then build the home scene, and buttons swap between the home, gameplay, pause, info and
 * game-over scenes. During play a spawn timer queues enemies, touches queue bullets, and the
 * per-frame detect handler moves queued items into the live lists, removes items that leave the
 * screen, resolves hits and counts landed paratroopers per side. When four land on one side,
 * chained path modifiers march them onto the tank, and gameOver then shows the result scene.
 */
package com.soldetor.paratrooper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zabuzalabs.basegameutils.MBaseGameActivity;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.PathModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.entity.util.FPSLogger;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.Debug;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.ease.EaseSineInOut;

/**
 * Acts as both the game activity and the touch listener of the gameplay scene, so each tap on the
 * gameplay scene arrives in onSceneTouchEvent.
 */
public class ParatrooperMainActivity extends MBaseGameActivity implements Scene.IOnSceneTouchListener {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final float CAMERA_WIDTH = 800;
    private static final float CAMERA_HEIGHT = 480;
    /**
     * Number of helicopters spawned before the spawn timer switches to a jet wave.
     */
    private static final int MAX_CHOPPER_COUNT = 50;
    /**
     * Jets per wave; reaching it resets chopperCount so helicopters start again.
     */
    private static final int MAX_JET_COUNT = 8;
    /**
     * Static and mutable: set to -1 when the game ends, which makes every "less than" and "equal"
     * check against it fail, and put back to 4 by gamePlayScene.
     */
    private static int MAX_COMMANDO_ON_ONE_SIDE = 4;

    private Context mContext;

    // Textures
    private TextureRegion bgTextureRegion;
    private TextureRegion infoSceneTextureRegion;
    private TextureRegion gameOverTitleTextureRegion;
    private TextureRegion gameTitleTextureRegion;
    private TextureRegion btnInfoTextureRegion;
    private TextureRegion btnPauseTextureRegion;
    private TextureRegion btnPlayTextureRegion;
    private TextureRegion btnHomeTextureRegion;
    private TextureRegion btnResumeTextureRegion;
    private TextureRegion btnReplayTextureRegion;

    // Sprites
    private Scene mScene;
    private CameraScene mPauseScene;
    private Scene mHomeScene;
    private CameraScene mInfoScene;
    private Scene mGameOverScene;
    /**
     * Holds only the most recently spawned helicopter; live helicopters are tracked through
     * targetLL.
     */
    private AnimatedSprite asChopper;
    private AnimatedSprite asPlane;
    private AnimatedSprite asBomb;

    /**
     * The four march sprites that replace the landed paratroopers one after another when a side
     * fills up.
     */
    private AnimatedSprite commando1;
    private AnimatedSprite commando2;
    private AnimatedSprite commando3;
    private AnimatedSprite commando4;

    /**
     * The most recently dropped parachute; detect uses its height as the landing y once the game
     * has ended.
     */
    private AnimatedSprite parachute;
    private Sprite tankBaseUp;
    private Sprite tankBaseBottom;
    private Sprite tankGun;

    // Fonts & Texts
    private BitmapTextureAtlas mFontBitmapTextureAtlas;
    private BitmapTextureAtlas mCustomFontBitmapTextureAtlas;
    private Font mFontDefault;
    private Font mFontCustom;
    private ChangeableText txtScore;
    private ChangeableText txtHighScore;

    // Variables
    private Camera mCamera;
    private TiledTextureRegion btnSoundTiledTextureRegion;
    private TextureRegion tankBaseUpTextureRegion;
    private TextureRegion tankBaseBottomTextureRegion;
    private TextureRegion tankGunTextureRegion;
    private TextureRegion bulletTextureRegion;
    private TiledTextureRegion mBombTextureRegion;
    private TiledTextureRegion mJetTextureRegionLeft;
    private TiledTextureRegion mJetTextureRegionRight;
    private TiledTextureRegion mChopperTextureRegionRight;
    private TiledTextureRegion mChopperTextureRegionLeft;
    private TiledTextureRegion mParachuteTextureRegion;
    private TiledTextureRegion mFallingCommandoTextureRegion;
    private TiledTextureRegion mEnemiesTextureRegion;
    private TiledTextureRegion mBombExplosionTextureRegion;
    private TiledTextureRegion tankExplosionTextureRegion;
    private Music backgroundMusic;
    private Sound buttonClickSound;
    private Sound bulletFireSound;
    private Sound paratrooperKillSound;
    private Sound helicopterBurstSound;
    private Sound aeroplaneBurstSound;
    private Sound parachuteClippedSound;
    private Sound tankExplosionSound;

    /**
     * Bullets are attached here; it is attached before layerUpper and the tank bases, so bullets
     * draw beneath the gun and both bases.
     */
    private Entity layerBottom;
    private Entity layerUpper;
    private BitmapTextureAtlas bgBitmapTextureAtlas;
    private BitmapTextureAtlas mBitmapTextureAtlas;
    /**
     * Live enemies scanned by detect each frame; items are only added through targetsToBeAdded so
     * the list is never changed while detect iterates it, except through its iterator.
     */
    private LinkedList<TargetEnemy> targetLL;
    private LinkedList<Sprite> projectileLL;
    /**
     * Bullets fired since the last frame; detect appends them to projectileLL at the end of its
     * pass.
     */
    private LinkedList<Sprite> projectilesToBeAdded;
    private LinkedList<TargetEnemy> targetsToBeAdded;
    /**
     * Standing paratroopers on the left half; the march code expects at least four entries here.
     */
    private LinkedList<TargetEnemy> paraCommandosLeft;
    private LinkedList<TargetEnemy> paraCommandosRight;
    private LinkedList<TargetEnemy> paraCommandos;

    private SharedPreferenceManager prefManager;

    /**
     * Counts left helicopter and jet spawns since the last pair of parachutes; drops need at least
     * 2.
     */
    private int spawnsSinceDrop = 0;
    private int tapCount = 0;
    private int mScore = 0;
    private int mHighScore = 0;
    private int chopperCount = 0;
    /**
     * Helicopters on screen; a jet wave may only start when this is 0.
     */
    private int chopperInScene = 0;
    private int jetCount = 0;
    /**
     * Raised by one for each jet spawned and used to push the flight height after a full jet wave.
     */
    private int heightMultplier = 1;
    /**
     * Current flight y for new helicopters and jets; starts at the jet tile height.
     */
    private float yDimen = 0;
    private float targetHeight = 0;
    private int halfCam;
    private boolean isJetLeft = false;
    /**
     * Limits each jet wave to one bomb from a left jet; cleared when the wave of MAX_JET_COUNT
     * jets completes. isRightPlaneBomb does the same for right jets.
     */
    private boolean isLeftPlaneBomb = false;
    private boolean isRightPlaneBomb = false;
    private long currentTime, lastTime;
    private boolean isSoundON;
    /**
     * Blocks firing and new bombs once the tank has been destroyed.
     */
    private boolean isGameOver;
    /**
     * One-shot flag: set and consumed in the same detect frame to start the march.
     */
    private boolean isGameFinished = false;
    /**
     * Set when a shot hits the upper part of a paratrooper, so the scoring step plays the clipped
     * sound instead of the kill sound.
     */
    private boolean parachuteClipped;
    /**
     * Landed paratroopers on the left half; reaching MAX_COMMANDO_ON_ONE_SIDE ends the round.
     */
    private int totalLeftpara;
    private int totalRightPara;
    /**
     * paraMin and paraMax bound the x band over the tank where no parachute may be dropped.
     */
    private int paraMin;
    private int paraMax;
    /**
     * These two flags record that a left-half and a right-half parachute have been dropped; when
     * both are set the drop counter resets.
     */
    private boolean isParaOnScreen = false;
    private boolean isParaOnScreen1 = false;

    private Random random;

    // Per-frame collision detection and enemy handling
    IUpdateHandler detect = new IUpdateHandler() {
        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            // Set when a bullet touches the current target, then scored and cleared before the
            // next target.
            boolean hit = false;
            // One side full: flag the march and set the limit to -1 so this check cannot fire
            // again this round.
            if (totalLeftpara == MAX_COMMANDO_ON_ONE_SIDE || totalRightPara == MAX_COMMANDO_ON_ONE_SIDE) {
                isGameFinished = true;
                MAX_COMMANDO_ON_ONE_SIDE = -1;
            }

            if (isGameFinished) {
                isGameFinished = false;

                // The literal 4 is tested because the limit has just been set to -1.
                if (totalLeftpara == 4) {
                    // Sorts by x descending, so index 0 is the left paratrooper nearest the tank.
                    sortLeftEnemies();
                    // A running copy takes the standing sprite's place; the standing sprite is
                    // detached but stays in the list so its position can still be read.
                    commando1 = new AnimatedSprite(paraCommandosLeft.get(0).enemy.getX(), paraCommandosLeft.get(0).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando1.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    commando1.setFlippedHorizontal(false);
                    mScene.attachChild(commando1);
                    mScene.detachChild(paraCommandosLeft.get(0).enemy);
                    // The first runner stops two-thirds of its width left of the tank base; when
                    // its path ends, createPlayerPath starts the next one.
                    createPlayerPath(true, commando1, paraCommandosLeft.get(0).enemy.getX(), paraCommandosLeft.get(0).enemy.getY(), (float) (tankBaseBottom.getX() - (commando1.getWidth() / 1.5)), paraCommandosLeft.get(0).enemy.getY());
                } else if (totalRightPara == 4) {
                    // Sorts by x ascending, so index 0 is the right paratrooper nearest the tank.
                    sortRightEnemies();
                    commando1 = new AnimatedSprite(paraCommandosRight.get(0).enemy.getX(), paraCommandosRight.get(0).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando1.setFlippedHorizontal(true);
                    commando1.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    mScene.attachChild(commando1);
                    mScene.detachChild(paraCommandosRight.get(0).enemy);
                    createPlayerPath(false, commando1, paraCommandosRight.get(0).enemy.getX(), paraCommandosRight.get(0).enemy.getY(), (float) (tankBaseBottom.getX() + tankBaseBottom.getWidth() - (commando1.getWidth() / 2.6)), paraCommandosRight.get(0).enemy.getY());
                }
            }

            // Each pass removes at most one off-screen helicopter or jet, since those branches
            // break out of the loop.
            Iterator<TargetEnemy> targets = targetLL.iterator();
            while (targets.hasNext()) {
                TargetEnemy _target = targets.next();
                if (_target.ENEMY_TYPE == Enemies.CHOPPER) {
                    // A helicopter flying left has left the screen once x reaches minus its own
                    // width.
                    if (_target.enemy.getX() <= -_target.enemy.getWidth()) {
                        chopperInScene--;
                        removeSprite(_target.enemy, targets);
                        break;
                    } else if (_target.enemy.getX() == mCamera.getWidth()) {
                        chopperInScene--;
                        removeSprite(_target.enemy, targets);
                        break;
                    } else if (spawnsSinceDrop >= 2 && totalLeftpara < MAX_COMMANDO_ON_ONE_SIDE && totalRightPara < MAX_COMMANDO_ON_ONE_SIDE) {
                        // A fresh random x is drawn every frame, so a drop only happens in a frame
                        // where the helicopter's integer x equals it.
                        int paraPositionX = random.nextInt((int) mCamera.getWidth() / 2);
                        int paraPositionX1 = random.nextInt((int) mCamera.getWidth() / 2);
                        // Shifts the second x into the right half, less one parachute tile width:
                        // e.g. 100 becomes 100 + 400 - tile width.
                        paraPositionX1 = (int) (paraPositionX1 + mCamera.getWidth() / 2 - mParachuteTextureRegion.getTileWidth());
                        // The x must also lie outside the band over the tank, for example outside
                        // 350 to 450 with an 80-wide base.
                        if ((int) _target.enemy.getX() == paraPositionX
                                && (paraPositionX < paraMin || paraPositionX > paraMax)) {
                            addParachute(paraPositionX, (int) _target.enemy.getY());
                            isParaOnScreen = true;
                        }
                        if ((int) _target.enemy.getX() == paraPositionX1
                                && (paraPositionX1 < paraMin || paraPositionX1 > paraMax)) {
                            addParachute(paraPositionX1, (int) _target.enemy.getY());
                            isParaOnScreen1 = true;
                        }
                        // Both halves have received a parachute, possibly in different frames, so
                        // two more spawns are needed before the next pair.
                        if (isParaOnScreen && isParaOnScreen1) {
                            spawnsSinceDrop = 0;
                            isParaOnScreen = false;
                            isParaOnScreen1 = false;
                        }
                    }
                } else if (_target.ENEMY_TYPE == Enemies.PARATROOPER) {
                    if (totalLeftpara < MAX_COMMANDO_ON_ONE_SIDE && totalRightPara < MAX_COMMANDO_ON_ONE_SIDE) {
                        // Matches only when the parachute's fall has ended on the ground line;
                        // isTagged keeps it from being counted twice.
                        if (_target.enemy.getY() == mCamera.getHeight() - _target.enemy.getHeight()
                                && !_target.isTagged) {
                            // The half of the camera decides which side's count and list the
                            // landed paratrooper joins.
                            if (_target.enemy.getX() < mCamera.getWidth() / 2) {
                                totalLeftpara++;
                                addEnemies((int) _target.enemy.getX(), (int) _target.enemy.getY(), true);
                                mScene.detachChild(_target.enemy);
                                removeSprite(_target.enemy, targets);
                            } else {
                                totalRightPara++;
                                addEnemies((int) _target.enemy.getX(), (int) _target.enemy.getY(), false);
                                mScene.detachChild(_target.enemy);
                                removeSprite(_target.enemy, targets);
                            }
                            // Set after removal: the object is already out of targetLL, but the
                            // flag still guards this reference.
                            _target.isTagged = true;
                        }
                    } else if (_target.enemy.getY() == mCamera.getHeight() - _target.enemy.getHeight()) {
                        boolean isleft = _target.enemy.getX() < mCamera.getWidth() / 2;

                        // The y is taken from the latest parachute's height rather than from this
                        // one.
                        addEnemies((int) _target.enemy.getX(), (int) (mCamera.getHeight() - parachute.getHeight()), isleft);
                        mScene.detachChild(_target.enemy);
                        removeSprite(_target.enemy, targets);
                    }
                } else if (_target.ENEMY_TYPE == Enemies.JET) {
                    if (_target.enemy.getX() <= -_target.enemy.getWidth()) {
                        removeSprite(_target.enemy, targets);
                        break;
                    } else if (_target.enemy.getX() == mCamera.getWidth()) {
                        removeSprite(_target.enemy, targets);
                        break;
                    } else if (_target.enemy.getCurrentTileIndex() == 0) {
                        // A jet entering from the left (each jet's own tile, 0 from addJetLeft)
                        // releases its bomb while its x is between 0 and 30.
                        if (!isLeftPlaneBomb && (int) _target.enemy.getX() > 0
                                && (int) _target.enemy.getX() < 30 && !isGameOver) {
                            addBomb((int) _target.enemy.getX(), (int) _target.enemy.getY(), true);
                            isLeftPlaneBomb = true;
                        }
                    } else {
                        // A right jet drops its bomb once it is inside the right half of the
                        // screen.
                        if (!isRightPlaneBomb && (int) _target.enemy.getX() < (int) mCamera.getWidth() && (int) _target.enemy.getX() > mCamera.getWidth() / 2 && !isGameOver) {
                            addBomb((int) _target.enemy.getX(), (int) _target.enemy.getY(), false);
                            isRightPlaneBomb = true;
                        }
                    }
                } else if (_target.ENEMY_TYPE == Enemies.BOMB) {
                    // A bomb whose move has ended at the gun's top line destroys the tank. Falling
                    // commandos are typed BOMB too, so they are tested by the same rule.
                    if (_target.enemy != null && _target.enemy.getY() == mCamera.getHeight() - tankGun.getHeight()) {
                        removeSprite(_target.enemy, targets);
                        if (!isGameOver)
                            gameOver();
                        break;
                    }
                }

                // Every bullet is checked against the current target; bullets that have left the
                // screen are removed on the way.
                Iterator<Sprite> projectiles = projectileLL.iterator();
                while (projectiles.hasNext()) {
                    Sprite _projectile = projectiles.next();
                    // A bullet is dropped when it passes the left or right edge, or goes past the
                    // bottom or top by its own height. removeSprites must run at most once per next().
                    if (_projectile.getX() >= mCamera.getWidth() || _projectile.getX() <= -_projectile.getWidth() || _projectile.getY() >= mCamera.getHeight() + _projectile.getHeight() || _projectile.getY() <= -_projectile.getHeight())
                        removeSprites(_projectile, projectiles);
                    else if (_target.enemy != null && _target.enemy.collidesWith(_projectile)) {
                        if (_target.ENEMY_TYPE == Enemies.PARATROOPER) {
                            // Treats the hit as a clip when the vertical gap between bullet and
                            // paratrooper is within 40% of the paratrooper's height; e.g. 24
                            // pixels for a 60-pixel figure.
                            if (Math.abs(_target.enemy.getY() - _projectile.getY()) <= _target.enemy.getHeight() * 0.4) {
                                addFallingCommando((int) _target.enemy.getX(), (int) _target.enemy.getY());
                                parachuteClipped = true;
                            }
                        }
                        removeSprites(_projectile, projectiles);
                        hit = true;
                        // Leaves the bullet loop; the target is scored and removed below.
                        break;
                    }
                }

                // Every hit gives 1 point plus a bonus: helicopter and jet 11, bomb or falling
                // commando 31, paratrooper 6.
                if (hit) {
                    hit = false;
                    mScore++;

                    // Paratrooper explosions are offset by the whole sprite size, others by half
                    // of it.
                    if (_target.ENEMY_TYPE == Enemies.PARATROOPER)
                        addExplosion(_target.enemy.getX() - (_target.enemy.getWidth()), _target.enemy.getY() - _target.enemy.getHeight());
                    else
                        addExplosion(_target.enemy.getX() - (_target.enemy.getWidth() / 2), _target.enemy.getY() - (_target.enemy.getHeight() / 2));


                    if (_target.ENEMY_TYPE == Enemies.CHOPPER) {
                        mScore += 10;
                        if (isSoundON)
                            helicopterBurstSound.play();
                        // Keeps the on-screen count right so jet waves can still start after
                        // shot-down helicopters.
                        chopperInScene--;
                    } else if (_target.ENEMY_TYPE == Enemies.BOMB) {
                        mScore += 30;
                        if (isSoundON)
                            aeroplaneBurstSound.play();
                    } else if (_target.ENEMY_TYPE == Enemies.PARATROOPER) {
                        mScore += 5;
                        if (parachuteClipped) {
                            if (isSoundON)
                                parachuteClippedSound.play();
                            parachuteClipped = false;
                        } else {
                            if (isSoundON)
                                paratrooperKillSound.play();
                        }
                    } else if (_target.ENEMY_TYPE == Enemies.JET) {
                        mScore += 10;
                        if (isSoundON)
                            aeroplaneBurstSound.play();
                    }

                    txtScore.setText(String.valueOf(mScore));
                    // Removing through the iterator keeps targetLL consistent while the outer loop
                    // continues.
                    removeSprite(_target.enemy, targets);
                }
            }
            // New bullets and enemies join the live lists only after the scan, so code that spawns
            // during the scan does not change the lists being iterated.
            projectileLL.addAll(projectilesToBeAdded);
            projectilesToBeAdded.clear();

            targetLL.addAll(targetsToBeAdded);
            targetsToBeAdded.clear();
            paraCommandos.addAll(paraCommandosLeft);
            paraCommandos.addAll(paraCommandosRight);
        }
    };
    /**
     * interstitialAd_FirstTime is shown as soon as it loads, interstitialAd_Exit is shown on a
     * double back press, and interstitialAd is loaded each round and shown at game over.
     */
    private InterstitialAd interstitialAd, interstitialAd_FirstTime, interstitialAd_Exit;
    private static final String AD_UNIT_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    AdRequest adRequestInter;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        // Sets up ads, analytics, push receivers and push registration before the engine scenes
        // exist.
        super.onCreate(pSavedInstanceState);

        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

        // Records a home-screen view with the application's analytics tracker.
        Tracker t = ((AnalyticsClass) getApplication()).getTracker(
                AnalyticsClass.TrackerName.APP_TRACKER);
        t.setScreenName("Home Screen");
        t.send(new HitBuilders.AppViewBuilder().build());

        registerReceivers();

        // Register with the push notification SDK
        PushManager pushManager = PushManager.getInstance(this);

        // A push startup failure is swallowed, so the game starts without push.
        try {
            pushManager.onStartup(this);
        } catch (Exception e) {
            // push notifications are not available
        }

        // Register for push notifications
        pushManager.registerForPushNotifications();

        // Handle push notification data of the launch intent
        checkMessage(getIntent());

        // The first-time interstitial shows itself from onAdLoaded, so it appears whenever its
        // load finishes.
        interstitialAd_FirstTime = new InterstitialAd(this);
        interstitialAd_FirstTime.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        interstitialAd_FirstTime.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("", "INTERSTIAL LOADED");
                interstitialAd_FirstTime.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdRequest adRequestInter_FirstTime = new AdRequest.Builder().build();
        interstitialAd_FirstTime.loadAd(adRequestInter_FirstTime);

        // Loaded once here and only shown when the user exits with a double back press.
        interstitialAd_Exit = new InterstitialAd(this);
        interstitialAd_Exit.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        interstitialAd_Exit.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("", "INTERSTIAL LOADED");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        AdRequest adRequestInter_Exit = new AdRequest.Builder().build();
        interstitialAd_Exit.loadAd(adRequestInter_Exit);

        // Gets only a listener here; loadInterstitial loads it at the start of each round.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AD_UNIT_ID_INTERSTITIAL);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("", "INTERSTIAL LOADED");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session and tags it with the telephony device id.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceID = telephonyManager.getDeviceId();
        FlurryAgent.setUserId(deviceID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        View decorView = getWindow().getDecorView();
        // Hides the navigation and status bars and keeps them hidden after the user swipes them
        // in.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            decorView.setSystemUiVisibility(uiOptions);

        // Paired with unregisterReceivers in onPause so push broadcasts are received only while
        // the activity is in the foreground.
        registerReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();

        unregisterReceivers();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onLoadEngine() {
        mContext = this.getApplicationContext();
        // Fixed 800x480 world units; FillResolutionPolicy stretches them to fill the screen.
        this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        final EngineOptions engineOptions = new EngineOptions(true, EngineOptions.ScreenOrientation.LANDSCAPE,
                new FillResolutionPolicy(), this.mCamera);
        // Touch events are delivered on the engine update thread, the same thread that runs detect
        // and the spawn timer, so none of them can interleave.
        engineOptions.getTouchOptions().setRunOnUpdateThread(true);
        engineOptions.setNeedsSound(true);
        engineOptions.setNeedsMusic(true);
        return new Engine(engineOptions);
    }

    @Override
    public void onLoadResources() {
        // Two 1024x1024 atlases hold the artwork: one for backgrounds and titles, one for buttons
        // and game sprites.
        bgBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mBitmapTextureAtlas = new BitmapTextureAtlas(1024, 1024,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mFontBitmapTextureAtlas = new BitmapTextureAtlas(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        mCustomFontBitmapTextureAtlas = new BitmapTextureAtlas(512, 512,
                TextureOptions.BILINEAR_PREMULTIPLYALPHA);

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        // Each asset is placed at a fixed pixel offset in its atlas; images must not overlap, so a
        // new image needs free space.
        bgTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgBitmapTextureAtlas, this.mContext, "background.png", 0, 0);

        // INFO SCENE BACKGROUND
        infoSceneTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgBitmapTextureAtlas, this.mContext, "info_scene.png", 0, 490);

        //GAME TITLE
        gameTitleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgBitmapTextureAtlas, this.mContext, "game_title.png", 600, 490);

        //GAME OVER TITLE
        gameOverTitleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(bgBitmapTextureAtlas, this.mContext, "game_over_title.png", 330, 800);

        btnPlayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "btn_play.png", 0, 0);
        btnInfoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "btn_info.png", 105, 0);

        // Two tiles: 0 is sound off, 1 is sound on.
        btnSoundTiledTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this.mContext, "btn_sound_on_off.png", 180, 0, 2, 1);
        btnPauseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "btn_pause.png", 320, 0);
        btnReplayTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "btn_replay.png", 390, 0);
        btnResumeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "btn_resume.png", 495, 0);
        btnHomeTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "btn_home.png", 600, 0);

        tankBaseUpTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "tank_base_up.png", 0, 105);
        tankBaseBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "tank_base_bottom.png", 85, 105);
        tankGunTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "tank_gun.png", 170, 105);
        bulletTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas, this.mContext, "bullet.png", 260, 105);

        // The bomb uses the same image and atlas position as the bullet, wrapped as a one-tile
        // region.
        mBombTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "bullet.png", 260, 105, 1, 1);
        mChopperTextureRegionRight = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "choper_right.png", 270, 105, 2, 1);
        mChopperTextureRegionLeft = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "choper_left.png", 400, 105, 2, 1);
        // Both jet regions read the same two-tile image; left jets show tile 0 and right jets tile
        // 1.
        mJetTextureRegionLeft = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "jets.png", 510, 105, 2, 1);
        mJetTextureRegionRight = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "jets.png", 510, 105, 2, 1);

        // Five frames: 0 to 3 run, 4 stands.
        mEnemiesTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "paratrooper_run.png", 620, 105, 5, 1);
        mParachuteTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "paratrooper_parachute.png", 740, 105, 3, 1);
        mFallingCommandoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "paratrooper_falling.png", 800, 105, 1, 1);

        mBombExplosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "burst.png", 0, 200, 3, 3);

        tankExplosionTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBitmapTextureAtlas, this, "tank_explosion.png", 310, 200, 5, 3);
        mFontDefault = new Font(mFontBitmapTextureAtlas, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 20, true, Color.BLACK);
        FontFactory.setAssetBasePath("font/");
        mFontCustom = FontFactory.createFromAsset(mCustomFontBitmapTextureAtlas, this.mContext, "custom_font.ttf", 40, true, Color.BLACK);
        // Fonts and atlases must be loaded into the engine before any text or sprite that uses
        // them is drawn.
        mEngine.getFontManager().loadFonts(mFontDefault, mFontCustom);

        mEngine.getTextureManager().loadTextures(bgBitmapTextureAtlas, mBitmapTextureAtlas, mFontBitmapTextureAtlas, mCustomFontBitmapTextureAtlas);

        SoundFactory.setAssetBasePath("mfx/");
        // If a sound fails to load, the exception is printed and that field stays unset.
        try {
            buttonClickSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "button_click.wav");
            bulletFireSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "fire.ogg");
            paratrooperKillSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "kill_man.ogg");
            helicopterBurstSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "kill_copter.ogg");
            aeroplaneBurstSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "kill_jet.ogg");
            parachuteClippedSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "parachute_clipped.ogg");
            tankExplosionSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "tank_explosion.ogg");
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }

        MusicFactory.setAssetBasePath("mfx/");
        try {
            backgroundMusic = MusicFactory.createMusicFromAsset(mEngine.getMusicManager(), this, "paratrooper_bg_music.mp3");
            // The music loops until it is paused.
            backgroundMusic.setLooping(true);
        } catch (final IllegalStateException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Scene onLoadScene() {
        this.mEngine.registerUpdateHandler(new FPSLogger());

        prefManager = new SharedPreferenceManager(mContext);
        prefManager.connectDB();
        // The saved sound setting decides whether the music starts and every effect plays.
        isSoundON = prefManager.getBooleanSound("isSoundON");
        prefManager.closeDB();
        if (isSoundON)
            if (backgroundMusic != null)
                backgroundMusic.play();

        // Clears any back-press count left from an earlier launch.
        tapCount = 0;
        random = new Random();
        halfCam = (int) (mCamera.getWidth() / 2);
        // Exclusion band: half the tank base width plus 10 on each side of centre, e.g. 350 to 450
        // for an 80-wide base.
        paraMin = halfCam - (tankBaseBottomTextureRegion.getWidth() / 2) - 10;
        paraMax = halfCam + (tankBaseBottomTextureRegion.getWidth() / 2) + 10;
        // targetHeight keeps the starting flight height, which later jet waves add heightMultplier
        // to.
        yDimen = mJetTextureRegionLeft.getTileHeight();
        targetHeight = yDimen;
        return homeScreenScene();
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onPauseGame() {
        super.onPauseGame();
        pauseMusic();
    }

    @Override
    public void onResumeGame() {
        super.onResumeGame();
        resumeMusic();
    }

    /**
     * Pauses only when sound is enabled and the music is loaded and playing.
     */
    private void pauseMusic() {
        if (isSoundON && backgroundMusic != null && backgroundMusic.isPlaying())
            backgroundMusic.pause();
    }

    private void resumeMusic() {
        if (isSoundON && backgroundMusic != null)
            backgroundMusic.resume();
    }

    private Scene homeScreenScene() {
        // Returning home ends any round, so the game-over flag and score are cleared.
        isGameOver = false;
        mScore = 0;
        prefManager.connectDB();
        mHighScore = prefManager.getInt("mHighScore");
        prefManager.closeDB();
        mHomeScene = new Scene();
        // The full-camera background sprite sits behind the title and three buttons.
        mHomeScene.setBackground(new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, bgTextureRegion)));

        final Sprite gameTitle = new Sprite(CAMERA_WIDTH / 2 - gameTitleTextureRegion.getWidth() / 2, 30, gameTitleTextureRegion);
        mHomeScene.attachChild(gameTitle);

        final Sprite btnPlay = new Sprite(CAMERA_WIDTH / 2 - btnPlayTextureRegion.getWidth() / 2, CAMERA_HEIGHT / 2 - btnPlayTextureRegion.getHeight() / 2, btnPlayTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                // Buttons act on finger release only; other touch actions return false and pass
                // on.
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    mEngine.setScene(gamePlayScene());
                } else
                    return false;
                return true;
            }
        };
        mHomeScene.attachChild(btnPlay);
        mHomeScene.registerTouchArea(btnPlay);

        final Sprite btnInfo = new Sprite(10, CAMERA_HEIGHT - btnInfoTextureRegion.getHeight() - 10, btnInfoTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    // The info panel opens as a child scene over the home scene; back press closes
                    // it.
                    mHomeScene.setChildScene(infoScene(), false, true, true);
                } else
                    return false;
                return true;
            }
        };
        mHomeScene.attachChild(btnInfo);
        mHomeScene.registerTouchArea(btnInfo);

        final AnimatedSprite btnSound = new AnimatedSprite(CAMERA_WIDTH - btnSoundTiledTextureRegion.getTileWidth() - 10, CAMERA_HEIGHT - btnSoundTiledTextureRegion.getTileHeight() - 10, btnSoundTiledTextureRegion.clone()) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    // The new setting is written and then read back from storage, so isSoundON
                    // follows what was saved.
                    if (isSoundON) {
                        prefManager.connectDB();
                        prefManager.setBoolean("isSoundON", false);
                        prefManager.closeDB();
                        prefManager.connectDB();
                        isSoundON = prefManager.getBoolean("isSoundON");
                        prefManager.closeDB();
                        setCurrentTileIndex(0);
                        if (backgroundMusic != null && backgroundMusic.isPlaying()) {
                            backgroundMusic.pause();
                        }
                    } else {
                        // The click plays before sound is switched on, so it is heard even though
                        // isSoundON is still false.
                        buttonClickSound.play();
                        prefManager.connectDB();
                        prefManager.setBoolean("isSoundON", true);
                        prefManager.closeDB();
                        prefManager.connectDB();
                        isSoundON = prefManager.getBoolean("isSoundON");
                        prefManager.closeDB();
                        setCurrentTileIndex(1);
                        if (backgroundMusic != null)
                            backgroundMusic.resume();
                    }
                } else
                    return false;
                return true;
            }
        };
        // The button's tile shows the saved sound state when the home scene is built.
        if (isSoundON)
            btnSound.setCurrentTileIndex(1);
        else
            btnSound.setCurrentTileIndex(0);
        mHomeScene.attachChild(btnSound);
        mHomeScene.registerTouchArea(btnSound);

        // Show info scene when user installed the app for the first time
        prefManager.connectDB();
        // The flag is saved on the first visit, so the info panel opens automatically only once
        // per install.
        if (!prefManager.getBoolean("firstTimeInfo")) // first time user
        {
            prefManager.setBoolean("firstTimeInfo", true);
            mHomeScene.setChildScene(infoScene(), false, true, true);
        }
        prefManager.closeDB();
        return mHomeScene;
    }

    private CameraScene infoScene() {
        // Background disabled so the home scene stays visible under the 40% black overlay.
        mInfoScene = new CameraScene(mCamera);
        mInfoScene.setBackgroundEnabled(false);
        final Rectangle semiTransparentLayer = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

        semiTransparentLayer.setColor(0, 0, 0);
        semiTransparentLayer.setAlpha(0.4f);
        mInfoScene.attachChild(semiTransparentLayer);
        final Sprite infoScreen = new Sprite(CAMERA_WIDTH / 2 - infoSceneTextureRegion.getWidth() / 2, CAMERA_HEIGHT / 2 - infoSceneTextureRegion.getHeight() / 2, infoSceneTextureRegion);
        mInfoScene.attachChild(infoScreen);

        return mInfoScene;
    }

    private Scene gamePlayScene() {
        // Starts loading the round-end interstitial each time a round begins.
        loadInterstitial();

        // Fresh lists each round, so enemies and bullets from an earlier round are never scanned.
        targetsToBeAdded = new LinkedList<TargetEnemy>();
        targetLL = new LinkedList<TargetEnemy>();
        projectileLL = new LinkedList<Sprite>();
        projectilesToBeAdded = new LinkedList<Sprite>();
        paraCommandosLeft = new LinkedList<TargetEnemy>();
        paraCommandosRight = new LinkedList<TargetEnemy>();
        paraCommandos = new LinkedList<TargetEnemy>();

        prefManager.connectDB();
        mHighScore = prefManager.getInt("mHighScore");
        prefManager.closeDB();

        mScore = 0;
        chopperCount = 0;
        chopperInScene = 0;
        jetCount = 0;
        totalLeftpara = 0;
        totalRightPara = 0;
        heightMultplier = 1;
        // The limit is static and set to -1 at game end, so it must be restored for each round.
        MAX_COMMANDO_ON_ONE_SIDE = 4;
        isGameOver = false;
        isGameFinished = false;

        mScene = new Scene();
        mScene.setBackground(new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, bgTextureRegion)));

        // Bullets go on this bottom layer so they draw beneath the tank.
        layerBottom = new Entity();
        mScene.attachChild(layerBottom);

        layerUpper = new Entity();
        mScene.attachChild(layerUpper);

        // Taps anywhere on this scene go to onSceneTouchEvent to aim and fire.
        mScene.setOnSceneTouchListener(this);

        final Sprite btnPause = new Sprite(CAMERA_WIDTH - btnPauseTextureRegion.getWidth() - 10, 10, btnPauseTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    mScene.setChildScene(pauseScene(), false, true, true);
                } else
                    return false;
                return true;
            }
        };
        btnPause.setVisible(false);

        // Both tank base halves sit centred on the bottom edge.
        tankBaseUp = new Sprite(CAMERA_WIDTH / 2 - tankBaseUpTextureRegion.getWidth() / 2, CAMERA_HEIGHT - tankBaseUpTextureRegion.getHeight(), tankBaseUpTextureRegion);
        tankBaseBottom = new Sprite(CAMERA_WIDTH / 2 - tankBaseBottomTextureRegion.getWidth() / 2, CAMERA_HEIGHT - tankBaseBottomTextureRegion.getHeight(), tankBaseBottomTextureRegion);

        // The gun is centred on the base and raised so half its height sits above the base top,
        // plus 5 pixels.
        tankGun = new Sprite(tankBaseBottom.getX() + tankBaseBottom.getWidth() / 2 - tankGunTextureRegion.getWidth() / 2, tankBaseBottom.getY() - (tankGunTextureRegion.getHeight() / 2) + 5, tankGunTextureRegion);

        layerUpper.attachChild(tankGun);

        // Attached after the layers, so both base halves draw over the gun and bullets.
        mScene.attachChild(tankBaseBottom);
        mScene.attachChild(tankBaseUp);

        // Capacity 10 limits the score text to ten characters.
        txtScore = new ChangeableText(10, CAMERA_HEIGHT - mFontDefault.getLineHeight() - 5, mFontDefault, mScore + "", HorizontalAlign.LEFT, 10);
        mScene.attachChild(txtScore);

        txtHighScore = new ChangeableText(700, CAMERA_HEIGHT - mFontDefault.getLineHeight() - 5, mFontDefault, mHighScore + "", HorizontalAlign.LEFT, 10);
        // Right-aligns the high score 10 pixels from the right edge using its measured width.
        txtHighScore.setPosition(CAMERA_WIDTH - txtHighScore.getWidth() - 10, txtHighScore.getY());
        mScene.attachChild(txtHighScore);

        // The spawn timer is registered on this scene, so it stops when another scene replaces it.
        createSpriteSpawnTimeHandler();

        // The shared detect handler is registered on each new gameplay scene.
        mScene.registerUpdateHandler(detect);
        return mScene;
    }

    private CameraScene pauseScene() {
        // Overlay child scene; the gameplay scene under it stays visible behind the 40% black
        // layer.
        mPauseScene = new CameraScene(mCamera);
        mPauseScene.setBackgroundEnabled(false);
        final Rectangle semiTransparentLayer = new Rectangle(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        semiTransparentLayer.setColor(0, 0, 0);
        semiTransparentLayer.setAlpha(0.4f);
        mPauseScene.attachChild(semiTransparentLayer);

        // Home Button
        final Sprite btnHome = new Sprite(CAMERA_WIDTH / 2 - btnHomeTextureRegion.getWidth() / 2, CAMERA_HEIGHT / 2 - btnHomeTextureRegion.getHeight() / 2, btnHomeTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    mEngine.setScene(homeScreenScene());
                } else
                    return false;
                return true;
            }
        };
        mPauseScene.attachChild(btnHome);
        mPauseScene.registerTouchArea(btnHome);

        // Resume button
        final Sprite btnResume = new Sprite(btnHome.getX() + btnHome.getWidth() + 20, CAMERA_HEIGHT / 2 - btnReplayTextureRegion.getHeight() / 2, btnResumeTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    // Removing the child scene resumes play.
                    mScene.clearChildScene();
                } else
                    return false;
                return true;
            }
        };
        mPauseScene.attachChild(btnResume);
        mPauseScene.registerTouchArea(btnResume);

        // Replay Button
        final Sprite btnReplay = new Sprite(btnHome.getX() - btnReplayTextureRegion.getWidth() - 20, CAMERA_HEIGHT / 2 - btnReplayTextureRegion.getHeight() / 2, btnReplayTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    mEngine.setScene(gamePlayScene());
                } else
                    return false;
                return true;
            }
        };
        mPauseScene.attachChild(btnReplay);
        mPauseScene.registerTouchArea(btnReplay);

        return mPauseScene;
    }

    @Override
    public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
        // Reacts on finger down, so each tap fires once.
        if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
            final float touchX = pSceneTouchEvent.getX();
            final float touchY = pSceneTouchEvent.getY();

            if (!isGameOver) {
                // Every shot costs a point, never going below 0, which makes the net gain for a
                // helicopter hit 10.
                if (mScore <= 0)
                    mScore = 0;
                else
                    mScore--;
                txtScore.setText(mScore + "");
                setTankGunAngle(touchX, touchY);
                fireBullet(touchX, touchY);
            }
            return true;
        }
        return false;
    }

    private void setTankGunAngle(final float pTouchX, final float pTouchY) {
        // An invisible 1x1 rectangle marks the gun's centre as the aiming origin.
        final Rectangle tankRef = new Rectangle(tankGun.getX() + tankGun.getWidth() / 2, tankGun.getY() + tankGun.getHeight() / 2, 1, 1);
        tankRef.setColor(0, 1, 0);
        tankRef.setAlpha(0);
        mScene.attachChild(tankRef);

        final float xDiff = tankRef.getX() - pTouchX;
        final float yDiff = tankRef.getY() - pTouchY;
        // Angle from vertical: touching 100 right and 100 above the centre gives atan(-1) = -45
        // degrees, negated to 45, tilting the gun right.
        float tankGunAngle = -1 * (float) ((Math.atan(xDiff / yDiff)) * 180 / Math.PI);

        // Clamps to 88 degrees either way so the gun never lies fully flat.
        if (tankGunAngle > 88)
            tankGunAngle = 88;
        else if (tankGunAngle < -88)
            tankGunAngle = -88;
        tankGun.setRotation(tankGunAngle);

        // A touch at or below the gun's top lays the gun flat toward that half of the screen.
        if (pTouchY >= tankGun.getY() && pTouchX >= halfCam)
            tankGun.setRotation(88);

        else if (pTouchY >= tankGun.getY() && pTouchX < halfCam)
            tankGun.setRotation(-88);
    }

    private void fireBullet(final float pTouchX, final float pTouchY) {
        // Same invisible marker at the gun centre, used as the bullet's start point.
        final Rectangle tankRef = new Rectangle(tankGun.getX() + tankGun.getWidth() / 2, tankGun.getY() + tankGun.getHeight() / 2, 1, 1);
        tankRef.setColor(0, 1, 0);
        tankRef.setAlpha(0);
        mScene.attachChild(tankRef);

        // Taps on the left edge, x 0 or less, fire nothing.
        if (pTouchX <= 0)
            return;

        float f;
        // Taps below the gun centre are treated as level with it, giving a horizontal shot.
        if (pTouchY >= tankRef.getY())
            f = tankRef.getY();
        else
            f = pTouchY;

        // Direction from gun centre to tap; its slope sets the bullet path.
        final int offX = (int) (pTouchX - tankRef.getX());
        final int offY = (int) (f - tankRef.getY());

        final Sprite bullet = new Sprite(tankRef.getX() - bulletTextureRegion.getWidth() / 2, tankRef.getY() - bulletTextureRegion.getHeight() / 2, bulletTextureRegion);
        bullet.setUserData(1);
        // The bullet starts centred on the gun centre and is drawn beneath the tank.
        layerBottom.attachChild(bullet);

        // Extend the shot to just beyond the screen edge in the touched direction
        final int realX;
        final int realY;
        final float length;
        if (pTouchX > tankRef.getX()) {
            // Example: offX 200 and offY -100 give a ratio of -0.5. With a 10-pixel bullet starting
            // at x 395, realX is 805 and realY is 205 above the bullet's start.
            realX = (int) (mCamera.getWidth() + bullet.getWidth() / 2);
            final float ratio = (float) offY / (float) offX;
            realY = (int) (((realX - bullet.getX()) * ratio) + bullet.getY());
            final int offRealX = (int) (realX - bullet.getX());
            final int offRealY = (int) (realY - bullet.getY());
            length = (float) Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));

        } else {
            // Mirror case for taps left of the gun: the target x is past the left edge.
            realX = -(int) (mCamera.getWidth() + bullet.getWidth() / 2);
            final float ratio = (float) offY / (float) offX;
            realY = (int) (((realX - bullet.getX()) * ratio) + bullet.getY());
            final int offRealX = (int) (realX - bullet.getX());
            final int offRealY = (int) (realY - bullet.getY());
            length = (float) Math.sqrt((offRealX * offRealX) + (offRealY * offRealY));

        }

        // Speed is the camera height per second: the 458-pixel path of the example above takes
        // about 0.95 s.
        final float velocity = mCamera.getHeight();
        final float realMoveDuration = length / velocity;
        bullet.registerEntityModifier(new MoveModifier(realMoveDuration, bullet.getX(), realX, bullet.getY(), realY).clone());
        // Queued rather than added to projectileLL directly; detect moves it at the end of its
        // pass.
        projectilesToBeAdded.add(bullet);
        if (isSoundON) {
            bulletFireSound.play();
        }
    }

    private void createSpriteSpawnTimeHandler() {
        // Spawns every 1.5 s until a side fills, when the period is changed to 2 s.
        final float mSpawnDelay = 1.5f;
        final TimerHandler spriteTimerHandler = new TimerHandler(mSpawnDelay, true, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                // nextInt(5) gives 0 to 4, so the left is chosen 3 times in 5.
                boolean leftFlag = random.nextInt(5) <= 2;

                // The first 50 spawns of a cycle are helicopters.
                if (chopperCount < MAX_CHOPPER_COUNT) {
                    if (leftFlag) {
                        addChopperLeft(yDimen);
                    } else {
                        addChopperRight(yDimen);
                    }
                } else {
                    // Jets spawn only while neither side is full and no helicopter remains on
                    // screen; otherwise the tick spawns nothing.
                    if (totalLeftpara < MAX_COMMANDO_ON_ONE_SIDE && totalRightPara < MAX_COMMANDO_ON_ONE_SIDE) {
                        if (chopperInScene == 0) {
                            // Each jet raises heightMultplier, so after a wave of 8 it has grown
                            // by 8.
                            heightMultplier++;
                            if (leftFlag) {
                                addJetLeft(yDimen);
                                isJetLeft = true;
                            } else {
                                addJetRight(yDimen);
                                isJetLeft = false;
                            }
                            // After a full jet wave the cycle restarts with helicopters and both
                            // bomb flags are cleared.
                            if (jetCount == MAX_JET_COUNT) {
                                chopperCount = 0;
                                jetCount = 0;
                                isRightPlaneBomb = false;
                                isLeftPlaneBomb = false;

                                // Flight height rises only while below half the display's pixel
                                // height, set to the starting height plus heightMultplier.
                                if (yDimen < getWindowManager().getDefaultDisplay().getHeight() / 2)
                                    yDimen = targetHeight + heightMultplier;
                            }
                        }
                    } else {
                        // Once a side is full, the counts reset and the timer slows to 2 s.
                        chopperCount = 0;
                        jetCount = 0;
                        pTimerHandler.setTimerSeconds(2f);
                    }
                }

            }
        });
        mScene.registerUpdateHandler(spriteTimerHandler);
    }

    public void addChopperRight(final float Y) {
        // Starts off the right edge by the full two-tile region width and flies 20 below the
        // flight line.
        final int x = (int) mCamera.getWidth() + mChopperTextureRegionRight.getWidth();
        final int y = (int) (Y + 20);

        asChopper = new AnimatedSprite(x, y, mChopperTextureRegionRight.clone());
        asChopper.animate(new long[]{50, 50}, 0, 1, true);
        mScene.attachChild(asChopper);

        final int maxDuration = 8;
        // Crosses to minus its own width in 8 s; detect removes it there.
        final MoveXModifier mod = new MoveXModifier(maxDuration, asChopper.getX(), -asChopper.getWidth());
        asChopper.registerEntityModifier(mod.clone());

        // Queued for detect; the count fields keep the wave logic in step.
        TargetEnemy chopper = new TargetEnemy(asChopper, Enemies.CHOPPER);
        targetsToBeAdded.add(chopper);

        chopperCount++;
        chopperInScene++;
    }

    public void addChopperLeft(final float Y) {
        // Only left choppers and jets advance spawnsSinceDrop, which gates parachute drops.
        spawnsSinceDrop++;
        // Starts one tile width off the left edge and flies to exactly the camera width in 8 s.
        final int x = -mChopperTextureRegionLeft.getTileWidth();
        final int y = (int) Y;

        asChopper = new AnimatedSprite(x, y, mChopperTextureRegionLeft.clone());
        asChopper.animate(new long[]{50, 50}, 0, 1, true);
        mScene.attachChild(asChopper);

        final int maxDuration = 8;
        final MoveXModifier mod = new MoveXModifier(maxDuration, asChopper.getX(), mCamera.getWidth());
        asChopper.registerEntityModifier(mod.clone());
        TargetEnemy chopper = new TargetEnemy(asChopper, Enemies.CHOPPER);
        targetsToBeAdded.add(chopper);
        chopperCount++;
        chopperInScene++;
    }

    public void addJetLeft(final float Y) {
        // Left jets cross in 4 s, twice the speed of helicopters.
        final int x = -mJetTextureRegionLeft.getTileWidth();
        final int y = (int) Y;
        final int maxDuration = 4;
        spawnsSinceDrop++;
        asPlane = new AnimatedSprite(x, y, mJetTextureRegionLeft.clone());
        // Tile 0 marks a left jet; detect uses the tile to choose its bomb rule.
        asPlane.setCurrentTileIndex(0);
        mScene.attachChild(asPlane);
        final MoveXModifier mod = new MoveXModifier(maxDuration, asPlane.getX(), mCamera.getWidth());
        asPlane.registerEntityModifier(mod.clone());
        TargetEnemy jet = new TargetEnemy(asPlane, Enemies.JET);
        targetsToBeAdded.add(jet);
        jetCount++;
    }

    public void addJetRight(final float Y) {
        final int x = (int) mCamera.getWidth() + mJetTextureRegionRight.getTileWidth();
        final int y = (int) (Y + 30);
        final int maxDuration = 4;
        spawnsSinceDrop++;
        asPlane = new AnimatedSprite(x, y, mJetTextureRegionRight.clone());
        // Tile 1 marks a right jet, which detect treats by the right-jet bomb rule.
        asPlane.setCurrentTileIndex(1);
        mScene.attachChild(asPlane);
        // Moves from one tile width past the right edge to minus one tile width.
        final MoveXModifier mod = new MoveXModifier(maxDuration, mCamera.getWidth() + mJetTextureRegionRight.getTileWidth(), -mJetTextureRegionRight.getTileWidth());
        asPlane.registerEntityModifier(mod.clone());
        TargetEnemy jet = new TargetEnemy(asPlane, Enemies.JET);
        targetsToBeAdded.add(jet);
        jetCount++;
    }

    /**
     * Pairwise swap sort of exactly the first four entries by x, largest first; fewer than four
     * entries would fail.
     */
    private void sortLeftEnemies() {
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                if (paraCommandosLeft.get(i).enemy.getX() < paraCommandosLeft.get(j).enemy.getX()) {
                    TargetEnemy temp = paraCommandosLeft.get(i);
                    paraCommandosLeft.set(i, paraCommandosLeft.get(j));
                    paraCommandosLeft.set(j, temp);
                }
            }
        }
    }

    /**
     * Same sort for the right side, smallest x first, so index 0 is nearest the tank.
     */
    private void sortRightEnemies() {
        for (int i = 0; i < 4; i++) {
            for (int j = i + 1; j < 4; j++) {
                if (paraCommandosRight.get(i).enemy.getX() > paraCommandosRight.get(j).enemy.getX()) {
                    TargetEnemy temp = paraCommandosRight.get(i);
                    paraCommandosRight.set(i, paraCommandosRight.get(j));
                    paraCommandosRight.set(j, temp);
                }
            }
        }
    }

    public void addParachute(final int x, final int y) {
        // Starts on tile 2; the timer below then runs frames 0 and 1.
        parachute = new AnimatedSprite(x, y, mParachuteTextureRegion.clone());
        parachute.setCurrentTileIndex(2);
        mScene.attachChild(parachute);

        // Duration is this length over a speed of camera height / 2.5: from y 100, sqrt(800² +
        // 380²) ≈ 886 pixels at 192 per second ≈ 4.6 s.
        final float length = (float) Math.sqrt(Math.pow(mCamera.getWidth(), 2) + Math.pow(mCamera.getHeight() - y, 2));
        final float velocity = mCamera.getHeight() / 2.5f;
        final float maxDuration = length / velocity;

        // Falls straight down; its end y is the landing line detect compares against.
        final MoveYModifier mod = new MoveYModifier(maxDuration, y, mCamera.getHeight() - parachute.getHeight());
        parachute.registerEntityModifier(mod.clone());

        // Every 1.3 s this restarts the two-frame animation on whatever the parachute field holds,
        // which is the latest parachute. It is registered on this parachute, so it stops once the
        // parachute leaves the scene.
        final TimerHandler paraTimerHandler = new TimerHandler(1.3f, true, new ITimerCallback() {
            @Override
            public void onTimePassed(final TimerHandler pTimerHandler) {
                parachute.animate(new long[]{500, 500}, 0, 1, true);
            }
        });
        parachute.registerUpdateHandler(paraTimerHandler);
        // Queued so detect picks it up next frame as a paratrooper target.
        TargetEnemy paratrooper = new TargetEnemy(parachute, Enemies.PARATROOPER);
        targetsToBeAdded.add(paratrooper);
    }

    public void addEnemies(final int x, final int y, boolean isLeft) {
        AnimatedSprite asEnemies;
        // Standing figures share the region without cloning it, unlike the running copies.
        asEnemies = new AnimatedSprite(x, y, mEnemiesTextureRegion);
        // Tile 4 is the standing frame.
        asEnemies.setCurrentTileIndex(4);
        mScene.attachChild(asEnemies);
        if (isLeft) {
            paraCommandosLeft.add(new TargetEnemy(asEnemies, Enemies.PARATROOPER));
        } else {
            paraCommandosRight.add(new TargetEnemy(asEnemies, Enemies.PARATROOPER));
        }
    }

    /**
     * Aims at the gun: left-half bombs at half a gun width left of centre, right-half ones half a
     * gun width right of it.
     */
    private void addBomb(final int jetX, final int jetY, boolean isLeft) {
        int tankX;
        if (isLeft) {
            tankX = (int) (mCamera.getWidth() / 2 - tankGun.getWidth() / 2);
        } else {
            tankX = (int) (mCamera.getWidth() / 2 + tankGun.getWidth() / 2);
        }
        // Target y is the gun's top line, the same value detect uses to trigger game over.
        final int tankY = (int) (mCamera.getHeight() - tankGun.getHeight());

        asBomb = new AnimatedSprite(jetX, jetY, mBombTextureRegion.clone());
        // Scaling 1.5 about the bottom edge makes the bomb grow upward.
        asBomb.setScaleCenterY(mBombTextureRegion.getTileHeight());
        asBomb.setScale(1.5f);
        mScene.attachChild(asBomb);
        TargetEnemy bomb = new TargetEnemy(asBomb, Enemies.BOMB);
        targetsToBeAdded.add(bomb);
        // At 400 pixels per second: from (15, 60) to (390, 420) the path is about 520 pixels,
        // taking 1.3 s.
        final float length = (float) Math.sqrt(Math.pow(tankX - jetX, 2) + Math.pow(tankY - jetY, 2));
        final float velocity = 400;
        final float realMoveDuration = length / velocity;

        final MoveModifier bombModifier = new MoveModifier(realMoveDuration, jetX, tankX, jetY, tankY);
        asBomb.registerEntityModifier(bombModifier);
    }

    private void addFallingCommando(final int manX, final int manY) {
        // The move modifier puts the sprite at (manX, manY) when it starts, overriding this
        // constructor position.
        final AnimatedSprite fallingCommando = new AnimatedSprite(manY / 2, manY / 2, mFallingCommandoTextureRegion.clone());
        fallingCommando.setScaleCenterY(mBombTextureRegion.getTileHeight());
        mScene.attachChild(fallingCommando);

        // Typed as a bomb, so it can be shot for 31 points and is checked by detect's bomb rule.
        TargetEnemy commando = new TargetEnemy(fallingCommando, Enemies.BOMB);
        targetsToBeAdded.add(commando);

        final int toX = manX;
        final int toY = (int) (mCamera.getHeight() - fallingCommando.getHeight());

        // Falls straight down, so the length is just the vertical drop: 240 pixels at 120 per
        // second takes 2 s.
        final float length = (float) Math.sqrt(Math.pow(toX - manX, 2) + Math.pow(toY - manY, 2));
        final float velocity = 120;
        final float realMoveDuration = length / velocity;

        final MoveModifier bombModifier = new MoveModifier(realMoveDuration, manX, toX, manY, toY) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                // The ground explosion is centred on the landing point and plays six 200 ms frames
                // once.
                final AnimatedSprite paraExplosion = new AnimatedSprite(toX - mBombExplosionTextureRegion.getTileWidth() / 2, toY - mBombExplosionTextureRegion.getTileHeight() / 2, mBombExplosionTextureRegion.clone());
                paraExplosion.setScaleCenterY(mBombExplosionTextureRegion.getTileHeight());
                paraExplosion.animate(new long[]{200l, 200l, 200l, 200l, 200l, 200l}, 0, 5, 0, new AnimatedSprite.IAnimationListener() {
                    @Override
                    public void onAnimationEnd(AnimatedSprite explosion) {
                        paraExplosion.setVisible(false);
                    }
                });
                mScene.attachChild(paraExplosion);
                if (isSoundON) {
                    paratrooperKillSound.play();
                }
                // Hidden rather than detached, and the object stays in targetLL.
                fallingCommando.setVisible(false);

                // A falling commando kills any landed commando it hits
                if (paraCommandosLeft.size() <= MAX_COMMANDO_ON_ONE_SIDE) {
                    // Removing at i and then decrementing i keeps the next entry from being
                    // skipped.
                    for (int i = 0; i < paraCommandosLeft.size(); i++) {
                        // A standing figure dies when the falling commando's x lies strictly
                        // inside its horizontal span.
                        if ((manX > paraCommandosLeft.get(i).enemy.getX()) && (manX < paraCommandosLeft.get(i).enemy.getX() + paraCommandosLeft.get(i).enemy.getWidth())) {
                            paraCommandosLeft.get(i).enemy.setVisible(false);
                            paraCommandosLeft.remove(i--);
                            // Lowering the side count lets that side take another landing before
                            // the march starts.
                            totalLeftpara--;
                        }

                    }
                }

                // Same for the right side; with the limit at -1 after the game ends, neither check
                // passes and nobody is removed.
                if (paraCommandosRight.size() <= MAX_COMMANDO_ON_ONE_SIDE) {
                    for (int i = 0; i < paraCommandosRight.size(); i++) {
                        if ((manX > paraCommandosRight.get(i).enemy.getX()) && (manX < paraCommandosRight.get(i).enemy.getX() + paraCommandosRight.get(i).enemy.getWidth())) {
                            paraCommandosRight.get(i).enemy.setVisible(false);
                            paraCommandosRight.remove(i--);
                            totalRightPara--;
                        }

                    }
                }
            }
        };
        fallingCommando.registerEntityModifier(bombModifier);
    }

    /**
     * Nine 100 ms frames, then the sprite hides itself; it stays attached to the scene.
     */
    private synchronized void addExplosion(final float x, final float y) {
        final AnimatedSprite explosion = new AnimatedSprite(x, y, mBombExplosionTextureRegion.clone());
        explosion.animate(new long[]{100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l}, 0, 8, 0, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationEnd(AnimatedSprite explosion) {
                explosion.setVisible(false);
            }
        });
        mScene.attachChild(explosion);
    }

    /**
     * First march step: an 8-second eased walk between two points, and when it ends the next
     * sorted paratrooper starts.
     */
    public void createPlayerPath(final boolean isLeft, final AnimatedSprite asp, float x, float y, float x1, float y1) {
        PathModifier.Path path = new PathModifier.Path(2).to(x, y).to(x1, y1);

        asp.registerEntityModifier(new PathModifier(8.0f, path, null, new PathModifier.IPathModifierListener() {
            @Override
            public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
                Debug.d("onPathStarted");
            }

            @Override
            public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointStarted:  " + pWaypointIndex);
            }

            @Override
            public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointFinished: " + pWaypointIndex);
            }

            @Override
            public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
                // The finished runner freezes in place, then index 1 of the same side takes over.
                asp.stopAnimation();
                if (isLeft) {
                    commando2 = new AnimatedSprite(paraCommandosLeft.get(1).enemy.getX(), paraCommandosLeft.get(1).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando2.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    commando2.setFlippedHorizontal(false);
                    mScene.attachChild(commando2);
                    mScene.detachChild(paraCommandosLeft.get(1).enemy);
                    // The second runner stops half its width short of the first runner's x.
                    createPlayerPath1(true, commando2, paraCommandosLeft.get(1).enemy.getX(), paraCommandosLeft.get(1).enemy.getY(), x1 - commando2.getWidth() / 2, y1, x1);
                } else {
                    commando2 = new AnimatedSprite(paraCommandosRight.get(1).enemy.getX(), paraCommandosRight.get(1).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando2.setFlippedHorizontal(true);
                    commando2.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    mScene.attachChild(commando2);
                    mScene.detachChild(paraCommandosRight.get(1).enemy);
                    createPlayerPath1(false, commando2, paraCommandosRight.get(1).enemy.getX(), paraCommandosRight.get(1).enemy.getY(), x1 + commando2.getWidth() / 2, y1, x1);
                }

            }
        }, EaseSineInOut.getInstance()));
    }

    /**
     * Second march step; fistPlayerX carries the first runner's x forward for the third runner's
     * path.
     */
    public void createPlayerPath1(final boolean isLeft, final AnimatedSprite asp, float x, float y, float x1, float y1, final float fistPlayerX) {
        PathModifier.Path path = new PathModifier.Path(2).to(x, y).to(x1, y1);
        asp.registerEntityModifier(new PathModifier(8.0f, path, null, new PathModifier.IPathModifierListener() {
            @Override
            public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
                Debug.d("onPathStarted");
            }

            @Override
            public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointStarted:  " + pWaypointIndex);
            }

            @Override
            public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointFinished: " + pWaypointIndex);
            }

            @Override
            public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
                asp.stopAnimation();
                if (isLeft) {
                    commando3 = new AnimatedSprite(paraCommandosLeft.get(2).enemy.getX(), paraCommandosLeft.get(2).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando3.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    commando3.setFlippedHorizontal(false);
                    mScene.attachChild(commando3);
                    mScene.detachChild(paraCommandosLeft.get(2).enemy);
                    // The third runner goes to the second's spot, climbs one figure height, then
                    // walks across to above the first runner.
                    createPlayerPath2(true, commando3, paraCommandosLeft.get(2).enemy.getX(), paraCommandosLeft.get(2).enemy.getY(), x1, y1, x1, y1 - paraCommandosLeft.get(2).enemy.getHeight(), fistPlayerX, y1 - paraCommandosLeft.get(2).enemy.getHeight());
                } else {
                    commando3 = new AnimatedSprite(paraCommandosRight.get(2).enemy.getX(), paraCommandosRight.get(2).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando3.setFlippedHorizontal(true);
                    commando3.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    mScene.attachChild(commando3);
                    mScene.detachChild(paraCommandosRight.get(2).enemy);
                    createPlayerPath2(false, commando3, paraCommandosRight.get(2).enemy.getX(), paraCommandosRight.get(2).enemy.getY(), x1, y1, x1, y1 - paraCommandosRight.get(2).enemy.getHeight(), fistPlayerX, y1 - paraCommandosRight.get(2).enemy.getHeight());
                }

            }
        }, EaseSineInOut.getInstance()));
    }

    /**
     * Third march step: a four-point path, and when it ends the fourth runner follows the same
     * route.
     */
    public void createPlayerPath2(final boolean isLeft, final AnimatedSprite asp, float x, float y, float x1, float y1, float x2, float y2,
                                  float x3, float y3) {
        // Four points in 8 s, so each leg gets a share of the time along the path.
        PathModifier.Path path = new PathModifier.Path(4).to(x, y).to(x1, y1).to(x2, y2).to(x3, y3);

        asp.registerEntityModifier(new PathModifier(8.0f, path, null, new PathModifier.IPathModifierListener() {
            @Override
            public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
                Debug.d("onPathStarted");
            }

            @Override
            public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointStarted:  " + pWaypointIndex);
            }

            @Override
            public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointFinished: " + pWaypointIndex);
            }

            @Override
            public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
                asp.stopAnimation();
                if (isLeft) {
                    commando4 = new AnimatedSprite(paraCommandosLeft.get(3).enemy.getX(), paraCommandosLeft.get(3).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando4.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    commando4.setFlippedHorizontal(false);
                    mScene.attachChild(commando4);
                    mScene.detachChild(paraCommandosLeft.get(3).enemy);
                    // The fourth runner follows the third's route, climbs another figure height,
                    // then walks across to just left of the gun.
                    createPlayerPath3(commando4, paraCommandosLeft.get(3).enemy.getX(), paraCommandosLeft.get(3).enemy.getY(), x1, y1, x2, y2, x3, y3, x3, y3 - commando4.getHeight(), tankGun.getX() - commando4.getWidth() / 2, y3 - commando4.getHeight());
                } else {
                    commando4 = new AnimatedSprite(paraCommandosRight.get(3).enemy.getX(), paraCommandosRight.get(3).enemy.getY(), mEnemiesTextureRegion.clone());
                    commando4.setFlippedHorizontal(true);
                    commando4.animate(new long[]{100l, 100l, 100l, 100l}, 0, 3, true);
                    mScene.attachChild(commando4);
                    mScene.detachChild(paraCommandosRight.get(3).enemy);
                    // On the right the fourth runner ends at the gun's right edge.
                    createPlayerPath3(commando4, paraCommandosRight.get(3).enemy.getX(), paraCommandosRight.get(3).enemy.getY(), x1, y1, x2, y2, x3, y3, x3, y3 - commando4.getHeight(), tankGun.getX() + tankGun.getWidth(), y3 - commando4.getHeight());
                }

            }
        }, EaseSineInOut.getInstance()));
    }

    /**
     * Last march step: a six-point climb onto the tank; its end destroys the tank.
     */
    public void createPlayerPath3(final AnimatedSprite asp, float x, float y, float x1, float y1, float x2, float y2,
                                  float x3, float y3, float x4, float y4, float x5, float y5) {
        PathModifier.Path path = new PathModifier.Path(6).to(x, y).to(x1, y1).to(x2, y2).to(x3, y3).to(x4, y4).to(x5, y5);

        asp.registerEntityModifier(new PathModifier(8.0f, path, null, new PathModifier.IPathModifierListener() {
            @Override
            public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
                Debug.d("onPathStarted");
            }

            @Override
            public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointStarted:  " + pWaypointIndex);
            }

            @Override
            public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
                Debug.d("onPathWaypointFinished: " + pWaypointIndex);
            }

            @Override
            public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {
                asp.stopAnimation();
                // The march reaching the gun ends the game the same way a bomb hit does.
                gameOver();
            }
        }, EaseSineInOut.getInstance()));
    }

    /**
     * Removes a target from its list now and detaches its sprite in a later update, outside the
     * current scan.
     */
    public void removeSprite(final AnimatedSprite _sprite, final Iterator<TargetEnemy> it) {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mScene.detachChild(_sprite);
            }
        });
        // A failed removal is printed and the frame goes on.
        try {
            it.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bullet version of removeSprite; here a failed removal is not caught.
     */
    public void removeSprites(final Sprite _sprite, final Iterator<Sprite> it) {
        runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                mScene.detachChild(_sprite);
            }
        });
        it.remove();
    }

    /**
     * Hides the gun and upper base, plays the 15-frame explosion, and switches to the game-over
     * scene when it ends.
     */
    private void gameOver() {
        tankGun.setVisible(false);
        tankBaseUp.setVisible(false);
        if (isSoundON) {
            tankExplosionSound.play();
        }
        // Centres the explosion on the gun and places its bottom 20 pixels below the gun's centre.
        final AnimatedSprite tankExplosion = new AnimatedSprite(tankGun.getX() + tankGun.getWidth() / 2 - tankExplosionTextureRegion.getTileWidth() / 2, tankGun.getY() + tankGun.getHeight() / 2 - tankExplosionTextureRegion.getTileHeight() + 20, tankExplosionTextureRegion.clone());
        tankExplosion.setScaleCenterY(tankExplosionTextureRegion.getTileHeight());
        // Fifteen 100 ms frames, so the result scene appears 1.5 s after the blast starts.
        tankExplosion.animate(new long[]{100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l, 100l}, 0, 14, 0, new AnimatedSprite.IAnimationListener() {
            @Override
            public void onAnimationEnd(AnimatedSprite explosion) {
                tankExplosion.setVisible(false);

                mEngine.setScene(gameOverScene());
            }
        });
        mScene.attachChild(tankExplosion);
        // Set straight away so no more shots are fired or bombs dropped while the explosion plays.
        isGameOver = true;
        // Stops further drops and landed counts for the rest of the round.
        MAX_COMMANDO_ON_ONE_SIDE = -1;
    }

    private Scene gameOverScene() {

        // Shows the round's interstitial only if it has loaded by now.
        showInterstitial();

        // The high score is saved only when beaten, then read back so the screen shows the stored
        // value.
        if (mScore > mHighScore) {
            prefManager.connectDB();
            prefManager.setInt("mHighScore", mScore);
            prefManager.closeDB();
            prefManager.connectDB();
            mHighScore = prefManager.getInt("mHighScore");
            prefManager.closeDB();
        }
        mGameOverScene = new Scene();
        mGameOverScene.setBackground(new SpriteBackground(new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT, bgTextureRegion)));
        // Title centred horizontally, 80 pixels above the row of buttons.
        final Sprite gameOverTitle = new Sprite(CAMERA_WIDTH / 2 - gameOverTitleTextureRegion.getWidth() / 2, CAMERA_HEIGHT / 2 - gameOverTitleTextureRegion.getHeight() - 80, gameOverTitleTextureRegion);
        mGameOverScene.attachChild(gameOverTitle);

        final Sprite btnHome = new Sprite(CAMERA_WIDTH / 2 - btnHomeTextureRegion.getWidth() - 10, CAMERA_HEIGHT / 2 - btnHomeTextureRegion.getHeight() / 2, btnHomeTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    mEngine.setScene(homeScreenScene());
                } else
                    return false;
                return true;
            }
        };
        mGameOverScene.attachChild(btnHome);
        mGameOverScene.registerTouchArea(btnHome);

        final Sprite btnReplay = new Sprite(CAMERA_WIDTH / 2 + 10, CAMERA_HEIGHT / 2 - btnReplayTextureRegion.getHeight() / 2, btnReplayTextureRegion) {
            @Override
            public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (isSoundON)
                        buttonClickSound.play();
                    mEngine.setScene(gamePlayScene());
                } else
                    return false;
                return true;
            }
        };
        mGameOverScene.attachChild(btnReplay);
        mGameOverScene.registerTouchArea(btnReplay);

        // Built first to measure its width, then centred on the next line.
        final Text txtScoreOnGameOver = new Text(CAMERA_WIDTH / 2 - 200, btnHome.getY() + btnHome.getHeight() + 20, mFontCustom, "Your Score : " + mScore, HorizontalAlign.CENTER);
        txtScoreOnGameOver.setPosition(CAMERA_WIDTH / 2 - txtScoreOnGameOver.getWidth() / 2, txtScoreOnGameOver.getY());
        mGameOverScene.attachChild(txtScoreOnGameOver);

        final Text txtHighScoreOnGameOver = new Text(CAMERA_WIDTH / 2 - 200, txtScoreOnGameOver.getY() + txtScoreOnGameOver.getHeight() + 5, mFontCustom, "High Score : " + mHighScore, HorizontalAlign.CENTER);
        txtHighScoreOnGameOver.setPosition(CAMERA_WIDTH / 2 - txtHighScoreOnGameOver.getWidth() / 2, txtHighScoreOnGameOver.getY());
        mGameOverScene.attachChild(txtHighScoreOnGameOver);

        return mGameOverScene;
    }

    @Override
    public void onBackPressed() {
        //To handle back key
        if (mEngine.getScene() == mHomeScene) {
            // An open info panel is closed before back press can count toward exit.
            if (mHomeScene.hasChildScene()) {
                mHomeScene.clearChildScene();
            } else {
                // Two presses within 3 s exit; e.g. presses at 0 s and 2.5 s exit, while a second
                // press at 4 s restarts the window.
                tapCount++;
                if (tapCount == 1) {
                    currentTime = System.currentTimeMillis();
                    Toast.makeText(mContext, "Press again to exit", Toast.LENGTH_SHORT).show();
                } else if (tapCount == 2) {
                    lastTime = System.currentTimeMillis();
                    if ((lastTime - currentTime) < 3000) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (interstitialAd_Exit.isLoaded()) {
                                    interstitialAd_Exit.show();
                                }
                            }
                        });
                        // The exit ad is shown from the UI thread while the activity finishes.
                        tapCount = 1;
                        finish();
                    } else {
                        currentTime = System.currentTimeMillis();
                        tapCount = 1;
                        Toast.makeText(mContext, "Press again to exit", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (mEngine.getScene() == mScene) {
            // In play, back press toggles the pause overlay.
            if (mScene.hasChildScene()) {
                mScene.clearChildScene();
            } else {
                mScene.setChildScene(pauseScene(), false, true, true);
            }
        } else {
            // Any other scene, such as game over, returns home.
            mEngine.setScene(homeScreenScene());
        }
    }

    @Override
    public void onSignInFailed() {

    }

    @Override
    public void onSignInSucceeded() {

    }

    /**
     * Listens for push messages and registration results, with actions prefixed by the package
     * name.
     */
    public void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");
        registerReceiver(mReceiver, intentFilter);

        registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + "."
                + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }

    public void unregisterReceivers() {
        //Unregister receivers on pause
        try {
            // Unregistering a receiver that is not registered throws, so each call is wrapped
            // separately.
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            // ignore if not registered
        }
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
            // ignore if not registered
        }
    }

    //Registration receiver
    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
        // Registration results only clear push extras from the activity intent.
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };

    //Push message receiver
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            // extra holding the JSON payload of the push notification
            showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    // Clears push-related extras from the activity intent when an intent arrives
    private void checkMessage(Intent intent) {
        // Clears extras from the activity's current intent, not from the argument.
        if (null != intent) {
            resetIntentValues();
        }
    }

    /**
     * Will check main Activity intent and if it contains any push data, will clear it
     */
    private void resetIntentValues() {
        Intent mainAppIntent = getIntent();

        // Only the first push extra found in this order is removed on each call.
        if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
            mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        // Stores the same intent object back after removing the extra.
        setIntent(mainAppIntent);
    }

    private void showMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the current intent first, so resetIntentValues clears extras from the new one.
        setIntent(intent);
        checkMessage(intent);
    }

    private void loadInterstitial() {
        // Ad calls are posted to the UI thread because this is called from the engine update
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adRequestInter = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequestInter);
            }
        });
    }

    private void showInterstitial() {
        // Shows only an ad that has finished loading; otherwise nothing is shown.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }
}
