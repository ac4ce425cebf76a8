/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Makes the engine and shows its render view, a plain view that draws nothing and hands its
 * touches to the engine. The first resume loads the game; every resume starts the engine and
 * every pause stops it.
 */
public abstract class BaseGameActivity extends Activity {
    protected Engine mEngine;
    private boolean mGameLoaded;

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        mEngine = onLoadEngine();
        final EngineOptions options = mEngine.getEngineOptions();
        if (options.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (options.getScreenOrientation() == EngineOptions.ScreenOrientation.LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        final View renderSurfaceView = new View(this);
        renderSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
                return mEngine.onTouch(pView, pMotionEvent);
            }
        });
        setContentView(renderSurfaceView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mGameLoaded) {
            mGameLoaded = true;
            onLoadResources();
            mEngine.setScene(onLoadScene());
            onLoadComplete();
        }
        onResumeGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
        onPauseGame();
    }

    public Engine getEngine() {
        return mEngine;
    }

    public void runOnUpdateThread(final Runnable pRunnable) {
        mEngine.runOnUpdateThread(pRunnable);
    }

    public void onResumeGame() {
        mEngine.start();
    }

    public void onPauseGame() {
        mEngine.stop();
    }

    public abstract Engine onLoadEngine();

    public abstract void onLoadResources();

    public abstract Scene onLoadScene();

    public abstract void onLoadComplete();
}
