/*
 * Flies in a straight line at a fixed heading. It first waits a delay, then moves each tick by a
 * velocity derived from its angle and scaled by GameScreen.speed. It is removed once it has
 * entered the 480x800 playfield and left it again. Bullets within 40 units are absorbed, but they
 * only cost health while it is on screen below y = 50. Lethal damage goes through die, which adds
 * coins and score on top of Enemy.die.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class AngledEnemy extends Enemy {

    TextureRegion[] sprites;

    /**
     * In phase 0, phaseTimer counts delay ticks. Phase 1 reuses it as a flag: 0 until the enemy
     * first enters the playfield, 1 after that.
     */
    int phase, phaseTimer, lifeTime;

    float speed = 12.0f;
    float angle;
    float vx, vy, dx, dy;

    public AngledEnemy(TextureRegion[] sprites, float x, float y, float time, float angle, int level) {
        this.sprites = sprites;
        posX = x;
        posY = y;
        this.level = level;
        phase = 0;
        lifeTime = (int) time;
        this.angle = angle;
        // Heading is in degrees: 0 moves straight down (vx 0, vy 12), and 90 moves left (vx -12,
        // vy about 0).
        float rad = this.angle * 3.1415f / 180.0f;
        vx = (float) (-speed * Math.sin(rad));
        vy = (float) (speed * Math.cos(rad));
        dx = vx * GameScreen.speed;
        dy = vy * GameScreen.speed;
        // Only level % 1000 counts, so level 1003 with bonusCounter 1 gives 3*2 + 5 = 11 health.
        health = this.level % 1000 * 2 + PhoenixPlaneScene.bonusCounter * 5;
        alive = true;
    }

    @Override
    public void update(PhoenixPlaneScene scene) {
        dx = vx * GameScreen.speed;
        dy = vy * GameScreen.speed;
        switch (phase) {
            case 0:
                phaseTimer++;
                if (phaseTimer > lifeTime / GameScreen.speed) {
                    phase = 1;
                    phaseTimer = 0;
                }
                break;
            case 1:
                posX += dx;
                posY += dy;
                // Requiring entry first lets it spawn off screen without being culled on its first
                // moving tick.
                if (phaseTimer == 0) {
                    if (posX > 0.0f && posX < 480.0f && posY > 0.0f && posY < 800.0f) {
                        phaseTimer = 1;
                    }
                } else if (posX <= 0.0f || posX >= 480.0f || posY <= 0.0f || posY >= 800.0f) {
                    alive = false;
                }
                break;
        }
    }

    @Override
    public void draw() {
        DrawUtil.drawSpriteRotated(sprites[0], posX, posY, angle, 40.0f, 40.0f, -1);
    }

    @Override
    public void drawOverlay() {
        DrawUtil.drawSpriteRotated(sprites[1], posX + StageScene.shadowOffsetX, posY + StageScene.shadowOffsetY, angle, 20.0f, 20.0f, -120);
    }

    @Override
    public boolean hit(float bulletX, float bulletY, float damage, PhoenixPlaneScene scene) {
        // 1600 is 40 squared, giving a 40-unit hit circle; the bullet counts as a hit even when no
        // damage is taken.
        if ((posX - bulletX) * (posX - bulletX) + (posY - bulletY) * (posY - bulletY) < 1600.0f) {
            if (posX > 0.0f && posX < 480.0f && posY > 50.0f && posY < 800.0f) {
                health -= damage;
                if (health <= 0.0f) {
                    die(scene);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void die(PhoenixPlaneScene scene) {
        // Enemy.die checks alive without clearing it, so the payout below runs only on the first
        // death.
        super.die(scene);
        if (alive) {
            scene.effectSet.spawn(1, posX, posY, 0, 10);
            int coinCount = DrawUtil.randomRange(PhoenixPlaneScene.bonusCounter * 1 + 1, PhoenixPlaneScene.bonusCounter * 2 + 4);

            for (int i = 0; i < coinCount; i++) {
                scene.coinSet.spawn(posX, posY);
            }

            PhoenixPlaneScene.score += PhoenixPlaneScene.bonusCounter * 2 + 2;
        }

        alive = false;
    }
}
