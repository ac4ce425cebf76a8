/* Stand-in for AndEngine GLES1, which no reachable registry serves: it runs the game without drawing. */
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/** Changes an entity over time; a finished one is dropped by the entity. */
public interface IEntityModifier {
    void onUpdate(float pSecondsElapsed, IEntity pItem);

    boolean isFinished();

    interface IEntityModifierListener {
        void onModifierFinished(IEntityModifier pModifier, IEntity pItem);
    }
}
