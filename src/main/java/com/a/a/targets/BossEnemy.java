/*
 * Runs a two-phase boss as a state machine advanced once per tick by update. It descends to a
 * random height, then alternates random bullet patterns with rests, drifting around a box near the
 * top and bobbing on a spring. When its health runs out while rage is below 100, hit sends it
 * gliding to the centre. There it ignores damage and refills to a new maximum in
 * PhoenixPlaneScene.bossTimer while rage builds, then draws attacks from five second-phase
 * patterns. Only lethal damage with rage at 100 starts the dying state, which clears alive after
 * 71 ticks.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class BossEnemy extends Enemy {

    static final int MOVE_SPEED = 8;

    /** The collection of boss sprites. */
    TextureRegion[] sprites;

    /**
     * The boss's state, which drives its movement and attacks:
     *
     *  0: descending into position
     *  1-7: first phase of attacks
     *  10: moving to the centre once health runs out
     *  11: recovering health
     *  12-17: second phase of attacks
     *  20: dying
     */
    int state;
    /**
     * Counts down in the entry delay, glide and rest states (1, 7, 10, 12) and up during attacks,
     * where it times the pattern; each attack reloads it when handing back to a rest state.
     */
    int stateTimer;

    /**
     * Counts up to 100 while the boss recovers; drives the second-phase sprites.
     */
    int rage;
    
    /**
     *  attackAngle also holds the entry height and the sweep step.
     */
    int attackAngle, wingOffset, wingSway;
    
    /** An integer used for keeping track of the angle sweep count. */
    int sweepCount;
    /**
     * Target and per-tick velocity, shared by the wander movement in states 2-9 and the glide to
     * the centre in state 10.
     */
    float targetX, targetY, velX, velY;
    /**
     * moveTimer holds the ticks left in the current wander step; movePhase is 0 while waiting and
     * 1 while travelling.
     */
    int moveTimer, movePhase;
    /**
     * springOffset is the accumulated bob displacement and springVel its per-tick speed, which
     * starts random in [-2, 2).
     */
    float springOffset, springVel = (GameScreen.random.nextFloat() * 4.0f - 2.0f);
    int exitTimer;

    public BossEnemy(TextureRegion[] sprites, int level) {
        this.sprites = sprites;
        posX = 240.0f;
        posY = -200.0f;
        this.level = level;
        state = 0;
        stateTimer = 0;
        rage = 0;
        // Entry height: the descent in state 0 stops at this y.
        attackAngle = DrawUtil.randomRange(200, 250);
        moveTimer = DrawUtil.randomRange(0, 500);
        // Example: level 2 with bonusCounter 1 gives 500*2 + 1000 + 1000 = 3000.
        health = 500 * this.level + 1000 + PhoenixPlaneScene.bonusCounter * 1000;
        // bossTimer also serves as the cap that state 11 refills health to.
        PhoenixPlaneScene.bossHealth = PhoenixPlaneScene.bossTimer = (int) health;
        alive = true;
    }

    @Override
    public void update(PhoenixPlaneScene scene) {
        ParticleManager enemyBullets = scene.enemyBullets;
        switch (state) {
            case 0:
                // From y = -200 at 8 per tick, an entry height of 220 takes 53 ticks; the snap
                // removes the overshoot.
                posY = posY + 8.0f;
                if (posY >= attackAngle) {
                    posY = attackAngle;
                    state = 1;
                    stateTimer = 20;
                }
                break;
            case 1:
                // Leaves stateTimer at 0, so state 7 goes below zero on its first tick and picks
                // an attack at once.
                if (--stateTimer <= 0) {
                    stateTimer = 0;
                    state = 7;
                }
                break;
            case 2:
                stateTimer++;
                // Each tick fires 8 pairs of type-2 bullets 45 degrees apart, each pair 2 degrees
                // wide around i*45 + stateTimer, so the star turns 1 degree a tick. After the
                // burst it idles until tick 60.
                if (stateTimer <= 50.0f * GameScreen.speed) {
                    for (int i = 0; i < 8; i++) {
                        enemyBullets.spawnAtAngle(2, posX, posY + 30.0f, i * 45 + stateTimer - 1, 20.0f);
                        enemyBullets.spawnAtAngle(2, posX, posY + 30.0f, i * 45 + stateTimer + 1, 20.0f);
                    }
                } else if (stateTimer >= 60) {
                    stateTimer = DrawUtil.randomRange(30, 60);
                    state = 7;
                }
                break;
            case 3:
                stateTimer++;
                // With GameScreen.speed at 1, each 20-tick cycle below tick 80 picks a random
                // angle on step 2 and fires on steps 3-7. Each firing sends 18 spokes 20 degrees
                // apart with three bullets per spoke, and the last argument rises from 10 to 14.
                if (stateTimer < 80 && stateTimer % 20 == 2) {
                    attackAngle = DrawUtil.randomRange(0, 360);
                } else if (stateTimer < 80.0f * GameScreen.speed && stateTimer % 20 >= 3.0f * GameScreen.speed && stateTimer % 20 < 8.0f * GameScreen.speed) {
                    int offsetA = (stateTimer % 20) - 3;
                    for (int i = 0; i < 18; i++) {
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle - 3, offsetA + 10);
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle - 3, offsetA + 10);
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle, offsetA + 10);
                    }
                } else if (stateTimer > 100) {
                    stateTimer = DrawUtil.randomRange(30, 60);
                    state = 7;
                }
                break;
            case 4:
                stateTimer++;
                // Here attackAngle is a step from 0 to 4, aiming at 240 - 30*step degrees. At
                // speed 1, over ticks 2-11 the two bullets start 9 degrees either side of that aim
                // and close in by one degree a tick.
                if (stateTimer >= 2.0f * GameScreen.speed && stateTimer < 12.0f * GameScreen.speed) {
                    enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, (60 - attackAngle * 30 + 180) + 11 - stateTimer, stateTimer + 6);
                    enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, (60 - attackAngle * 30 + 180) - 11 + stateTimer, stateTimer + 6);
                }
                else if (stateTimer >= 15) {
                    // Steps go 0 up to 4, back to 0, then up again, and sweepCount rises at each
                    // end. Passing 2 stops the pattern after 12 volleys, at steps
                    // 0,1,2,3,4,3,2,1,0,1,2,3.
                    if (sweepCount % 2 == 0) {
                        attackAngle++;
                        if (attackAngle >= 4) {
                            sweepCount++;
                        }
                    } else {
                        attackAngle--;
                        if (attackAngle <= 0) {
                            sweepCount++;
                        }
                    }

                    if (sweepCount > 2) {
                        stateTimer = DrawUtil.randomRange(50, 80);
                        state = 7;
                    } else {
                        stateTimer = 0;
                    }
                }
                break;
            case 7:
                stateTimer--;
                if (stateTimer <= 0) {
                    // nextInt() % 3 can be negative, hence Math.abs before choosing among the
                    // three first-phase patterns.
                    switch (Math.abs(GameScreen.random.nextInt() % 3)) {
                        case 0:
                            state = 2;
                            stateTimer = 0;
                            break;
                        case 1:
                            state = 3;
                            stateTimer = 0;
                            break;
                        case 2:
                            state = 4;
                            stateTimer = 0;
                            // attackAngle still holds the entry height or a random angle, so the
                            // sweep needs it reset to step 0.
                            attackAngle = 0;
                            sweepCount = 0;
                            break;
                    }
                }
                break;
            case 10:
                if (GameScreen.random.nextFloat() < 0.5) {
                    for (int i = 0; i < 3; i++) {
                        scene.effectSet.spawn(
                                DrawUtil.randomRange(1, 3),
                                posX + DrawUtil.randomRange(-120, 120),
                                posY + DrawUtil.randomRange(-60, 90), 0,
                                DrawUtil.randomRange(6, 15));
                    }
                }

                posX += velX;
                posY += velY;
                // Decrementing before the test moves the boss stateTimer + 1 times. The snap then
                // removes any overshoot and the spring drift, which still runs in this state.
                if (--stateTimer < 0) {
                    posX = targetX;
                    posY = targetY;
                    stateTimer = 0;
                    state = 11;
                }
                break;
            case 11:
                // rage grows only here, one point per recovery tick, so reaching 100 can take
                // several recoveries if health refills sooner.
                if (rage < 100) {
                    rage++;
                }
                health += 10.0f;
                // Example: refilling from about 0 to 1500 (level 1, bonusCounter 0) takes 150
                // ticks, enough for rage to reach 100 in one recovery.
                if (health >= PhoenixPlaneScene.bossTimer) {
                    health = PhoenixPlaneScene.bossTimer;
                    stateTimer = 10;
                    state = 12;
                }
                break;
            case 12:
                if (--stateTimer <= 0) {
                    // Picks one of the five second-phase patterns, 13-17.
                    switch (Math.abs(GameScreen.random.nextInt() % 5)) {
                        case 0:
                            stateTimer = 0;
                            state = 13;
                            break;
                        case 1:
                            stateTimer = 0;
                            state = 14;
                            break;
                        case 2:
                            stateTimer = 0;
                            state = 15;
                            attackAngle = 0;
                            sweepCount = 0;
                            break;
                        case 3:
                            stateTimer = 0;
                            state = 16;
                            break;
                        case 4:
                            stateTimer = 0;
                            state = 17;
                            break;
                    }
                }
                break;
            case 13:
                stateTimer++;
                // Like state 3, but with five bullets per spoke, at offsets 0, -3 and -6 degrees,
                // and a shorter rest afterwards.
                if (stateTimer < 80 && stateTimer % 20 == 2) {
                    attackAngle = DrawUtil.randomRange(0, 360);
                } else if (stateTimer < 80.0f * GameScreen.speed && stateTimer % 20 >= 3.0f * GameScreen.speed && stateTimer % 20 < 8.0f * GameScreen.speed) {
                    int offsetB = (stateTimer % 20) - 3;
                    for (int i = 0; i < 18; i++) {
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle - 3, offsetB + 10);
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle - 3, offsetB + 10);
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle - 6, offsetB + 10);
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle - 6, offsetB + 10);
                        enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, i * 20 + attackAngle, offsetB + 10);
                    }
                } else if (stateTimer > 100) {
                    stateTimer = DrawUtil.randomRange(20, 40);
                    state = 12;
                }
                break;
            case 14:
                stateTimer++;
                // Same spinning star as state 2, followed by a shorter rest.
                if (stateTimer <= 50.0f * GameScreen.speed) {
                    for (int i = 0; i < 8; i++) {
                        enemyBullets.spawnAtAngle(2, posX, posY + 30.0f, i * 45 + stateTimer - 1, 20.0f);
                        enemyBullets.spawnAtAngle(2, posX, posY + 30.0f, i * 45 + stateTimer + 1, 20.0f);
                    }
                } else if (stateTimer >= 60) {
                    stateTimer = DrawUtil.randomRange(20, 40);
                    state = 12;
                }
                break;
            case 15:
                stateTimer++;
                if (stateTimer >= 2.0f * GameScreen.speed && stateTimer < 12.0f * GameScreen.speed) {
                    // Like state 4, plus a mirrored pair aimed at 120 + 30*step degrees, so the
                    // two aims sweep in opposite directions and meet at 180 when step is 2. It
                    // re-aims from tick 13 instead of 15.
                    enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, (60 - attackAngle * 30 + 180) + 11 - stateTimer, stateTimer + 6);
                    enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, (60 - attackAngle * 30 + 180) - 11 + stateTimer, stateTimer + 6);
                    enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, (attackAngle * 30 - 60 + 180) + 11 - stateTimer, stateTimer + 6);
                    enemyBullets.spawnAtAngle(1, posX, posY + 30.0f, (attackAngle * 30 - 60 + 180) - 11 + stateTimer, stateTimer + 6);
                } else if (stateTimer >= 13) {
                    if (sweepCount % 2 == 0) {
                        attackAngle++;
                        if (attackAngle >= 4) {
                            sweepCount++;
                        }
                    } else {
                        attackAngle--;
                        if (attackAngle <= 0) {
                            sweepCount++;
                        }
                    }
                    if (sweepCount > 2) {
                        stateTimer = DrawUtil.randomRange(50, 80);
                        state = 12;
                    } else {
                        stateTimer = 0;
                    }
                }
                break;
            case 16:
                stateTimer++;
                // Three emitters fire, one 160 below the body and two 160 to either side. Each
                // emits two type-2 bullets spreading from 180 degrees by stateTimer/3, e.g. 175
                // and 185 at tick 15.
                if (stateTimer < 30.0f * GameScreen.speed) {
                    enemyBullets.spawnAtAngle(2, posX, posY + 160.0f, (0.0f - stateTimer / 3.0f) + 180.0f, 20.0f);
                    enemyBullets.spawnAtAngle(2, posX, posY + 160.0f, (0.0f + stateTimer / 3.0f) + 180.0f, 20.0f);
                    enemyBullets.spawnAtAngle(2, posX + 160.0f, posY - 20.0f, (0.0f - stateTimer / 3.0f) + 180.0f, 20.0f);
                    enemyBullets.spawnAtAngle(2, posX + 160.0f, posY - 20.0f, (0.0f + stateTimer / 3.0f) + 180.0f, 20.0f);
                    enemyBullets.spawnAtAngle(2, posX - 160.0f, posY - 20.0f, (0.0f - stateTimer / 3.0f) + 180.0f, 20.0f);
                    enemyBullets.spawnAtAngle(2, posX - 160.0f, posY - 20.0f, (0.0f + stateTimer / 3.0f) + 180.0f, 20.0f);
                } else if (stateTimer >= 50) {
                    stateTimer = DrawUtil.randomRange(20, 40);
                    state = 12;
                }
                break;
            case 17:
                stateTimer++;
                // Even ticks fire six bullets from points 60 degrees apart on a 30-unit circle
                // around posX + 80, and odd ticks do the same around posX - 80. The two sides'
                // angles turn 5 degrees a tick in opposite directions, over 70 ticks.
                if (stateTimer % 2 == 0) {
                    for (int i = 0; i < 6; i++) {
                        enemyBullets.spawnAtAngle(1,
                                (float) (posX + 80.0f + 30.0 * Math.sin((i * Math.PI) / 3.0)),
                                (float) (posY + 30.0 * Math.cos((i * Math.PI) / 3.0)),
                                stateTimer * 5 + 90,
                                10.0f);
                    }
                } else {
                    for (int i = 0; i < 6; i++) {
                    enemyBullets.spawnAtAngle(1,
                            (float) (posX - 80.0f + 30.0 * Math.sin((i * Math.PI) / 3.0)),
                            (float) (posY + 30.0 * Math.cos((i * Math.PI) / 3.0)),
                            -stateTimer * 5 - 90,
                            10.0f);
                    }
                }
                if (stateTimer >= 70) {
                    stateTimer = DrawUtil.randomRange(50, 70);
                    state = 12;
                }
                break;
            case 20:
                // Only this state clears alive, after 71 ticks of random explosions; hit is what
                // enters it.
                exitTimer++;
                for (int i = 0; i < 3; i++) {
                    if (GameScreen.random.nextFloat() < 0.5) {
                        scene.effectSet.spawn(
                                DrawUtil.randomRange(1, 3),
                                posX + DrawUtil.randomRange(-100, 100),
                                posY + DrawUtil.randomRange(-60, 60), 0,
                                DrawUtil.randomRange(6, 15));
                    }
                }

                if (exitTimer > 70) {
                    alive = false;
                }

                break;
        }

        // Every state but 0 and 20 bobs vertically. springOffset sums the motion and pulls
        // springVel back by springOffset divided by a random 25-50, with up to 0.1 of jitter added
        // each tick.
        if (state > 0 && state < 20) {
            posY += springVel;
            springOffset += springVel;
            springVel -= springOffset / DrawUtil.randomRange(25, 50);
            springVel += GameScreen.random.nextFloat() * 0.2f - 0.1f;
        }

        // Wandering runs only in states 2-9 (first-phase attacks and rests), never in state 1 or
        // the second phase.
        if (state < 10 && state > 1) {
            switch (movePhase) {
                case 0:
                    moveTimer--;
                    // Picks a point in the box x 180-300, y 150-280 and heads there at MOVE_SPEED.
                    // Example: from (240, 220) to (300, 300), d is 100, the velocity is (4.8, 6.4)
                    // and moveTimer is 13.
                    if (moveTimer <= 0) {
                        targetX = DrawUtil.randomRange(180, 300);
                        targetY = DrawUtil.randomRange(150, 280);
                        float dx = targetX - posX;
                        float dy = targetY - posY;
                        float d = (float) Math.sqrt(dx * dx + dy * dy);
                        velX = MOVE_SPEED * dx / d;
                        velY = MOVE_SPEED * dy / d;
                        moveTimer = (int) (d / MOVE_SPEED) + 1;
                        movePhase = 1;
                    }
                    break;
                case 1:
                    posX += velX;
                    posY += velY;
                    moveTimer--;
                    if (moveTimer <= 0) {
                        // Half the time the next target is chosen on the next tick; otherwise the
                        // boss holds still for 50-500 ticks.
                        if (GameScreen.random.nextFloat() < 0.5) {
                            moveTimer = 0;
                        } else {
                            moveTimer = DrawUtil.randomRange(50, 500);
                        }
                        movePhase = 0;
                    }
                    break;
            }
        }

        // Refreshed every tick, truncated to int, including during the refill.
        PhoenixPlaneScene.bossHealth = (int) health;
    }

    @Override
    public void draw() {
        // Below rage 20, draws three copies of Enemy.image with fresh random vertical jitter each
        // frame. The top copy slides down 8 units per rage point. The side copies shrink by
        // factors of 1 - 0.05*rage, which reach 0 at rage 20, where this block stops.
        if (rage < 20) {
            DrawUtil.drawSpriteAt(image, posX - 42.0f, posY - 195.0f + GameScreen.random.nextFloat() * 10.0f + rage * 8, -1);
            DrawUtil.drawSprite(image, posX + 110.0f, posY - 30.0f + GameScreen.random.nextFloat() * 10.0f, 42.0f, 135.0f, 1.0f - rage * 0.05f, 1.0f - rage * 0.05f, -1);
            DrawUtil.drawSprite(image, posX - 110.0f, posY - 30.0f + GameScreen.random.nextFloat() * 10.0f, 42.0f, 135.0f, 1.0f - rage * 0.05f, 1.0f - rage * 0.05f, -1);
        }

        // These start 600 units higher and slide down 6 units per rage point, reaching posY - 210
        // at rage 100.
        if (rage > 0) {
            DrawUtil.drawSpriteAt(sprites[1], posX, (posY - 210.0f) - 600.0f + rage * 6, -1);
            DrawUtil.drawSpriteMirrored(sprites[1], posX - 237.0f, (posY - 210.0f) - 600.0f + rage * 6, -1);
        }

        DrawUtil.drawSpriteAt(sprites[0], posX, posY - 158.0f, -1);
        DrawUtil.drawSpriteMirrored(sprites[0], posX - 228.0f, posY - 158.0f, -1);
        DrawUtil.drawSpriteAt(sprites[2], posX + 80.0f, posY - 43.0f + wingOffset, -1);
        DrawUtil.drawSpriteMirrored(sprites[2], posX - 80.0f - 66.0f, (posY - 43.0f) - wingSway, -1);
    }

    @Override
    public void drawOverlay() { }

    @Override
    public boolean hit(float bulletX, float bulletY, float damage, PhoenixPlaneScene scene) {
        // The hit area is a box 120 wide and 280 tall, centred on the boss.
        if (!(Math.abs(posX - bulletX) < 60.0f && Math.abs(posY - bulletY) < 140.0f)) {
            return false;
        }

        // While gliding or recovering, the boss absorbs bullets without taking damage.
        if (state == 10 || state == 11) {
            return true;
        }

        health -= damage;
        GameSave.bossHit = true;
        // Once state 20 has begun, hits still absorb bullets but cannot restart it.
        if (health <= 0.0f && state < 20) {
            if (rage >= 100) {
                PhoenixPlaneScene.score += 500;
                exitTimer = 0;
                state = 20;
                stateTimer = 0;
                scene.player.triggerDeath();
                PhoenixPlaneScene.bossTimer = 0;
                GameScreen.shakeFrames = 20;
            } else {
                // Sets the new cap for state 11; e.g. level 1 with bonusCounter 0 gives 1500.
                PhoenixPlaneScene.bossTimer = 500 + level * 1000 + PhoenixPlaneScene.bonusCounter * 1000;
                targetX = 240.0f;
                targetY = 300.0f;
                float dx = targetX - posX;
                float dy = targetY - posY;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                // Glides at half of 8, i.e. 4 units a tick, with stateTimer set to the matching
                // tick count; e.g. 80 units away gives speed 4 and stateTimer 21.
                velX = 8 * dx * 0.5f / distance;
                velY = 8 * dy * 0.5f / distance;
                stateTimer = (int) (2.0f * distance / 8) + 1;
                state = 10;
                GameScreen.shakeFrames = 10;
            }
        }

        return true;
    }
}
