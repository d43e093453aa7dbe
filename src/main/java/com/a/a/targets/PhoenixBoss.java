/*
 * Runs a second boss whose hull patterns are chosen by phase, while two animated arms, two beam
 * emitters and a wandering movement routine run alongside. Each update advances one frame in this
 * order: the phase switch (descent, pause, attack patterns, death), a spring bob, the intro
 * countdown or the movement state machine, the right and left arm state machines, the two beam
 * countdowns, and finally the decay of hand offsets and arm flashes. The movement routine only
 * starts after health falls to half and the 20-frame intro countdown has run out. hit lowers
 * health only once the boss is below y = 100 and switches to phase 20 at zero, which update plays
 * out before clearing alive. draw reads the same fields to place the hull, hands and arms.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class PhoenixBoss extends Enemy {
    /**
     * Reused: first the y where the descent stops (200-300), then a round counter for phases 2 and
     * 3, which phase 1 resets to 0.
     */
    int attackStep;
    /**
     * Frames spent in phase 20.
     */
    int exitTimer;
    /**
     * Degrees, kept within [-20, 20] by the sweep state; at 0 the arm's burst centre sits 90 px
     * straight below its pivot.
     */
    int leftArmAngle;
    /**
     * 0 waiting, 1 firing a ring burst, 2 sweeping the angle.
     */
    int leftArmState;
    /**
     * +1 or -1 degree per frame while sweeping, reversed at the ±20 limits.
     */
    int leftArmSweep;
    int leftArmTimer;
    /**
     * Countdown to a short beam burst from the emitter at posX + 75; rightBeamTimer drives the one
     * at posX - 75.
     */
    int leftBeamTimer;
    /**
     * Set to 6 when the left arm fires, lowered by 2 per frame and drawn as leftFlash + 37.
     */
    int leftFlash;
    /**
     * Set to -10 just before a beam and raised by 2 per frame back to 0; it lifts the left hand
     * sprite.
     */
    int leftHandOffset;
    /**
     * Starts at 20 and counts down only once health is at or below half of bossTimer. While it is
     * above 0 the boss does not wander, and draw shows two sprites[1] pieces scaled by
     * introTimer*0.05, which is 1.0 at 20 and 0 at 0.
     */
    int introTimer;
    /**
     * 0 waiting for moveTimer, 1 stepping toward targetX/targetY.
     */
    int moveState;
    int moveTimer;
    int phase;
    int phaseTimer;
    final int shotDelay;
    /**
     * Per-frame step of length 6 toward the current target.
     */
    float stepX;
    float stepY;
    float targetX;
    float targetY;
    float bobOffset;
    float bobVelocity;
    int rightArmAngle;
    int rightArmState;
    int rightArmSweep;
    int rightArmTimer;
    int rightBeamTimer;
    int rightFlash;
    int rightHandOffset;
    /**
     * How many times phase 3 has reached an end of its ±5 sweep.
     */
    int swingCount;
    TextureRegion[] sprites;

    public PhoenixBoss(TextureRegion[] textureRegions, int i) {
        shotDelay = 6;
        bobVelocity = GameScreen.random.nextFloat() * 4.0f - 2.0f;
        sprites = textureRegions;
        posX = 240.0f;
        // Starts above the top at y = -200; phase 0 brings it down 6 px per frame.
        posY = -200.0f;
        level = i;
        phase = 0;
        phaseTimer = 0;
        // Here attackStep is the height where the descent stops.
        attackStep = DrawUtil.randomRange(200, 300);
        leftBeamTimer = DrawUtil.randomRange(20, 200);
        rightBeamTimer = DrawUtil.randomRange(20, 200);
        leftArmAngle = 0;
        rightArmAngle = 0;
        leftArmState = 0;
        rightArmState = 0;
        leftFlash = 0;
        rightFlash = 0;
        leftHandOffset = 0;
        rightHandOffset = 0;
        rightArmTimer = DrawUtil.randomRange(20, 200);
        leftArmTimer = DrawUtil.randomRange(20, 200);
        introTimer = 20;
        // Example: level 2 with bonusCounter 1 gives 2000 + 1500 + 1000 = 4500.
        health = (float) (((this.level * 1000) + 1500) + (PhoenixPlaneScene.bonusCounter * 1000));
        // bossTimer keeps this starting value as the half-health reference that introTimer checks.
        PhoenixPlaneScene.bossTimer = (int) this.health;
        PhoenixPlaneScene.bossHealth = PhoenixPlaneScene.bossTimer;
        this.alive = true;
    }

    @Override // com.a.a.targets.Enemy
    public final void draw() {
        // Two Enemy.image sprites jitter 0-10 px vertically on every draw.
        DrawUtil.drawSpriteAt(Enemy.image, (this.posX + 30.0f) - 42.0f, (this.posY - 202.0f) + (GameScreen.random.nextFloat() * 10.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, (this.posX - 30.0f) - 42.0f, (this.posY - 202.0f) + (GameScreen.random.nextFloat() * 10.0f), -1);
        // The hull is sprites[0] plus a mirrored copy 67 px to the left.
        DrawUtil.drawSpriteAt(this.sprites[0], this.posX, this.posY - 87.0f, -1);
        DrawUtil.drawSpriteMirrored(this.sprites[0], this.posX - 67.0f, this.posY - 87.0f, -1);
        if (this.introTimer > 0) {
            // The fifth value, introTimer*0.05 (negated for the left piece), goes from 1.0 to 0 as
            // introTimer runs down.
            DrawUtil.drawSprite(this.sprites[1], this.posX + 85.0f, this.posY, 6.0f, 46.0f, this.introTimer * 0.05f, 1.0f, -1);
            DrawUtil.drawSprite(this.sprites[1], this.posX - 85.0f, this.posY, 6.0f, 46.0f, -(this.introTimer * 0.05f), 1.0f, -1);
        }
        // Hands ride up by their offsets when a beam is about to fire.
        DrawUtil.drawSpriteAt(this.sprites[2], this.posX + 50.0f, (this.posY - 60.0f) + this.rightHandOffset, -1);
        DrawUtil.drawSpriteMirrored(this.sprites[2], (this.posX - 50.0f) - 63.0f, (this.posY - 60.0f) + this.leftHandOffset, -1);
        // Arms rotate by their angles; flash + 37 is 37 at rest and 43 just after a burst.
        DrawUtil.drawSpriteRotated(this.sprites[3], this.posX + 36.0f, this.posY + 36.0f, this.rightArmAngle, 10.0f, this.rightFlash + 37, -1);
        DrawUtil.drawSpriteFlipped(this.sprites[3], this.posX - 36.0f, this.posY + 36.0f, this.leftArmAngle, 10.0f, this.leftFlash + 37, -1.0f, 1.0f, -1);
    }

    @Override // com.a.a.targets.Enemy
    public final void drawOverlay() {
    }

    @Override // com.a.a.targets.Enemy
    public final boolean hit(float x, float y, float damage, PhoenixPlaneScene scene) {
        // Box test: within 100 px horizontally and 75 px vertically of the centre.
        if (!(Math.abs(this.posX - x) < 100.0f && Math.abs(this.posY - y) < 75.0f)) {
            return false;
        }
        // Shots are absorbed without damage until the boss has moved down into the screen.
        if (this.posY <= 100.0f) {
            return true;
        }
        this.health -= damage;
        GameSave.bossHit = true;
        // The phase < 20 test makes the score bonus, phase change and shake happen only once.
        if (this.health <= 0.0f && this.phase < 20) {
            PhoenixPlaneScene.score += 500;
            this.exitTimer = 0;
            this.phase = 20;
            this.phaseTimer = 0;
            scene.player.triggerDeath();
            PhoenixPlaneScene.bossTimer = 0;
            GameScreen.shakeFrames = 20;
        }
        return true;
    }

    @Override // com.a.a.targets.Enemy
    public final void update(PhoenixPlaneScene scene) {
        ParticleManager manager = scene.enemyBullets;
        switch (this.phase) {
            case 0:
                this.posY += 6.0f;
                // Example: with attackStep 250, 75 frames reach exactly 250, which is not past it;
                // the 76th reaches 256 and is clamped back to 250.
                if (this.posY > this.attackStep) {
                    this.posY = (float) this.attackStep;
                    this.phaseTimer = 20;
                    this.phase = 1;
                }
                break;
            case 1:
                this.phaseTimer--;
                // After its pause, phase 1 always goes on to phase 4 and resets attackStep and
                // swingCount for the counting patterns.
                if (this.phaseTimer <= 0) {
                    this.phaseTimer = 0;
                    this.phase = 4;
                    this.attackStep = 0;
                    this.swingCount = 0;
                }
                break;
            case 2:
                this.phaseTimer++;
                // On the frame equal to 3*speed, the right side fires 24 bullets: two spiral arms
                // of 12 around (posX+70, posY+10), at radius 50-4i (50 down to 6) and angles
                // baseAngle ± 15i, all sharing the direction baseAngle+180. baseAngle advances 36
                // degrees per round.
                if (this.phaseTimer == 3.0f * GameScreen.speed) {
                    int baseAngle = this.attackStep * 36;
                    for (int i = 0; i < 12; i++) {
                        manager.spawnAtAngle(1, (float) (this.posX + 70.0f - (50 - i * 4) * Math.sin((i * 15 + baseAngle) * Math.PI / 180.0)), (float) (this.posY + 10.0f + (50 - i * 4) * Math.cos((i * 15 + baseAngle) * Math.PI / 180.0)), baseAngle + 180, 10.0f);
                        manager.spawnAtAngle(1, (float) (this.posX + 70.0f - (50 - i * 4) * Math.sin((baseAngle - i * 15) * Math.PI / 180.0)), (float) (this.posY + 10.0f + (50 - i * 4) * Math.cos((baseAngle - i * 15) * Math.PI / 180.0)), baseAngle + 180, 10.0f);
                    }
                    break;
                } else if (this.phaseTimer == 6.0f * GameScreen.speed) {
                    int baseAngle = -this.attackStep * 36;
                    for (int i = 0; i < 12; i++) {
                        manager.spawnAtAngle(1, (float) (this.posX - 70.0f - (50 - i * 4) * Math.sin((i * 15 + baseAngle) * Math.PI / 180.0)), (float) (10.0f + this.posY + (50 - i * 4) * Math.cos((i * 15 + baseAngle) * Math.PI / 180.0)), baseAngle + 180, 10.0f);
                        manager.spawnAtAngle(1, (float) (this.posX - 70.0f - (50 - i * 4) * Math.sin((baseAngle - i * 15) * Math.PI / 180.0)), (float) (10.0f + this.posY + (50 - i * 4) * Math.cos((baseAngle - i * 15) * Math.PI / 180.0)), baseAngle + 180, 10.0f);
                    }
                    break;
                } else if (this.phaseTimer >= 7) {
                    this.attackStep++;
                    if (this.attackStep > 10) {
                        this.phaseTimer = DrawUtil.randomRange(100, 150);
                        this.phase = 1;
                        break;
                    } else {
                        this.phaseTimer = 0;
                    }
                }
                break;
            case 3:
                this.phaseTimer++;
                // Bullets fire on the frames from 2*speed to 4*speed; outside that window, frame 5
                // or later ends the round.
                if (this.phaseTimer < 2.0f * GameScreen.speed || this.phaseTimer > 4.0f * GameScreen.speed) {
                    if (this.phaseTimer >= 5) {
                        // attackStep walks up to 5, down to -5, then up to 5 again, and each end
                        // raises swingCount. From 0 that is 5 + 10 + 10 = 25 rounds before the
                        // third end returns to phase 1.
                        if (this.swingCount % 2 == 0) {
                            this.attackStep++;
                            if (this.attackStep >= 5) {
                                this.swingCount++;
                            }
                        } else {
                            this.attackStep--;
                            if (this.attackStep <= -5) {
                                this.swingCount++;
                            }
                        }
                        if (this.swingCount >= 3) {
                            this.phaseTimer = DrawUtil.randomRange(100, 150);
                            this.phase = 1;
                            break;
                        } else {
                            this.phaseTimer = 0;
                        }
                    }
                } else {
                    // Three bullets 3 degrees apart, aimed attackStep*18 degrees off 180, so ±5
                    // steps swing the aim by ±90.
                    manager.spawnAtAngle(1, this.posX, this.posY + 60.0f, (this.attackStep * 18) + 180, 10.0f);
                    manager.spawnAtAngle(1, this.posX, this.posY + 60.0f, (this.attackStep * 18) + 3 + 180, 10.0f);
                    manager.spawnAtAngle(1, this.posX, this.posY + 60.0f, (this.attackStep * 18) - 3 + 180, 10.0f);
                    break;
                }
                break;
            case 4:
                this.phaseTimer++;
                // Every frame for 50 frames, three points each fire a pair of bullets at 160 and
                // 200, 20 degrees either side of 180.
                manager.spawnAtAngle(2, this.posX, this.posY + 90.0f, 160.0f, 20.0f);
                manager.spawnAtAngle(2, this.posX, this.posY + 90.0f, 200.0f, 20.0f);
                manager.spawnAtAngle(2, this.posX + 75.0f, this.posY + 70.0f, 160.0f, 20.0f);
                manager.spawnAtAngle(2, this.posX + 75.0f, this.posY + 70.0f, 200.0f, 20.0f);
                manager.spawnAtAngle(2, this.posX - 75.0f, this.posY + 70.0f, 160.0f, 20.0f);
                manager.spawnAtAngle(2, this.posX - 75.0f, this.posY + 70.0f, 200.0f, 20.0f);
                // Then a 100-150 frame pause in phase 1, which leads back to phase 4.
                if (this.phaseTimer >= 50) {
                    this.phaseTimer = DrawUtil.randomRange(100, 150);
                    this.phase = 1;
                }
                break;
            case 20:
                // Destroyed: scatter explosions for a while, then remove the boss.
                this.exitTimer++;
                for (int i = 0; i < 3; i++) {
                    if (GameScreen.random.nextFloat() < 0.5d) {
                        // Each of three tries has even odds of spawning an effect within ±100 px
                        // in x and ±60 px in y.
                        scene.effectSet.spawn(DrawUtil.randomRange(1, 3), this.posX + DrawUtil.randomRange(-100, 100), this.posY + DrawUtil.randomRange(-60, 60), 0, DrawUtil.randomRange(6, 15));
                    }
                }
                // alive becomes false on the 71st frame of phase 20.
                if (this.exitTimer > 70) {
                    this.alive = false;
                }
                break;
        }
        // The same spring bob as the fortress, added on top of whatever movement the routine below
        // applies to posY.
        if (this.phase > 0 && this.phase < 20) {
            this.posY += this.bobVelocity;
            this.bobOffset += this.bobVelocity;
            this.bobVelocity -= this.bobOffset / ((float) DrawUtil.randomRange(25, 50));
            this.bobVelocity += (GameScreen.random.nextFloat() * 0.2f) - 0.1f;
        }
        // The movement routine waits until introTimer reaches 0. The countdown starts only at half
        // health (for example, at or below 2250 with a 4500 start) and then takes 20 frames.
        if (this.introTimer > 0) {
            if (this.health <= PhoenixPlaneScene.bossTimer / 2) {
                this.introTimer--;
            }
        } else if (this.phase < 20) {
            switch (this.moveState) {
                case 0:
                    this.moveTimer--;
                    // moveTimer starts at 0, so the first target is picked on the first frame
                    // after the intro ends.
                    if (this.moveTimer <= 0) {
                        this.targetX = (float) DrawUtil.randomRange(120, 360);
                        this.targetY = (float) DrawUtil.randomRange(150, 300);
                        float dx = this.targetX - this.posX;
                        float dy = this.targetY - this.posY;
                        // The step is the unit direction times 6. For example, dx 60 and dy 80
                        // give a distance of 100, a step of (3.6, 4.8) and 17 frames, ending 2 px
                        // past the target along the line.
                        float distance = (float) Math.sqrt((dx * dx) + (dy * dy));
                        this.stepX = (dx * 6.0f) / distance;
                        this.stepY = (dy * 6.0f) / distance;
                        this.moveTimer = ((int) (distance / 6.0f)) + 1;
                        this.moveState = 1;
                    }
                    break;
                case 1:
                    this.posX += this.stepX;
                    this.posY += this.stepY;
                    this.moveTimer--;
                    if (this.moveTimer <= 0) {
                        // Half the time the next target is chosen on the following frame,
                        // otherwise after 50-500 frames.
                        if (GameScreen.random.nextFloat() < 0.5d) {
                            this.moveTimer = 0;
                        } else {
                            this.moveTimer = DrawUtil.randomRange(50, 500);
                        }
                        this.moveState = 0;
                    }
                    break;
            }
        }
        if (this.phase > 0 && this.phase < 20) {
            // Right arm: state 0 counts down, and at zero half the time starts a burst (state 1),
            // otherwise a 10-50 frame sweep (state 2) in a random direction.
            switch (this.rightArmState) {
                case 0:
                    this.rightArmTimer--;
                    if (this.rightArmTimer <= 0) {
                        if (GameScreen.random.nextFloat() < 0.5d) {
                            this.rightArmTimer = 0;
                            this.rightArmState = 1;
                            break;
                        } else {
                            // nextInt() % 2 is 0 for even values and 1 or -1 for odd ones, giving
                            // an even split between the two directions.
                            if (GameScreen.random.nextInt() % 2 == 0) {
                                this.rightArmSweep = 1;
                            } else {
                                this.rightArmSweep = -1;
                            }
                            this.rightArmTimer = DrawUtil.randomRange(10, 50);
                            this.rightArmState = 2;
                            break;
                        }
                    }
                    break;
                case 1:
                    this.rightArmTimer++;
                    // On the frame equal to 5*speed, 10 bullets form a ring of radius 30, centred
                    // 90 px along the arm from its pivot at (posX+36, posY+36). Each bullet has
                    // direction angle+180 and last argument 8 + i/1.5, from 8 up to 14.
                    if (this.rightArmTimer == 5.0f * GameScreen.speed) {
                        for (int i = 0; i < 10; i++) {
                            manager.spawnAtAngle(2, (float) (this.posX + 36.0f - 90.0 * Math.sin(this.rightArmAngle * Math.PI / 180.0) - 30.0 * Math.sin(i * 36 * Math.PI / 180.0)), (float) (this.posY + 36.0f + 90.0 * Math.cos(this.rightArmAngle * Math.PI / 180.0) + 30.0 * Math.cos(i * 36 * Math.PI / 180.0)), this.rightArmAngle + 180, 8.0f + (i / 1.5f));
                        }
                        this.rightFlash = 6;
                        break;
                    } else if (this.rightArmTimer >= 10) {
                        this.rightArmTimer = DrawUtil.randomRange(10, 50);
                        this.rightArmState = 0;
                        break;
                    }
                    break;
                case 2:
                    this.rightArmTimer--;
                    // Example: angle 20 with sweep +1 becomes 21, is clamped to 20, and the sweep
                    // turns to -1.
                    this.rightArmAngle += this.rightArmSweep;
                    if (this.rightArmAngle < -20) {
                        this.rightArmAngle = -20;
                        this.rightArmSweep = Math.abs(this.rightArmSweep);
                    } else if (this.rightArmAngle > 20) {
                        this.rightArmAngle = 20;
                        this.rightArmSweep = -Math.abs(this.rightArmSweep);
                    }
                    if (this.rightArmTimer <= 0) {
                        this.rightArmTimer = DrawUtil.randomRange(10, 50);
                        this.rightArmState = 0;
                    }
                    break;
            }
            // The left arm mirrors the right: its pivot is at posX-36, and the ring's x term is
            // added instead of subtracted.
            switch (this.leftArmState) {
                case 0:
                    this.leftArmTimer--;
                    if (this.leftArmTimer <= 0) {
                        if (GameScreen.random.nextFloat() < 0.5d) {
                            this.leftArmTimer = 0;
                            this.leftArmState = 1;
                            break;
                        } else {
                            if (GameScreen.random.nextInt() % 2 == 0) {
                                this.leftArmSweep = 1;
                            } else {
                                this.leftArmSweep = -1;
                            }
                            this.leftArmTimer = DrawUtil.randomRange(10, 50);
                            this.leftArmState = 2;
                            break;
                        }
                    }
                    break;
                case 1:
                    this.leftArmTimer++;
                    if (this.leftArmTimer == 5.0f * GameScreen.speed) {
                        for (int i = 0; i < 10; i++) {
                            manager.spawnAtAngle(2, (float) (this.posX - 36.0f - 90.0 * Math.sin(this.leftArmAngle * Math.PI / 180.0) + 30.0 * Math.sin(i * 36 * Math.PI / 180.0)), (float) (this.posY + 36.0f + 90.0 * Math.cos(this.leftArmAngle * Math.PI / 180.0) + 30.0 * Math.cos(i * 36 * Math.PI / 180.0)), this.leftArmAngle + 180, 8.0f + (i / 1.5f));
                        }
                        this.leftFlash = 6;
                        break;
                    } else if (this.leftArmTimer >= 10) {
                        this.leftArmTimer = DrawUtil.randomRange(10, 50);
                        this.leftArmState = 0;
                        break;
                    }
                    break;
                case 2:
                    this.leftArmTimer--;
                    this.leftArmAngle += this.leftArmSweep;
                    if (this.leftArmAngle < -20) {
                        this.leftArmAngle = -20;
                        this.leftArmSweep = Math.abs(this.leftArmSweep);
                    } else if (this.leftArmAngle > 20) {
                        this.leftArmAngle = 20;
                        this.leftArmSweep = -Math.abs(this.leftArmSweep);
                    }
                    if (this.leftArmTimer <= 0) {
                        this.leftArmTimer = DrawUtil.randomRange(10, 50);
                        this.leftArmState = 0;
                    }
                    break;
            }
            // Beam from posX+75. At 4 the right hand is raised. While the timer is strictly
            // between 0 and 4*speed, other than 4, ten bullets fire each frame. At 0 the timer
            // rearms for 50-200 frames.
            this.leftBeamTimer--;
            if (this.leftBeamTimer == 4) {
                this.rightHandOffset = -10;
            } else if (this.leftBeamTimer >= 4.0f * GameScreen.speed || this.leftBeamTimer <= 0.0f * GameScreen.speed) {
                if (this.leftBeamTimer <= 0) {
                    this.leftBeamTimer = DrawUtil.randomRange(50, 200);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    // Five pairs spaced 4 px apart and i degrees either side of 180, with last
                    // argument 15 - i - timer; for example, timer 3 gives 12 down to 8.
                    manager.spawnAtAngle(1, this.posX + 75.0f + ((float) (i * 4)), this.posY + 75.0f, (-i) + 180, 15 - i - this.leftBeamTimer);
                    manager.spawnAtAngle(1, this.posX + 75.0f - ((float) (i * 4)), this.posY + 75.0f, i + 180, 15 - i - this.leftBeamTimer);
                }
            }
            // The same beam from posX-75, which raises the left hand instead.
            this.rightBeamTimer--;
            if (this.rightBeamTimer == 4) {
                this.leftHandOffset = -10;
            } else if (this.rightBeamTimer >= 4.0f * GameScreen.speed || this.rightBeamTimer <= 0) {
                if (this.rightBeamTimer <= 0) {
                    this.rightBeamTimer = DrawUtil.randomRange(50, 200);
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    manager.spawnAtAngle(1, this.posX - 75.0f + ((float) (i * 4)), this.posY + 75.0f, (-i) + 180, 15 - i - this.rightBeamTimer);
                    manager.spawnAtAngle(1, this.posX - 75.0f - ((float) (i * 4)), this.posY + 75.0f, i + 180, 15 - i - this.rightBeamTimer);
                }
            }
        }
        // This decay runs in every phase, including the descent and death, so offsets and flashes
        // step back to exactly 0.
        if (this.rightHandOffset < 0) {
            this.rightHandOffset += 2;
        }
        if (this.leftHandOffset < 0) {
            this.leftHandOffset += 2;
        }
        if (this.rightFlash > 0) {
            this.rightFlash -= 2;
        }
        if (this.leftFlash > 0) {
            this.leftFlash -= 2;
        }
        // Copies health into the shared bossHealth once per frame.
        PhoenixPlaneScene.bossHealth = (int) this.health;
    }
}
