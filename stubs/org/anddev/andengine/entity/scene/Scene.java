/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.scene;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.input.touch.TouchEvent;

import java.util.ArrayList;

/**
 * The root of what the engine shows. A child scene is updated on every update, and with modal
 * update the scene itself stands still meanwhile. A touch goes to the child scene first, then to
 * the frontmost touch area that holds it, then to the touch listener.
 */
public class Scene extends Entity {
    private final ArrayList<RectangularShape> mTouchAreas = new ArrayList<RectangularShape>();
    private IOnSceneTouchListener mOnSceneTouchListener;
    private Scene mChildScene;
    private boolean mChildSceneModalUpdate;
    private boolean mChildSceneModalTouch;

    public interface IOnSceneTouchListener {
        boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
    }

    /** A background is only drawn, and nothing is drawn, so it is not kept. */
    public void setBackground(final SpriteBackground pBackground) {
    }

    public void registerTouchArea(final RectangularShape pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public void setOnSceneTouchListener(final IOnSceneTouchListener pOnSceneTouchListener) {
        mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /** Drawing the scene under its child is all that modal draw decides, and nothing is drawn. */
    public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
        mChildScene = pChildScene;
        mChildSceneModalUpdate = pModalUpdate;
        mChildSceneModalTouch = pModalTouch;
    }

    public Scene getChildScene() {
        return mChildScene;
    }

    public boolean hasChildScene() {
        return mChildScene != null;
    }

    public void clearChildScene() {
        mChildScene = null;
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        final Scene childScene = mChildScene;
        if (childScene == null || !mChildSceneModalUpdate) {
            super.onUpdate(pSecondsElapsed);
        }
        if (childScene != null) {
            childScene.onUpdate(pSecondsElapsed);
        }
    }

    public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
        if (mChildScene != null && (mChildScene.onSceneTouchEvent(pSceneTouchEvent) || mChildSceneModalTouch)) {
            return true;
        }
        final float x = pSceneTouchEvent.getX();
        final float y = pSceneTouchEvent.getY();
        for (int i = mTouchAreas.size() - 1; i >= 0; i--) {
            final RectangularShape area = mTouchAreas.get(i);
            if (area.contains(x, y)) {
                if (area.onAreaTouched(pSceneTouchEvent, x - area.getX(), y - area.getY())) {
                    return true;
                }
                break;
            }
        }
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }
}
