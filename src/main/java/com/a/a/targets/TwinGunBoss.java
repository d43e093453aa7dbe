/*
 * Runs a boss that drops in to y 200 and then bobs in place while firing. One frame counter drives
 * a repeating attack schedule: side bursts, a rotating five-arm spread, then streams of bullets
 * straight down. Meanwhile two side guns each run their own cycle: they wait, pick a random or
 * player-aimed angle, turn toward it one degree per frame, and fire a short fanned burst. hit
 * lowers health only in the fighting phases 1 to 9; at zero it switches to phase 10, where
 * frameCount is reused for about 70 frames of explosions before alive is cleared.
 */
package com.a.a.targets;

import android.util.Log;

import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.Player;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.GLRenderer;
import com.jallatro.render.TextureRegion;

public final class TwinGunBoss extends Enemy {
    float velocityX;
    float velocityY;
    /**
     * Target angles in degrees chosen when a gun leaves its waiting state; 0 points the muzzle
     * straight down from the pivot.
     */
    int leftAimAngle;
    int rightAimAngle;
    /**
     * In phases 1 to 9 this counts the attack schedule, which wraps at 300; in phase 10 it counts
     * explosion frames.
     */
    int frameCount;
    TextureRegion[] parts;
    int phase;
    int unusedCounter;
    /**
     * Recoil for each gun: set to 10 when a burst starts and lowered by 2 per frame; draw adds it
     * to 30 for that gun's sprite.
     */
    int rightCooldown;
    int leftCooldown;
    /**
     * The angle each gun currently points at, moved one degree per frame toward its aim angle.
     */
    int rightCurrentAngle;
    int leftCurrentAngle;
    /**
     * Gun states: 0 waiting on the timer, 1 turning, 2 firing; both start at Java's default of 0.
     */
    int leftGunState;
    int rightGunState;
    /**
     * Timers count down while waiting and up while firing.
     */
    int leftTimer;
    int rightTimer;

    public TwinGunBoss(TextureRegion[] parts, int level) {
        this.parts = parts;
        this.posX = 240.0f;
        this.posY = -200.0f;
        this.level = level;
        this.phase = 0;
        this.unusedCounter = 0;
        this.rightCooldown = 0;
        this.leftCooldown = 0;
        this.rightCurrentAngle = 0;
        this.leftCurrentAngle = 0;
        this.leftTimer = DrawUtil.randomRange(50, 100);
        this.rightTimer = DrawUtil.randomRange(50, 100);
        // Example: level 2 with bonusCounter 1 gives 500*2 + 600 + 200 = 1800, which also becomes
        // the scene's starting bossTimer and bossHealth.
        this.health = (500 * this.level) + 600 + (200 * PhoenixPlaneScene.bonusCounter);
        Log.d("***create boss***", PhoenixPlaneScene.bonusCounter + "   " + this.level + "   " + this.health);
        PhoenixPlaneScene.bossTimer = (int) this.health;
        PhoenixPlaneScene.bossHealth = PhoenixPlaneScene.bossTimer;
        this.alive = true;
    }

    @Override
    public final boolean hit(float bulletX, float bulletY, float damage, PhoenixPlaneScene scene) {
        // There are two zones: a wide wing band within 230 px across and up to 120 px above posY,
        // and a tall body box within 75 px across and 170 px vertically.
        if ((Math.abs(posX - bulletX) < 230.0f && bulletY < posY && bulletY > posY - 120.0f) || (Math.abs(posX - bulletX) < 75.0f && Math.abs(posY - bulletY) < 170.0f)) {
            // Damage only counts while the boss is in its fighting phases
            if (phase > 0 && phase < 10) {
                health -= damage;
                GameSave.bossHit = true;
                if (health <= 0.0f) {
                    PhoenixPlaneScene.score += 500;
                    this.frameCount = 0;
                    this.phase = 10;
                    scene.player.triggerDeath();
                    PhoenixPlaneScene.bossTimer = 0;
                    GameScreen.shakeFrames = 20;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final void die(PhoenixPlaneScene scene) {
    }

    @Override
    public final void drawOverlay() {
        // Draws parts[2] once as is and once mirrored 69 px to the left, both moved by
        // StageScene's shadow offsets.
        DrawUtil.drawSpriteAt(parts[2], StageScene.shadowOffsetX + posX, posY - 49.0f + StageScene.shadowOffsetY, -120);
        DrawUtil.drawSpriteMirrored(parts[2], posX - 69.0f + StageScene.shadowOffsetX, posY - 49.0f + StageScene.shadowOffsetY, -120);
    }

    @Override
    public final void draw() {
        // The four Enemy.image sprites get a fresh random vertical jitter every frame: up to 15 px
        // for the outer pair and 10 px for the inner pair.
        DrawUtil.drawSpriteAt(Enemy.image, 169.0f + posX, (posY - 232.0f) + (GameScreen.random.nextFloat() * 15.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, posX - 169.0f - 152.0f, (posY - 232.0f) + (GameScreen.random.nextFloat() * 15.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, posX, (posY - 228.0f) + (GameScreen.random.nextFloat() * 10.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, posX - 152.0f, (posY - 228.0f) + (GameScreen.random.nextFloat() * 10.0f), -1);
        DrawUtil.drawSpriteAt(parts[0], posX, posY - 166.0f, -1);
        DrawUtil.drawSpriteMirrored(parts[0], posX - 235.0f, posY - 166.0f, -1);
        // Both guns pivot 119 px from the centre at their current angles. The left one is drawn
        // through GLRenderer with -1.0f and 1.0f arguments. Both receive 30 plus their cooldown,
        // so that argument goes from 40 back to 30 over five frames after a burst starts.
        DrawUtil.drawSpriteRotated(parts[1], 119.0f + posX, posY - 29.0f, rightCurrentAngle, 33.0f, 30 + rightCooldown, -1);
        GLRenderer.getInstance().drawRotatedTexture(parts[1], posX - 119.0f, posY - 29.0f, 33.0f, 30 + leftCooldown, -1.0f, 1.0f, leftCurrentAngle, -1);
    }

    @Override
    public final void update(PhoenixPlaneScene scene) {
        switch (phase) {
            case 0:
                // At 10 per frame from -200, the boss reaches 200 exactly on frame 40.
                posY += 10.0f;
                if (posY >= 200.0f) {
                    posY = 200.0f;
                    phase = 1;
                    velocityX = 0.0f;
                    velocityY = (GameScreen.random.nextFloat() * 4.0f) - 2.0f;
                    break;
                }
                break;
            case 1:
                // This is the same spring bob used elsewhere: velocityY is the speed, and
                // velocityX collects the offset that pulls it back, with a random divisor and a
                // ±0.1 nudge.
                posY += velocityY;
                velocityX += velocityY;
                velocityY -= velocityX / DrawUtil.randomRange(25, 50);
                velocityY += (GameScreen.random.nextFloat() * 0.2f) - 0.1f;
                break;
            case 10:
                frameCount++;
                for (int i = 0; i < 3; i++) {
                    // Two nested 50% checks give each spawn a 1 in 4 chance; the spawn boxes match
                    // the two hit zones.
                    if (GameScreen.random.nextFloat() < 0.5d && GameScreen.random.nextFloat() < 0.5d) {
                        scene.effectSet.spawn(DrawUtil.randomRange(1, 3), posX + DrawUtil.randomRange(-230, 230), posY + DrawUtil.randomRange(-120, 0), 0, DrawUtil.randomRange(6, 15));
                    }
                    if (GameScreen.random.nextFloat() < 0.5d && GameScreen.random.nextFloat() < 0.5d) {
                        scene.effectSet.spawn(DrawUtil.randomRange(1, 3), posX + DrawUtil.randomRange(-75, 75), posY + DrawUtil.randomRange(-170, 170), 0, DrawUtil.randomRange(6, 15));
                    }
                }
                if (frameCount > 70) {
                    alive = false;
                    break;
                }
                break;
        }
        if (phase > 0 && phase < 10) {
            ParticleManager pm = scene.enemyBullets;
            this.frameCount++;
            // Side bursts: step = (frameCount - 10) / 4, so frame 14 gives step 1, with angles 170
            // on the left and 190 on the right at speed 11.
            if (this.frameCount >= 10.0f * GameScreen.speed && this.frameCount < 20.0f * GameScreen.speed && this.frameCount % 4 == 2) {
                int step = (this.frameCount - 10) / 4;
                pm.spawnAtAngle(2, posX - 200.0f, posY - 60.0f, 180 - (step * 10), step + 10);
                pm.spawnAtAngle(2, posX + 200.0f, posY - 60.0f, (step * 10) + 180, step + 10);
            } else if (this.frameCount >= 60.0f * GameScreen.speed && this.frameCount < 140.0f * GameScreen.speed && (this.frameCount % 15 == 1 || this.frameCount % 15 == 3 || this.frameCount % 15 == 5)) {
                // Example with speed 1: frame 61 gives (31 / 15) - 2 = 0, with arms at 0, 72, 144,
                // 216 and 288 degrees; frame 76 gives turn 1, turning the whole pattern 20
                // degrees. Each arm fires seven bullets from -9 to +9 degrees in 3-degree steps.
                int turn = ((this.frameCount - 30) / 15) - 2;
                for (int arm = 0; arm < 5; arm++) {
                    pm.spawnAtAngle(1, posX, posY, (turn * 20) + (arm * 72), 10.0f);
                    pm.spawnAtAngle(1, posX, posY, ((turn * 20) + (arm * 72)) - 3, 10.0f);
                    pm.spawnAtAngle(1, posX, posY, (turn * 20) + (arm * 72) + 3, 10.0f);
                    pm.spawnAtAngle(1, posX, posY, ((turn * 20) + (arm * 72)) - 6, 10.0f);
                    pm.spawnAtAngle(1, posX, posY, (turn * 20) + (arm * 72) + 6, 10.0f);
                    pm.spawnAtAngle(1, posX, posY, ((turn * 20) + (arm * 72)) - 9, 10.0f);
                    pm.spawnAtAngle(1, posX, posY, (turn * 20) + (arm * 72) + 9, 10.0f);
                }
            }
            // With speed 1, the straight-down streams fire on frames 190, 193, 196 and 199, skip
            // 202 through 208 because frameCount % 21 is 12 or more, and fire again from 211.
            if (this.frameCount >= 190.0f * GameScreen.speed && this.frameCount < 240.0f * GameScreen.speed
                    && this.frameCount % 3 == 1 && this.frameCount % 21 > 0 && this.frameCount % 21 < 12) {
                pm.spawnAtAngle(2, posX - 90.0f, posY + 40.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX + 90.0f, posY + 40.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX - 113.0f, posY + 30.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX + 113.0f, posY + 30.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX - 137.0f, posY + 22.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX + 137.0f, posY + 22.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX - 159.0f, posY + 2.0f, 180.0f, 20.0f);
                pm.spawnAtAngle(2, posX + 159.0f, posY + 2.0f, 180.0f, 20.0f);
            } else if (this.frameCount >= 300) {
                this.frameCount = 0;
            }
            if (this.leftCooldown > 0) {
                this.leftCooldown -= 2;
            }
            // Left gun: wait, turn toward the aim angle, then fire a short burst
            switch (this.leftGunState) {
                case 0:
                    this.leftTimer--;
                    if (this.leftTimer <= 0) {
                        if (GameScreen.random.nextFloat() < 0.4d) {
                            this.leftAimAngle = DrawUtil.randomRange(-30, 30);
                        } else {
                            // atan2(gun x - player x, player y - gun y) in degrees is 0 when the
                            // player is straight below the gun and 90 when the player is level
                            // with it and 100 px to its left.
                            this.leftAimAngle = (int) ((Math.atan2((posX - 119.0f) - Player.posX, Player.posY - (posY - 29.0f)) * 180.0d) / Math.PI);
                        }
                        this.leftTimer = 0;
                        this.leftGunState = 1;
                        break;
                    }
                    break;
                case 1:
                    // Turning costs one frame per degree; going from 0 to 30 takes 30 frames, and
                    // the frame after that switches to firing.
                    if (this.leftCurrentAngle < this.leftAimAngle) {
                        this.leftCurrentAngle++;
                        break;
                    } else if (this.leftCurrentAngle > this.leftAimAngle) {
                        this.leftCurrentAngle--;
                        break;
                    } else {
                        this.leftTimer = 0;
                        this.leftGunState = 2;
                        break;
                    }
                case 2:
                    this.leftTimer++;
                    if (this.leftTimer == 5) {
                        this.leftCooldown = 10;
                    }
                    // With speed 1 this fires on timer values 5 to 11, because the check for more
                    // than 10 comes after the shot. That makes seven bullets with heading offsets
                    // -2 to +4 and speeds 8 to 14.
                    if (this.leftTimer >= 5.0f * GameScreen.speed) {
                        int angle = this.leftTimer - 7;
                        double r = (this.leftCurrentAngle * 3.1415f) / 180.0f;
                        // The muzzle is 100 px from the pivot along the gun's angle, using 3.1415
                        // for pi; at angle 0 it sits 100 px below the pivot.
                        pm.spawnAtAngle(2, (float) ((posX - 119.0f) - (100.0d * Math.sin(r))), (float) ((posY - 29.0f) + (Math.cos(r) * 100.0d)), (this.leftCurrentAngle + 180) - angle, angle + 10);
                    }
                    if (this.leftTimer > 10) {
                        // After a burst the gun waits 50 to 200 frames, longer than the 50 to 100
                        // of its first wait.
                        this.leftTimer = DrawUtil.randomRange(50, 200);
                        this.leftGunState = 0;
                        break;
                    }
                    break;
            }
            if (this.rightCooldown > 0) {
                this.rightCooldown -= 2;
            }
            // Right gun: same cycle as the left one
            switch (this.rightGunState) {
                case 0:
                    this.rightTimer--;
                    if (this.rightTimer <= 0) {
                        if (GameScreen.random.nextFloat() < 0.4d) {
                            this.rightAimAngle = DrawUtil.randomRange(-30, 30);
                        } else {
                            this.rightAimAngle = (int) ((Math.atan2((posX + 119.0f) - Player.posX, Player.posY - (posY - 29.0f)) * 180.0d) / Math.PI);
                        }
                        this.rightTimer = 0;
                        this.rightGunState = 1;
                        break;
                    }
                    break;
                case 1:
                    if (this.rightCurrentAngle < this.rightAimAngle) {
                        this.rightCurrentAngle++;
                        break;
                    } else if (this.rightCurrentAngle > this.rightAimAngle) {
                        this.rightCurrentAngle--;
                        break;
                    } else {
                        this.rightTimer = 0;
                        this.rightGunState = 2;
                        break;
                    }
                case 2:
                    this.rightTimer++;
                    if (this.rightTimer == 5) {
                        this.rightCooldown = 10;
                    }
                    if (this.rightTimer >= 5.0f * GameScreen.speed) {
                        int angle = this.rightTimer - 7;
                        double r = (this.rightCurrentAngle * 3.1415f) / 180.0f;
                        // The right gun adds the offset instead of subtracting it, so its burst
                        // fans the opposite way to the left gun's.
                        pm.spawnAtAngle(2, (float) ((119.0f + posX) - (100.0d * Math.sin(r))), (float) ((posY - 29.0f) + (Math.cos(r) * 100.0d)), this.rightCurrentAngle + 180 + angle, angle + 10);
                    }
                    if (this.rightTimer > 10) {
                        this.rightTimer = DrawUtil.randomRange(50, 200);
                        this.rightGunState = 0;
                        break;
                    }
                    break;
            }
        }
        // Health is copied to the scene every frame, including during entry and death.
        PhoenixPlaneScene.bossHealth = (int) health;
    }
}
