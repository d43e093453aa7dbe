/*
 * An enemy ship that crosses the view sideways, reappears above it at homeX, descends to targetY
 * while its tilt unwinds, then bobs in place and alternates pauses with bullet volleys. update
 * steps a five-state machine, using stateTimer as a countdown or a count-up depending on the
 * state, and reusing horizontalSpeed as the turn rate once the ship descends. hit applies damage
 * within a fixed radius and calls die, which pays out effects, coins and score once.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class DescendingGunship extends Enemy {
    TextureRegion[] frames;
    /**
     * horizontalSpeed is the sideways step per tick in state 0 and, from state 1 on, the per-tick
     * change of angle during the descent.
     */
    float angle, horizontalSpeed, targetY, homeX;
    int state, stateTimer;
    /**
     * Once the ship has settled, swingAngle is the step added to posY each tick and swingVelocity
     * sums those steps, so it equals the current offset from targetY.
     */
    float swingVelocity, swingAngle;
    float swingStiffness = DrawUtil.randomRange(25, 35); //stiffness of the swinging motion once the ship has descended

    public DescendingGunship(TextureRegion[] frames, float posX,
                             float posY, float homeX, float targetY, int level) {
        this.frames = frames;
        this.posX = posX; //x and y position
        this.posY = posY;
        this.homeX = homeX; //this is where the ship will begin its descent
        this.targetY = targetY; //this is where the ship will stop descending
        this.stateTimer = 0;
        this.state = 0;
        this.level = level;
        //the ship crosses the view sideways, rotated towards the side it flies to
        if (posX < 0) {
            this.horizontalSpeed = 50;
            this.angle = -90;
        } else {
            this.horizontalSpeed = -50;
            this.angle = 90;
        }
        //the state variable that dictates the behavior of the ship
        //0: running sideways out of the view
        //1: a delay before descending
        //2: descending downwards
        //3: a delay after descending or between volleys
        //4: shooting
        this.state = 0;
        this.stateTimer = 0;
        // Example: level 3 with bonusCounter 1 gives 3 * 60 + 100 + 80 = 360; level 1003 gives the
        // same because of the modulo.
        health = (level % 1000) * 60 + 100 + PhoenixPlaneScene.bonusCounter * 80;
        this.alive = true;
    }

    @Override
    public final void draw() {
        DrawUtil.drawSpriteRotated(frames[0], posX, posY, angle, 125.0f, 125.0f, 0xffffffff);
    }

    /**
     * super.die runs on every call, but the effects, coins, score and shake are gated on alive, so
     * only the first call pays out even if later hits push health further below zero.
     */
    @Override
    public final void die(PhoenixPlaneScene main) {
        super.die(main);
        if (alive) {
            // nextInt() % n can be negative, so x offsets fall in -99..99, y offsets in -79..79,
            // and the fourth argument in -5..0.
            for (int ii = 0; ii < 10; ii++) {
                main.effectSet.spawn(1, posX + (GameScreen.random.nextInt() % 100), posY + (GameScreen.random.nextInt() % 80), -Math.abs(GameScreen.random.nextInt() % 6), 10);
            }
            // bonusCounter 0 drops 7 to 15 coins; bonusCounter 2 drops 13 to 25.
            int coinCount = DrawUtil.randomRange(7 + PhoenixPlaneScene.bonusCounter * 3, 15 + PhoenixPlaneScene.bonusCounter * 5);
            for (int i = 0; i < coinCount; i++) {
                main.coinSet.spawn(posX, posY);
            }
            PhoenixPlaneScene.score += 20 + PhoenixPlaneScene.bonusCounter * 10;
            GameScreen.shakeFrames = 10;
        }
        alive = false;
    }


    /**
     * Tested by squared distance, so a shot must land strictly within 100 units of the ship: one
     * 60 across and 80 down gives 3600 + 6400 = 10000 and misses. A hit still returns true and
     * subtracts damage after death.
     */
    @Override
    public final boolean hit(float posX, float posY, float damage, PhoenixPlaneScene main) {
        if ((this.posX - posX) * (this.posX - posX) + (this.posY - posY) * (this.posY - posY) < 10000) {
            health -= damage;
            if (health <= 0) {
                die(main);
            }
            return true;
        }
        return false;
    }

    /**
     * Uses frames[1] at the stage shadow offsets with the body's angle, so frames needs at least
     * two regions.
     */
    @Override
    public final void drawOverlay() {
        DrawUtil.drawSpriteRotated(frames[1], posX + StageScene.shadowOffsetX, posY + StageScene.shadowOffsetY, angle, 35f, 35f, -120);
    }

    @Override
    public final void update(PhoenixPlaneScene main) {
        switch (state) {
            case 0:
                posX += horizontalSpeed;
                if (horizontalSpeed > 0) {
                    // Moving right the ship must pass x 700 to leave state 0, moving left it must
                    // pass x -200.
                    if (posX > 700) {
                        state = 1;
                        stateTimer = DrawUtil.randomRange(10, 50);
                    }
                } else {
                    if (posX < -200) {
                        state = 1;
                        stateTimer = DrawUtil.randomRange(10, 50);
                    }
                }
                break;
            case 1:
                stateTimer--;
                if (stateTimer <= 0) {
                    posX = homeX;
                    posY = -200;
                    // The start tilt is one unit per 10-unit step left to descend, and
                    // horizontalSpeed becomes a turn of one per tick back toward zero: with
                    // targetY 300 the ship starts at y -200 tilted 50 and arrives after 50 steps
                    // with tilt 0. The tilt sign mirrors the side the ship left from.
                    if (horizontalSpeed > 0) {
                        angle = ((targetY - posY) / 10f) * 1;
                        horizontalSpeed = -1;
                    } else {
                        angle = ((targetY - posY) / 10f) * -1;
                        horizontalSpeed = 1;
                    }
                    stateTimer = 0;
                    state = 2;
                }
                break;
            case 2:
                posY += 10;
                angle += horizontalSpeed;
                // Snap because the last 10-unit step can overshoot; the bob then starts at the
                // target with a random step between -2 and 2 and no offset.
                if (posY >= targetY) {
                    posY = targetY;
                    angle = 0;
                    stateTimer = DrawUtil.randomRange(10, 50);
                    state = 3;
                    swingVelocity = 0f;
                    swingAngle = (GameScreen.random.nextFloat() * 4) - 2;
                }
                break;
            case 3:
                stateTimer--;
                if (stateTimer <= 0) {
                    stateTimer = 0;
                    state = 4;
                }
                break;
            case 4:
                stateTimer++;
                ParticleManager manager = main.enemyBullets;

                // bonusCounter picks the pattern. The fire windows scale with GameScreen.speed
                // while the end check is a plain count: at speed 1, case 0 fires the spread on
                // ticks 6 to 29, aimed shots on 81 to 109, and returns to state 3 at 150.
                switch (PhoenixPlaneScene.bonusCounter) {
                    case 0:
                        if (stateTimer > 5 * GameScreen.speed && stateTimer < 30 * GameScreen.speed) {
                            // Four wing guns fire every tick of the window, mirrored about 180:
                            // 190 and 195 on the left, 170 and 165 on the right.
                            manager.spawnAtAngle(2, posX - 72, posY + 55, 190, 8f);
                            manager.spawnAtAngle(2, posX - 90, posY + 50, 195, 8f);
                            manager.spawnAtAngle(2, posX + 72, posY + 55, 170, 8f);
                            manager.spawnAtAngle(2, posX + 90, posY + 50, 165, 8f);
                        } else if (stateTimer > 80 * GameScreen.speed && stateTimer < 110 * GameScreen.speed) {
                            manager.spawnTowardTarget(2, posX + (GameScreen.random.nextInt() % 15), posY + 105f, 10, 0);
                        } else if (stateTimer >= 150) {
                            stateTimer = DrawUtil.randomRange(10, 100);
                            state = 3;
                        }
                        break;
                    // Adds two straight guns and two wing-side aimed shots, with faster bullets
                    // and a longer aimed window and cycle.
                    case 1:
                        if (stateTimer > 5 * GameScreen.speed && stateTimer < 30 * GameScreen.speed) {
                            manager.spawnAtAngle(2, posX - 72, posY + 55, 190, 10f);
                            manager.spawnAtAngle(2, posX - 90, posY + 50, 195, 10f);
                            manager.spawnAtAngle(2, posX + 72, posY + 55, 170, 10f);
                            manager.spawnAtAngle(2, posX + 90, posY + 50, 165, 10f);

                            manager.spawnAtAngle(2, posX - 35, posY + 90, 180, 10f);
                            manager.spawnAtAngle(2, posX + 35, posY + 90, 180, 10f);
                        } else if (stateTimer > 80 * GameScreen.speed && stateTimer < 130 * GameScreen.speed) {
                            manager.spawnTowardTarget(2, posX + (GameScreen.random.nextInt() % 15), posY + 105f, 11, 0);
                            manager.spawnTowardTarget(2, posX - 80 + (GameScreen.random.nextInt() % 15), posY + 40f, 11, 0);
                            manager.spawnTowardTarget(2, posX + 80 + (GameScreen.random.nextInt() % 15), posY + 40f, 11, 0);
                        } else if (stateTimer >= 170) {
                            stateTimer = DrawUtil.randomRange(10, 100);
                            state = 3;
                        }
                        break;
                    case 2:
                        if (stateTimer > 5 * GameScreen.speed && stateTimer < 30 * GameScreen.speed) {
                            manager.spawnAtAngle(2, posX - 72, posY + 55, 190, 15f);
                            manager.spawnAtAngle(2, posX - 90, posY + 50, 195, 15f);
                            manager.spawnAtAngle(2, posX + 72, posY + 55, 170, 15f);
                            manager.spawnAtAngle(2, posX + 90, posY + 50, 165, 15f);

                            manager.spawnAtAngle(2, posX - 20, posY + 105, 180, 15f);
                            manager.spawnAtAngle(2, posX + 20, posY + 105, 180, 15f);

                            manager.spawnAtAngle(2, posX - 50, posY + 70, 150, 15f);
                            manager.spawnAtAngle(2, posX + 50, posY + 70, 210, 15f);
                        } else if (stateTimer > 80 * GameScreen.speed && stateTimer < 150 * GameScreen.speed) {
                            manager.spawnTowardTarget(2, posX + (GameScreen.random.nextInt() % 15), posY + 105f, 12, 0);
                            manager.spawnTowardTarget(2, posX - 80 + (GameScreen.random.nextInt() % 15), posY + 40f, 12, 0);
                            manager.spawnTowardTarget(2, posX + 80 + (GameScreen.random.nextInt() % 15), posY + 40f, 12, 0);
                        } else if (stateTimer >= 200) {
                            stateTimer = DrawUtil.randomRange(10, 100);
                            state = 3;
                        }
                        break;
                }
                break;
        }
        // Spring bob: each tick the step is pulled back by offset / swingStiffness, plus noise of
        // up to 0.15 either way. Example with stiffness 30 and start step 2: posY moves 2, the
        // offset becomes 2, and the next step is 2 - 2/30 ≈ 1.93 before noise.
        if (state > 2) {
            posY += swingAngle;
            swingVelocity += swingAngle;
            swingAngle -= (swingVelocity / swingStiffness);
            swingAngle += ((GameScreen.random.nextFloat() * 0.3f) - 0.15f);
        }
    }
}
