/*
 * Flies in from a side edge, curves and leaves. It slides horizontally to targetX and there fires
 * an aimed spread that depends on PhoenixPlaneScene.bonusCounter. It then turns 5 degrees a tick
 * for timer ticks and flies straight on until it is 40 units past the 480x800 playfield. Any
 * bullet within 40 units deals damage, and die adds coins and score on top of Enemy.die.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class CurvingEnemy extends Enemy {

    TextureRegion[] sprites;

    int phase, timer;

    float speed = 10.0f;
    float targetX;
    /**
     * angle is the heading in degrees, used for both motion and drawing. Velocity is speed*(-sin,
     * cos), so 0 is straight down and -90 is rightward.
     */
    float angle, angleStep;
    float vx, vy, dx, dy;

    public CurvingEnemy(TextureRegion[] sprites, float x, float y, float targetX, float timer, int level) {
        this.sprites = sprites;
        this.posX = x;
        this.posY = y;
        this.targetX = targetX;

        // Spawning left of x = 0 means entering rightward (heading -90, turning +5 a tick);
        // otherwise the enemy enters leftward (heading 90, turning -5). vy starts at 0, so the
        // first leg is horizontal.
        if (posX < 0.0f) {
            vx = speed;
            angle = -90.0f;
            angleStep = 5.0f;
        } else {
            vx = -speed;
            angle = 90.0f;
            angleStep = -5.0f;
        }

        this.level = level;
        phase = 0;
        this.timer = (int) timer;
        // Only level % 1000 counts: level 2 with bonusCounter 1 gives 20 + 5 = 25 health.
        health = this.level % 1000 * 10 + PhoenixPlaneScene.bonusCounter * 5;
        alive = true;
    }

    @Override
    public void update(PhoenixPlaneScene scene) {
        float speedRad;
        // These use last tick's vx and vy, so a heading change in phase 1 takes effect one tick
        // later.
        dx = vx * GameScreen.speed;
        dy = vy * GameScreen.speed;
        switch (phase) {
            case 0:
                posX += dx;
                // The sign of dx picks which crossing test applies, and the clamp stops the enemy
                // exactly at targetX.
                if (dx > 0.0f) {
                    if (posX > targetX) {
                        posX = targetX;
                        phase = 1;
                        // bonusCounter 1 fires two bullets with last argument 10 and -10, and 2
                        // fires three with -20, 20 and 0; other values fire nothing. The rightward
                        // branch passes 15 where the leftward one passes 10.
                        if (PhoenixPlaneScene.bonusCounter == 1) {
                            scene.enemyBullets.spawnTowardTarget(1, posX, posY, 15.0f, 10.0f);
                            scene.enemyBullets.spawnTowardTarget(1, posX, posY, 15.0f, -10.0f);
                        } else if (PhoenixPlaneScene.bonusCounter == 2) {
                            scene.enemyBullets.spawnTowardTarget(1, posX, posY, 15.0f, 20.0f);
                            scene.enemyBullets.spawnTowardTarget(1, posX, posY, 15.0f, -20.0f);
                            scene.enemyBullets.spawnTowardTarget(1, posX, posY, 15.0f, 0.0f);
                        }
                    }
                    break;
                }
                if (posX < targetX) {
                    posX = targetX;
                    phase = 1;
                    if (PhoenixPlaneScene.bonusCounter == 1) {
                        scene.enemyBullets.spawnTowardTarget(1, posX, posY, 10.0f, 10.0f);
                        scene.enemyBullets.spawnTowardTarget(1, posX, posY, 10.0f, -10.0f);
                    } else if (PhoenixPlaneScene.bonusCounter == 2) {
                        scene.enemyBullets.spawnTowardTarget(1, posX, posY, 10.0f, 20.0f);
                        scene.enemyBullets.spawnTowardTarget(1, posX, posY, 10.0f, -20.0f);
                        scene.enemyBullets.spawnTowardTarget(1, posX, posY, 10.0f, 0.0f);
                    }
                }
                break;
            case 1:
                posX += dx;
                posY += dy;
                angle += angleStep;
                speedRad = (float) ((angle * Math.PI) / 180.0d);
                vx = (float) (-speed * Math.sin(speedRad));
                vy = (float) (speed * Math.cos(speedRad));
                // The turn lasts timer ticks. E.g. timer 18 turns 90 degrees, so a rightward
                // entrant at -90 ends heading straight down.
                timer--;
                if (timer <= 0) {
                    timer = 0;
                    phase = 2;
                }
                break;
            case 2:
                posX += dx;
                posY += dy;
                // Removal waits until the enemy is 40 units past any edge.
                if (posX < -40.0f || posX > 520.0f || posY < -40.0f || posY > 840.0f) {
                    alive = false;
                    break;
                } else {
                    break;
                }
            default:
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
        // 1600 is 40 squared. Unlike AngledEnemy, damage applies anywhere, even off screen.
        if ((posX - bulletX) * (posX - bulletX) + (posY - bulletY) * (posY - bulletY) < 1600.0f) {
            health -= damage;
            if (health <= 0.0f) {
                die(scene);
            }
            return true;
        }
        return false;
    }

    @Override
    public void die(PhoenixPlaneScene scene) {
        // Enemy.die leaves alive set, so the payout runs only on the first death. E.g.
        // bonusCounter 1 draws coins from randomRange(4, 8) and adds 6 points.
        super.die(scene);
        if (alive) {
            scene.effectSet.spawn(1, posX, posY, 0, 10);
            int coinCount = DrawUtil.randomRange(PhoenixPlaneScene.bonusCounter * 2 + 2, PhoenixPlaneScene.bonusCounter * 3 + 5);

            for (int i = 0; i < coinCount; i++) {
                scene.coinSet.spawn(posX, posY);
            }

            PhoenixPlaneScene.score += PhoenixPlaneScene.bonusCounter * 2 + 4;
        }

        alive = false;
    }
}
