/*
 * Runs a boss enemy that drops in from above the screen to a resting height and then picks one
 * random behaviour after another: idle bobbing, a volley from fixed points, a straight move to a
 * random spot, or a side-to-side sweep that fires fans of bullets. update is a per-frame state
 * machine keyed on state; chooseNextMove writes the next state, timer and the step or target
 * fields, and drift adds vertical bobbing in each active state. hit tests bullets against three
 * boxes and, once health reaches zero, switches to state 20, where explosion effects play until
 * alive is cleared. Once health falls below two thirds of the starting value kept in
 * PhoenixPlaneScene.bossTimer, two side cannons slide out and fire timed salvos.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class SweepBoss extends Enemy {
    /**
     * In state 3 these hold the target point that the move snaps to when it ends; in state 4
     * velocityX keeps the sweep's starting x and velocityY counts the passes back over it.
     */
    float velocityX;
    float velocityY;
    /**
     * Per-frame movement: a state 3 move uses a step of length 15 toward the target, and a sweep
     * uses only stepX at plus or minus 5.
     */
    float stepX;
    float stepY;
    int frameCount;
    TextureRegion[] parts;
    /**
     * 0 is the entry descent, 1 idle, 2 volley, 3 move, 4 sweep and 20 dying; any state other than
     * 20 also runs the cannon logic at the end of update.
     */
    int state;
    int timer;
    /**
     * Stays 0 until health drops below two thirds, then rises by one per frame up to 10; draw
     * moves each cannon 10 px outward per step, and the cannons fire only once it reaches 10.
     */
    int cooldown;
    /**
     * Recoil offsets: set to -10 when that cannon fires, raised by 2 per frame back to 0, and
     * added to the cannon sprite's y in draw.
     */
    int leftCannonState;
    int rightCannonState;
    int leftCannonTimer;
    int rightCannonTimer;
    /**
     * Running total of the bobbing displacement from the resting height, which drift() uses as the
     * spring's pull-back term.
     */
    float velocityDamping;
    final int maxHalfHp = 15;
    /**
     * Vertical bobbing velocity, seeded in [-2, 2) by the constructor.
     */
    float drift;

    /**
     * Does nothing; the boss is removed only when state 20 in update clears alive after its
     * explosion frames.
     */
    @Override
    public final void die(PhoenixPlaneScene scene) {
    }

    @Override
    public final void drawOverlay() {
        // Draws parts[2] once as is and once mirrored 70 px to the left, both moved by
        // StageScene's shadow offsets.
        DrawUtil.drawSpriteAt(parts[2], StageScene.shadowOffsetX + posX, posY - 43.0f + StageScene.shadowOffsetY, -120);
        DrawUtil.drawSpriteMirrored(parts[2], posX - 70.0f + StageScene.shadowOffsetX, posY - 43.0f + StageScene.shadowOffsetY, -120);
    }

    @Override
    public final void draw() {
        // The three Enemy.image sprites get a new random vertical jitter every frame: up to 15 px
        // for the centre one and 10 px for the side ones.
        DrawUtil.drawSpriteAt(Enemy.image, posX - 42.0f, (posY - 270.0f) + (GameScreen.random.nextFloat() * 15.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, (posX - 81.0f) - 42.0f, (posY - 230.0f) + (GameScreen.random.nextFloat() * 10.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, (81.0f + posX) - 42.0f, (posY - 230.0f) + (GameScreen.random.nextFloat() * 10.0f), -1);
        // parts[0] drawn normally and then mirrored 196 px to its left makes up the two halves of
        // the hull.
        DrawUtil.drawSpriteAt(parts[0], posX, posY - 144.0f, -1);
        DrawUtil.drawSpriteMirrored(parts[0], posX - 196.0f, posY - 144.0f, -1);
        // Each cannon slides outward by cooldown * 10 px and rises by its recoil value after
        // firing.
        DrawUtil.drawSpriteAt(parts[1], posX + 45.0f + (cooldown * 10), (posY - 155.0f) + leftCannonState, -1);
        DrawUtil.drawSpriteMirrored(parts[1], posX - 136.0f - (cooldown * 10), (posY - 155.0f) + rightCannonState, -1);
    }

    // Vertical bobbing that pulls back toward the resting height
    private void drift() {
        posY += drift;
        velocityDamping += drift;
        // Spring step: with velocityDamping at 30 and a divisor of 30, drift loses 1 per frame, so
        // the bob turns back toward the rest height; the random ±0.1 nudge on the next line keeps
        // it from settling.
        drift -= velocityDamping / DrawUtil.randomRange(25, 50);
        drift += (GameScreen.random.nextFloat() * 0.2f) - 0.1f;
    }

    // Picks the next behaviour at random; a move to the current spot is re-rolled
    private void chooseNextMove() {
        float dx;
        float dy;
        float dist;
        do {
            // r below 10 means idle for 20 to 80 frames, 10 to 29 means volley, 30 to 59 means
            // sweep, and any higher value means a move to a random point.
            int r = DrawUtil.randomRange(0, 100);
            if (r < 10) {
                timer = DrawUtil.randomRange(20, 80);
                state = 1;
                return;
            }
            if (r < 30) {
                timer = 0;
                state = 2;
                return;
            }
            if (r < 60) {
                if (GameScreen.random.nextFloat() < 0.5d) {
                    stepX = 5.0f;
                } else {
                    stepX = -5.0f;
                }
                // The sweep stores its start x and clears the pass counter that update's state 4
                // raises.
                velocityX = posX;
                velocityY = 0.0f;
                timer = 0;
                state = 4;
                return;
            }
            // Worked move: from (240, 250) to (240, 400) gives dx 0, dy 150 and dist 150, so stepX
            // is 0, stepY is 15 and timer is 10.
            velocityX = DrawUtil.randomRange(180, 300);
            velocityY = DrawUtil.randomRange(150, 350);
            dx = velocityX - posX;
            dy = velocityY - posY;
            dist = (float) Math.sqrt((dx * dx) + (dy * dy));
        } while (dist == 0.0f);
        stepX = (dx * 15.0f) / dist;
        stepY = (15.0f * dy) / dist;
        // Truncating the frame count means the last step can fall short; state 3 snaps to the
        // exact target when the count runs out.
        timer = (int) (dist / 15.0f);
        state = 3;
    }

    /**
     * Starts above the top of the screen at x 240; both cannon timers are drawn separately, so the
     * two salvos are offset from each other.
     */
    public SweepBoss(TextureRegion[] parts, int level) {
        this.drift = (GameScreen.random.nextFloat() * 4.0f) - 2.0f;
        this.parts = parts;
        this.posX = 240.0f;
        this.posY = -200.0f;
        this.level = level;
        this.state = 0;
        this.timer = 0;
        this.cooldown = 0;
        this.rightCannonState = 0;
        this.leftCannonState = 0;
        this.leftCannonTimer = DrawUtil.randomRange(50, 200);
        this.rightCannonTimer = DrawUtil.randomRange(50, 200);
        // Example: level 2 with bonusCounter 1 gives 800*2 + 1000 + 1000 = 3600; both scene fields
        // start at this value.
        this.health = (800 * this.level) + 1000 + (PhoenixPlaneScene.bonusCounter * 1000);
        PhoenixPlaneScene.bossTimer = (int) this.health;
        PhoenixPlaneScene.bossHealth = PhoenixPlaneScene.bossTimer;
        this.alive = true;
    }

    @Override
    public final boolean hit(float bulletX, float bulletY, float damage, PhoenixPlaneScene scene) {
        boolean struck = false;
        // There are three zones: a core box within 40 px across and 80 px vertically, flanks from
        // 40 to 75 px out with a 140 px vertical reach, and a wide band within 190 px across
        // between 140 px above and 20 px below posY.
        if ((Math.abs(posX - bulletX) < 40.0f && Math.abs(posY - bulletY) < 80.0f) || ((Math.abs(posX - bulletX) >= 40.0f && Math.abs(posX - bulletX) < 75.0f && Math.abs(posY - bulletY) < 140.0f) || (Math.abs(posX - bulletX) < 190.0f && bulletY < posY + 20.0f && bulletY > posY - 140.0f))) {
            health -= damage;
            GameSave.bossHit = true;
            // The state < 20 guard makes the score, the player call, the bossTimer reset and the
            // shake happen only once, even though later hits still lower health.
            if (health <= 0.0f && state < 20) {
                PhoenixPlaneScene.score += 500;
                frameCount = 0;
                state = 20;
                timer = 0;
                scene.player.triggerDeath();
                PhoenixPlaneScene.bossTimer = 0;
                GameScreen.shakeFrames = 20;
            }
            struck = true;
        }
        return struck;
    }

    @Override
    public final void update(PhoenixPlaneScene scene) {
        ParticleManager pm = scene.enemyBullets;
        switch (state) {
            case 0:
                // From -200 at 15 per frame, y is exactly 250 on frame 30, which is not above 250;
                // on frame 31 it passes and is clamped back to 250.
                posY += 15.0f;
                if (posY > 250.0f) {
                    posY = 250.0f;
                    state = 1;
                    timer = 20;
                    break;
                }
                break;
            case 1:
                this.timer--;
                if (this.timer <= 0) {
                    chooseNextMove();
                }
                drift();
                break;
            case 2:
                this.timer++;
                // The volley has two stages. First, six bullets per frame come from two points
                // beside the hull at 150, 180 and 210 degrees. Later, a fan is fired from the
                // centre.
                if (this.timer < 20.0f * GameScreen.speed) {
                    pm.spawnAtAngle(2, posX - 85.0f, posY + 30.0f, 180.0f, 15.0f);
                    pm.spawnAtAngle(2, posX - 95.0f, posY + 30.0f, 210.0f, 15.0f);
                    pm.spawnAtAngle(2, posX - 75.0f, posY + 30.0f, 150.0f, 15.0f);
                    pm.spawnAtAngle(2, 85.0f + posX, posY + 30.0f, 180.0f, 15.0f);
                    pm.spawnAtAngle(2, 95.0f + posX, posY + 30.0f, 150.0f, 15.0f);
                    pm.spawnAtAngle(2, 75.0f + posX, posY + 30.0f, 210.0f, 15.0f);
                } else if (this.timer > 60.0f * GameScreen.speed && this.timer < 80.0f * GameScreen.speed && (this.timer % 10 == 3 || this.timer % 10 == 4 || this.timer % 10 == 5)) {
                    int power = this.timer % 10;
                    for (int i = 0; i < 9; i++) {
                        pm.spawnAtAngle(1, posX, posY, (i * 20) - 80 + 180, power + 6);
                        pm.spawnAtAngle(1, posX, posY, ((i * 20) - 80) - 3 + 180, power + 6);
                        pm.spawnAtAngle(1, posX, posY, (i * 20) - 80 + 3 + 180, power + 6);
                    }
                } else if (this.timer >= 120) {
                    chooseNextMove();
                }
                drift();
                break;
            case 3:
                posX += stepX;
                posY += stepY;
                this.timer--;
                // The timer goes below zero one frame after the last full step; the position then
                // snaps to the target, which removes both the rounding error and any bobbing
                // picked up on the way.
                if (this.timer < 0) {
                    this.timer = 0;
                    posX = velocityX;
                    posY = velocityY;
                    chooseNextMove();
                }
                drift();
                break;
            case 4:
                posX += stepX;
                this.timer++;
                // timer counts 0 to 79 and then wraps; bullets fire only in the first 39 frames of
                // each cycle, on frames picked by timer % 10.
                if (this.timer < 40) {
                    if (this.timer % 10 == 1) {
                        for (int i = 0; i < 3; i++) {
                            pm.spawnAtAngle(1, posX, posY, (i * 30) - 30 + 180, 10.0f);
                        }
                    } else if (this.timer % 10 == 2.0f * GameScreen.speed) {
                        for (int i = 0; i < 3; i++) {
                            pm.spawnAtAngle(1, posX, posY, ((i * 30) - 30) - 2 + 180, 10.0f);
                            pm.spawnAtAngle(1, posX, posY, (i * 30) - 30 + 2 + 180, 10.0f);
                        }
                    } else if (this.timer % 10 == 3.0f * GameScreen.speed) {
                        for (int i = 0; i < 3; i++) {
                            pm.spawnAtAngle(1, posX, posY, ((i * 30) - 30) - 5 + 180, 10.0f);
                            pm.spawnAtAngle(1, posX, posY, (i * 30) - 30 + 5 + 180, 10.0f);
                        }
                    } else if (this.timer % 10 == 4.0f * GameScreen.speed) {
                        for (int i = 0; i < 3; i++) {
                            pm.spawnAtAngle(1, posX, posY, ((i * 30) - 30) - 3 + 180, 10.0f);
                            pm.spawnAtAngle(1, posX, posY, (i * 30) - 30 + 3 + 180, 10.0f);
                        }
                    } else if (this.timer % 10 == 5.0f * GameScreen.speed) {
                        for (int i = 0; i < 3; i++) {
                            pm.spawnAtAngle(1, posX, posY, (i * 30) - 30 + 180, 10.0f);
                        }
                    }
                } else if (this.timer >= 80) {
                    this.timer = 0;
                }
                // Count passes over the start point; after a few, go back to idling
                if (Math.abs(posX - velocityX) < Math.abs(stepX)) {
                    velocityY += 1.0f;
                    if (velocityY > 3.0f) {
                        state = 1;
                        this.timer = 50;
                    }
                }
                // The sweep turns around at x 150 and x 330; using abs keeps the direction right
                // even if the boss moved past a bound.
                if (posX < 150.0f) {
                    stepX = Math.abs(stepX);
                } else if (posX > 330.0f) {
                    stepX = -Math.abs(stepX);
                }
                drift();
                break;
            case 20:
                this.frameCount++;
                for (int i = 0; i < 3; i++) {
                    // Two nested 50% checks give each spawn a 1 in 4 chance, so up to six effects
                    // can appear per frame.
                    if (GameScreen.random.nextFloat() < 0.5d && GameScreen.random.nextFloat() < 0.5d) {
                        scene.effectSet.spawn(DrawUtil.randomRange(1, 3), posX + DrawUtil.randomRange(-180, 180), posY + DrawUtil.randomRange(-110, 20), 0, DrawUtil.randomRange(6, 15));
                    }
                    if (GameScreen.random.nextFloat() < 0.5d && GameScreen.random.nextFloat() < 0.5d) {
                        scene.effectSet.spawn(DrawUtil.randomRange(1, 3), posX + DrawUtil.randomRange(-100, 100), posY + DrawUtil.randomRange(-100, 100), 0, DrawUtil.randomRange(6, 15));
                    }
                }
                // alive is cleared once frameCount passes 70; the return skips the cannon logic
                // and leaves bossHealth at its last value.
                if (this.frameCount > 70) {
                    this.alive = false;
                }
                return;
        }
        // Side cannons open up once health falls below two thirds
        if (this.cooldown >= 10) {
            // After a shot's -10, five frames of +2 bring the recoil back to 0.
            if (this.leftCannonState < 0) {
                this.leftCannonState += 2;
                if (this.leftCannonState >= 0) {
                    this.leftCannonState = 0;
                }
            }
            if (this.rightCannonState < 0) {
                this.rightCannonState += 2;
                if (this.rightCannonState >= 0) {
                    this.rightCannonState = 0;
                }
            }
            this.leftCannonTimer--;
            if (this.leftCannonTimer <= 0) {
                // Nine bullets come from posX + 145 at x offsets up to ±35, with the second value
                // falling from 15 at the centre to 11 at the outer pair.
                pm.spawnWithVelocity(2, 145.0f + posX, posY + 45.0f, 0.0f, 15.0f, 0.0f);
                pm.spawnWithVelocity(2, (145.0f + posX) - 15.0f, posY + 47.0f, 0.0f, 14.0f, 0.0f);
                pm.spawnWithVelocity(2, 145.0f + posX + 15.0f, posY + 47.0f, 0.0f, 14.0f, 0.0f);
                pm.spawnWithVelocity(2, (145.0f + posX) - 25.0f, posY + 49.0f, 0.0f, 13.5f, 0.0f);
                pm.spawnWithVelocity(2, 145.0f + posX + 25.0f, posY + 49.0f, 0.0f, 13.5f, 0.0f);
                pm.spawnWithVelocity(2, (145.0f + posX) - 35.0f, posY + 50.0f, 0.0f, 12.0f, 0.0f);
                pm.spawnWithVelocity(2, 145.0f + posX + 35.0f, posY + 50.0f, 0.0f, 12.0f, 0.0f);
                pm.spawnWithVelocity(2, (145.0f + posX) - 30.0f, posY + 50.0f, 0.0f, 11.0f, 0.0f);
                pm.spawnWithVelocity(2, 145.0f + posX + 30.0f, posY + 50.0f, 0.0f, 11.0f, 0.0f);
                this.leftCannonState = -10;
                this.leftCannonTimer = DrawUtil.randomRange(50, 200);
            }
            this.rightCannonTimer--;
            if (this.rightCannonTimer <= 0) {
                // This is the same nine-bullet salvo, mirrored to posX - 145.
                pm.spawnWithVelocity(2, posX - 145.0f, posY + 45.0f, 0.0f, 15.0f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) - 15.0f, posY + 47.0f, 0.0f, 14.0f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) + 15.0f, posY + 47.0f, 0.0f, 14.0f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) - 25.0f, posY + 49.0f, 0.0f, 13.5f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) + 25.0f, posY + 49.0f, 0.0f, 13.5f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) - 35.0f, posY + 50.0f, 0.0f, 12.0f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) + 35.0f, posY + 50.0f, 0.0f, 12.0f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) - 30.0f, posY + 50.0f, 0.0f, 11.0f, 0.0f);
                pm.spawnWithVelocity(2, (posX - 145.0f) + 30.0f, posY + 50.0f, 0.0f, 11.0f, 0.0f);
                this.rightCannonState = -10;
                this.rightCannonTimer = DrawUtil.randomRange(50, 200);
            }
        } else if (health < (PhoenixPlaneScene.bossTimer * 2) / 3) {
            this.cooldown++;
        }
        // The health is copied to the scene every frame; this is skipped once the boss is dying.
        PhoenixPlaneScene.bossHealth = (int) health;
    }
}
