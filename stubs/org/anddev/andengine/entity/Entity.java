/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

import java.util.ArrayList;

/**
 * A positioned node of the scene tree. Its update runs its update handlers, its modifiers (a
 * finished one is dropped), then its children. All are walked by index, so attaching, detaching
 * and registering during an update is safe.
 */
public class Entity implements IEntity {
    protected float mX;
    protected float mY;
    private boolean mVisible = true;
    private float mRotation;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public float getY() {
        return mY;
    }

    @Override
    public void setPosition(final float pX, final float pY) {
        mX = pX;
        mY = pY;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(final boolean pVisible) {
        mVisible = pVisible;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setRotation(final float pRotation) {
        mRotation = pRotation;
    }

    /** Nothing reads user data back here, so it is not kept. */
    public void setUserData(final Object pUserData) {
    }

    /** Colour, alpha and scale only change how an entity is drawn, and nothing is drawn. */
    public void setColor(final float pRed, final float pGreen, final float pBlue) {
    }

    public void setAlpha(final float pAlpha) {
    }

    public void setScale(final float pScale) {
    }

    public void setScaleCenterY(final float pScaleCenterY) {
    }

    public void attachChild(final IEntity pEntity) {
        mChildren.add(pEntity);
    }

    /** Detaching what is not attached changes nothing. */
    public boolean detachChild(final IEntity pEntity) {
        return mChildren.remove(pEntity);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public IEntity getChild(final int pIndex) {
        return mChildren.get(pIndex);
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        mUpdateHandlers.add(pUpdateHandler);
    }

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        mEntityModifiers.add(pEntityModifier);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        for (int i = 0; i < mUpdateHandlers.size(); i++) {
            mUpdateHandlers.get(i).onUpdate(pSecondsElapsed);
        }
        for (int i = 0; i < mEntityModifiers.size(); i++) {
            final IEntityModifier modifier = mEntityModifiers.get(i);
            modifier.onUpdate(pSecondsElapsed, this);
            if (modifier.isFinished()) {
                mEntityModifiers.remove(i--);
            }
        }
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).onUpdate(pSecondsElapsed);
        }
    }
}
