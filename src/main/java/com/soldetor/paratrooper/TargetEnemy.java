package com.soldetor.paratrooper;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

/**
 * A sprite on screen with its kind. isTagged marks a paratrooper already counted as landed.
 */
public class TargetEnemy {
    public AnimatedSprite enemy;
    public Enemies ENEMY_TYPE;
    public boolean isTagged = false;

    public TargetEnemy(AnimatedSprite enemy, Enemies type) {
        this.enemy = enemy;
        this.ENEMY_TYPE = type;
    }
}
