package com.a.a.targets;

import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.ParticlePool;
import com.jallatro.render.TextureRegion;

public abstract class Enemy {

    /** Shared sprite drawn by the boss for its effects. */
    public static TextureRegion image;

    /**
     * Never changed by the methods here.
     */
    public static int spawnCount = 0;

    /**
     * Never changed by the methods here.
     */
    public static int killCount = 0;

    public int index;

    /** The level of the enemy; also feeds into its health. */
    public int level;

    /** The enemy's health points. */
    public float health;

    /** The X-position of the enemy. */
    public float posX;

    /** The Y-position of the enemy. */
    public float posY;

    /** Determines whether the enemy is actually alive. */
    public boolean alive;

    public abstract void update(PhoenixPlaneScene scene);

    public abstract void draw();

    public abstract void drawOverlay();

    public abstract boolean hit(float bulletX, float bulletY, float damage, PhoenixPlaneScene scene);

    /**
     * Subclasses call this first and then test alive, so their death effects run once; a second
     * call returns early and pays no reward again.
     */
    public void die(PhoenixPlaneScene scene) {
        if (!alive) {
            return;
        }

        if (level >= 1000) {
            ParticlePool pickups = scene.pickupSet;
            float x = posX;
            float y = posY;
            pickups.add(x, y);
        }

        // The scene's kills go up by 1 on every death that gets past the alive check.
        scene.kills = scene.kills + 1.0f;
    }
}
