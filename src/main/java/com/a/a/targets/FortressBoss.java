/*
 * Runs a four-armed fortress boss as a per-frame state machine. It descends to y = 200, then
 * alternates between a pause (phase 1) and one of two hull bullet patterns (phases 2 and 3) until
 * hit drives health to zero and switches it to phase 20, which plays explosions and then clears
 * alive. During phases 1 to 3 the hull bobs on a noisy spring, and each FortressArm is re-anchored
 * to the hull and runs its own aim-and-fire cycle. Bullets go to scene.enemyBullets and explosions
 * to scene.effectSet. Health is copied into the static PhoenixPlaneScene.bossHealth at the end of
 * every update.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.Player;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class FortressBoss extends Enemy {
    /**
     * Four turrets with fixed offsets from the hull: an inner pair at ±95 and an outer pair at
     * ±200, 15 px higher.
     */
    FortressArm[] arms;
    final int shotDelay;
    /**
     * 0 descent, 1 pause, 2 and 3 hull attacks, 20 destroyed.
     */
    int phase;
    /**
     * Counts down in phase 1 and up in phases 2 and 3.
     */
    int phaseTimer;
    int deathTimer;
    /**
     * The bob's accumulated displacement; bobVelocity starts random in [-2, 2) and is pulled back
     * toward zero offset each frame.
     */
    float bobOffset;
    float bobVelocity;
    TextureRegion[] sprites;

    public FortressBoss(TextureRegion[] textureRegions, int i) {
        shotDelay = 8;
        arms = new FortressArm[4];
        bobVelocity = GameScreen.random.nextFloat() * 4.0f - 2.0f;
        sprites = textureRegions;
        posX = 240.0f;
        // The hull starts at y = -200; phase 0 moves it down 8 px per frame and reaches 200 after
        // 50 frames.
        posY = -200.0f;
        level = i;
        phase = 0;
        phaseTimer = 0;
        arms[0] = new FortressArm(this, 95.0f, 0.0f);
        arms[1] = new FortressArm(this, -95.0f, 0.0f);
        arms[2] = new FortressArm(this, 200.0f, -15.0f);
        arms[3] = new FortressArm(this, -200.0f, -15.0f);
        // Example: level 1 with bonusCounter 0 gives 1000 + 2000 = 3000 health.
        health = (float) (((this.level * 1000) + 2000) + (PhoenixPlaneScene.bonusCounter * 1000));
        // Both statics start at the full health; bossHealth is refreshed every update, while this
        // class only sets bossTimer again, to 0, on death.
        PhoenixPlaneScene.bossTimer = (int) this.health;
        PhoenixPlaneScene.bossHealth = PhoenixPlaneScene.bossTimer;
        this.alive = true;
    }

    @Override // com.a.a.targets.Enemy
    public final void draw() {
        // Three Enemy.image sprites are drawn above and beside the hull, with a fresh random 0-15
        // px vertical jitter on every draw.
        DrawUtil.drawSpriteAt(Enemy.image, this.posX - 42.0f, (this.posY - 280.0f) + (GameScreen.random.nextFloat() * 15.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, (this.posX + 138.0f) - 42.0f, (this.posY - 188.0f) + (GameScreen.random.nextFloat() * 15.0f), -1);
        DrawUtil.drawSpriteAt(Enemy.image, (this.posX - 138.0f) - 42.0f, (this.posY - 188.0f) + (GameScreen.random.nextFloat() * 15.0f), -1);
        // sprites[0] draws one half of the hull, and its mirrored copy, shifted 237 px left, draws
        // the other half.
        DrawUtil.drawSpriteAt(this.sprites[0], this.posX, this.posY - 171.0f, -1);
        DrawUtil.drawSpriteMirrored(this.sprites[0], this.posX - 237.0f, this.posY - 171.0f, -1);
        int i = 0;
        while (i < this.arms.length) {
            FortressArm fortressArm = this.arms[i];
            // Each arm draws sprites[1] rotated by its angle; flashTimer + 10 is 10 at rest, 0 or
            // 2 right after firing, and climbs back as flashTimer returns to 0.
            DrawUtil.drawSpriteRotated(fortressArm.fortress.sprites[1], fortressArm.posX, fortressArm.posY, fortressArm.angle, 13.0f, fortressArm.flashTimer + 10, -1);
            i++;
        }
    }

    @Override // com.a.a.targets.Enemy
    public final void drawOverlay() {
    }

    @Override // com.a.a.targets.Enemy
    public final boolean hit(float x, float y, float damage, PhoenixPlaneScene scene) {
        boolean hit = false;
        // Hit area is the vertical hull plus the horizontal wings.
        if ((Math.abs(this.posX - x) < 70.0f && Math.abs(this.posY - y) < 150.0f) || (Math.abs(this.posX - x) < 240.0f && Math.abs(this.posY - y) < 35.0f)) {
            this.health -= damage;
            GameSave.bossHit = true;
            // The phase < 20 test makes the score bonus, shake and phase change run only once,
            // even though later hits keep lowering health.
            if (this.health <= 0.0f && this.phase < 20) {
                PhoenixPlaneScene.score += 500;
                this.deathTimer = 0;
                this.phase = 20;
                this.phaseTimer = 0;
                scene.player.triggerDeath();
                PhoenixPlaneScene.bossTimer = 0;
                GameScreen.shakeFrames = 20;
            }
            // Any shot inside the shape counts as a hit, including during the descent and the
            // death phase.
            hit = true;
        }
        return hit;
    }

    @Override // com.a.a.targets.Enemy
    public final void update(PhoenixPlaneScene scene) {
        ParticleManager manager = scene.enemyBullets;
        switch (this.phase) {
            case 0:
                this.posY += 8.0f;
                // Clamping keeps the resting line at exactly 200, the base the bob later
                // oscillates around.
                if (this.posY >= 200.0f) {
                    this.posY = 200.0f;
                    this.phase = 1;
                    this.phaseTimer = 20;
                }
                break;
            case 1:
                this.phaseTimer--;
                if (this.phaseTimer <= 0) {
                    // Even odds between the widening fan (phase 2) and the rotating ring (phase
                    // 3); both count phaseTimer up from 0.
                    if (GameScreen.random.nextFloat() < 0.5d) {
                        this.phaseTimer = 0;
                        this.phase = 2;
                    } else {
                        this.phaseTimer = 0;
                        this.phase = 3;
                    }
                }
                break;
            case 2:
                this.phaseTimer++;
                // For the first 10*speed frames, six emitters fire every frame as inner, middle
                // and outer mirrored pairs. The integer phaseTimer/2 turns each pair further
                // outward over time, and the last argument grows with phaseTimer. For example, at
                // phaseTimer 4 the right inner emitter fires at 2-2+180 = 180 with last argument
                // 12, and the right outer one at -18-2+180 = 160.
                if (this.phaseTimer < 10.0f * GameScreen.speed) {
                    manager.spawnAtAngle(1, this.posX + 40.0f, this.posY + 180.0f, (2 - (this.phaseTimer / 2)) + 180, this.phaseTimer + 8);
                    manager.spawnAtAngle(1, this.posX - 40.0f, this.posY + 180.0f, ((this.phaseTimer / 2) - 2) + 180, this.phaseTimer + 8);
                    manager.spawnAtAngle(1, this.posX + 90.0f, this.posY + 30.0f, (-8 - (this.phaseTimer / 2)) + 180, this.phaseTimer + 8);
                    manager.spawnAtAngle(1, this.posX - 90.0f, this.posY + 30.0f, ((this.phaseTimer / 2) + 8) + 180, this.phaseTimer + 8);
                    manager.spawnAtAngle(1, this.posX + 220.0f, this.posY - 15.0f, (-18 - (this.phaseTimer / 2)) + 180, this.phaseTimer + 8);
                    manager.spawnAtAngle(1, this.posX - 220.0f, this.posY - 15.0f, ((this.phaseTimer / 2) + 18) + 180, this.phaseTimer + 8);
                    break;
                } else if (this.phaseTimer >= 20) {
                    this.phaseTimer = DrawUtil.randomRange(50, 100);
                    this.phase = 1;
                    break;
                }
                break;
            case 3:
                this.phaseTimer++;
                // Below 50*speed frames, each frame fires a ring of 8 bullets at 45 degree
                // spacing, turned by phaseTimer degrees, so successive rings twist into a spiral.
                // From 50*speed until 60 nothing fires, and then phase 1 resumes.
                if (this.phaseTimer >= 50.0f * GameScreen.speed) {
                    if (this.phaseTimer >= 60) {
                        this.phaseTimer = DrawUtil.randomRange(50, 100);
                        this.phase = 1;
                        break;
                    }
                } else {
                    for (int i = 0; i < 8; i++) {
                        manager.spawnAtAngle(2, this.posX, this.posY, (i * 45) + this.phaseTimer, 20.0f);
                    }
                    break;
                }
                break;
            case 20:
                // Destroyed: scatter explosions for a while, then remove the boss.
                this.deathTimer++;
                for (int i = 0; i < 3; i++) {
                    if (GameScreen.random.nextFloat() < 0.5d) {
                        // Each of three tries has even odds of spawning an effect, with first
                        // argument 1-3 and last argument 6-15, within ±100 px in x and ±80 px in y
                        // of the hull.
                        scene.effectSet.spawn(DrawUtil.randomRange(1, 3), this.posX + DrawUtil.randomRange(-100, 100), this.posY + DrawUtil.randomRange(-80, 80), 0, DrawUtil.randomRange(6, 15));
                    }
                }
                // deathTimer passes 70 on the 71st frame of phase 20, after which alive is false.
                if (this.deathTimer > 70) {
                    this.alive = false;
                }
                break;
        }
        // bobOffset integrates the velocity, and subtracting bobOffset over a random 25-50 divisor
        // pulls it back toward zero like a spring, while ±0.1 of noise keeps the motion irregular.
        // Because posY moves by the same amount, posY stays equal to 200 + bobOffset.
        if (this.phase > 0 && this.phase < 20) {
            this.posY += this.bobVelocity;
            this.bobOffset += this.bobVelocity;
            this.bobVelocity -= this.bobOffset / ((float) DrawUtil.randomRange(25, 50));
            this.bobVelocity += (GameScreen.random.nextFloat() * 0.2f) - 0.1f;
        }
        if (this.phase > 0 && this.phase < 20) {
            int i = 0;
            while (i < this.arms.length) {
                FortressArm fortressArm = this.arms[i];
                // Arms are re-anchored every frame so that they follow the bobbing hull.
                fortressArm.posX = fortressArm.fortress.posX + fortressArm.offsetX;
                fortressArm.posY = fortressArm.fortress.posY + fortressArm.offsetY;
                // After firing, flashTimer is negative and rises by 2 per frame to 0; for example,
                // -10 reaches 0 after 5 frames.
                if (fortressArm.flashTimer < 0) {
                    fortressArm.flashTimer += 2;
                    if (fortressArm.flashTimer >= 0) {
                        fortressArm.flashTimer = 0;
                    }
                }
                switch (fortressArm.state) {
                    case 0:
                        fortressArm.timer--;
                        if (fortressArm.timer <= 0) {
                            // Either pick a random angle or aim at the player.
                            if (GameScreen.random.nextFloat() < 0.4d) {
                                fortressArm.targetAngle = DrawUtil.randomRange(-30, 30);
                            } else {
                                // atan2(hullX - playerX, playerY - hullY), taken in degrees from
                                // the hull centre rather than the arm, is 0 with the player
                                // straight below. It is positive with the player to the left,
                                // matching the muzzle formula, where a positive angle swings the
                                // muzzle left.
                                fortressArm.targetAngle = (int) ((Math.atan2(fortressArm.fortress.posX - Player.posX, Player.posY - fortressArm.fortress.posY) * 180.0d) / Math.PI);
                            }
                            fortressArm.state = 1;
                        }
                        break;
                    case 1:
                        // The arm turns one degree per frame toward targetAngle. Only once the two
                        // are equal does it pick an attack: 40% the triple line (state 2),
                        // otherwise the fan (state 3).
                        if (fortressArm.angle >= fortressArm.targetAngle) {
                            if (fortressArm.angle > fortressArm.targetAngle) {
                                fortressArm.angle--;
                                break;
                            } else if (DrawUtil.randomRange(0, 100) < 40) {
                                fortressArm.timer = 0;
                                fortressArm.state = 2;
                                break;
                            } else {
                                fortressArm.timer = 0;
                                fortressArm.state = 3;
                                break;
                            }
                        } else {
                            fortressArm.angle++;
                            break;
                        }
                    case 2:
                        fortressArm.timer++;
                        // Five frames after the aim settles, the arm fires one volley and returns
                        // to state 0 with a 10-100 frame wait.
                        if (fortressArm.timer >= 5) {
                            fortressArm.flashTimer = -10;
                            // Degrees to radians; the muzzle then sits 120 px along the arm at
                            // (posX - 120 sin, posY + 120 cos), so angle 0 puts it 120 px below
                            // the pivot.
                            float scaledAngle = fortressArm.angle * 3.1415f;
                            float radians = scaledAngle / 180.0f;
                            // Each of three directions (angle, angle-10 and angle+10) gets five
                            // bullets that differ only in the last argument, 10 to 14, so each
                            // direction forms a short line of bullets.
                            for (int shot = 0; shot < 5; shot++) {
                                manager.spawnAtAngle(2, (float) (fortressArm.posX - (Math.sin(radians) * 120.0d)), (float) (fortressArm.posY + (120.0d * Math.cos(radians))), fortressArm.angle + 180, shot + 10);
                                manager.spawnAtAngle(2, (float) (fortressArm.posX - (Math.sin(radians) * 120.0d)), (float) (fortressArm.posY + (120.0d * Math.cos(radians))), (fortressArm.angle - 10) + 180, shot + 10);
                                manager.spawnAtAngle(2, (float) (fortressArm.posX - (Math.sin(radians) * 120.0d)), (float) (fortressArm.posY + (120.0d * Math.cos(radians))), fortressArm.angle + 10 + 180, shot + 10);
                            }
                            fortressArm.timer = DrawUtil.randomRange(10, 100);
                            fortressArm.state = 0;
                        }
                        break;
                    case 3:
                        fortressArm.timer++;
                        // The recoil flash is set only on frame 5, although the fan repeats
                        // through frame 8.
                        if (fortressArm.timer == 5) {
                            fortressArm.flashTimer = -8;
                        }
                        // Five-bullet 120 degree fan fires on frames 5 to 8, four volleys before
                        // the arm rests.
                        if (fortressArm.timer >= 5) {
                            float scaledAngle = fortressArm.angle * 3.1415f;
                            float radians = scaledAngle / 180.0f;
                            for (int shot = 0; shot < 5; shot++) {
                                manager.spawnAtAngle(1, (float) (fortressArm.posX - (Math.sin(radians) * 120.0d)), (float) (fortressArm.posY + (120.0d * Math.cos(radians))), (fortressArm.angle - 60) + (shot * 30) + 180, 12.0f);
                            }
                        }
                        // After the frame-8 volley, the arm waits 50-150 frames before aiming
                        // again.
                        if (fortressArm.timer >= 8) {
                            fortressArm.timer = DrawUtil.randomRange(50, 150);
                            fortressArm.state = 0;
                            break;
                        } else {
                            break;
                        }
                }
                i++;
            }
        }
        // Runs in every phase, so the shared bossHealth also carries values at or below 0 after
        // the killing hit.
        PhoenixPlaneScene.bossHealth = (int) this.health;
    }
}
