/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.audio.music.MusicManager;
import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

import java.util.ArrayList;

/**
 * While started, ticks on the main looper about 60 times a second by SystemClock. Each tick runs
 * the queued runnables and touches, the engine's update handlers, then the shown scene's update.
 */
public class Engine {
    /**
     * Integer division makes this 16 ms, so ticks come at most about 62 times a second, whereas
     * AndEngine's plain Engine updates as often as its update thread loops and leaves capping to
     * LimitedFPSEngine.
     */
    private static final long TICK_MILLIS = 1000 / 60;

    private final EngineOptions mEngineOptions;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<Runnable> mUpdateThreadRunnables = new ArrayList<Runnable>();
    private final TextureManager mTextureManager = new TextureManager();
    private final FontManager mFontManager = new FontManager();
    private final SoundManager mSoundManager = new SoundManager();
    private final MusicManager mMusicManager = new MusicManager();
    private Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;

    /**
     * Updates run here on the main looper, so update handlers, queued runnables and scene updates
     * share the UI thread, whereas AndEngine's engine runs them on a separate update thread of its
     * own.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            final long now = SystemClock.uptimeMillis();
            onUpdate((now - mLastTickMillis) / 1000f);
            mLastTickMillis = now;
            mHandler.postDelayed(this, TICK_MILLIS);
        }
    };

    public Engine(final EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, TICK_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        mUpdateThreadRunnables.add(pRunnable);
    }

    /** Maps a touch on the view onto the camera, which the view shows stretched, for the scene. */
    public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
        final Camera camera = mEngineOptions.getCamera();
        final TouchEvent touchEvent = new TouchEvent(pMotionEvent.getActionMasked(),
                camera.getMinX() + pMotionEvent.getX() * camera.getWidth() / pView.getWidth(),
                camera.getMinY() + pMotionEvent.getY() * camera.getHeight() / pView.getHeight());
        final Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (mScene != null) {
                    mScene.onSceneTouchEvent(touchEvent);
                }
            }
        };
        if (mEngineOptions.getTouchOptions().isRunOnUpdateThread()) {
            runOnUpdateThread(deliver);
        } else {
            deliver.run();
        }
        return true;
    }

    private void onUpdate(final float pSecondsElapsed) {
        final ArrayList<Runnable> runnables = new ArrayList<Runnable>(mUpdateThreadRunnables);
        mUpdateThreadRunnables.clear();
        for (final Runnable runnable : runnables) {
            runnable.run();
        }
        for (int i = 0; i < mUpdateHandlers.size(); i++) {
            mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public FontManager getFontManager() {
        return mFontManager;
    }

    public SoundManager getSoundManager() {
        return mSoundManager;
    }

    public MusicManager getMusicManager() {
        return mMusicManager;
    }
}
