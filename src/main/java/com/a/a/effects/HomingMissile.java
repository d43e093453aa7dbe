/*
 * update runs a state machine on phase and phaseTicks. Whatever the phase, each update also raises
 * alpha and scale and rebuilds velocityX and velocityY from offsetX and offsetY times
 * GameScreen.speed. Angles are in degrees, and 0 points toward negative y. hit spawns two effects
 * through scene.effectSet and ends the missile.
 */
package com.a.a.effects;

/**
 * A missile that flies out for 10 updates, pauses for 5, then chases a random on-screen enemy.
 */
public final class HomingMissile extends Effect {
    com.a.a.targets.Enemy target;
    /**
     * This is the forward speed in the homing phase, and the per-update turn step is this value
     * times 40/60. It is reset to 0 when homing starts and rises by 4 each update up to 60.
     */
    float turnSpeed;
    final int maxSpeed; // always 60
    final int turnLimit; // always 40
    com.jallatro.render.TextureRegion[] frames;
    int phase; // 0 = launch, 1 = delay, 2 = homing
    int phaseTicks;
    int alpha;
    float scale;
    float velocityX;
    float velocityY;

    public HomingMissile(com.jallatro.render.TextureRegion[] frames, float x, float y, float speed, float angle, float power) {
        this.maxSpeed = 60;
        this.turnLimit = 40;
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.phase = 0;
        this.phaseTicks = 0;
        this.angle = angle;
        this.power = power;
        this.alpha = 5;
        this.scale = 0.5F;
        // With speed 100 and angle 90, the offset is (100*1*0.1, about 0) = (10, 0).
        float halface = (float)(this.angle * Math.PI / 180.0D);
        this.offsetX = ((float)(speed * Math.sin(halface) * 0.1D));
        this.offsetY = ((float)(-speed * Math.cos(halface) * 0.1D));
        this.velocityX = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.velocityY = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        this.alive = true;
    }

    @Override
    public final void draw() {
        // Each draw picks a random image and rotation and jitters the scale by up to 0.01, which
        // makes the missile flicker.
        float ch = com.jallatro.fenghuangplane.GameScreen.random.nextFloat() * 0.02F - 0.01F;
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteFlipped(this.frames[com.jallatro.fenghuangplane.DrawUtil.randomRange(0, 2)], this.x, this.y, com.jallatro.fenghuangplane.DrawUtil.randomRange(0, 180), 38.0F, 35.0F, this.scale + ch, ch + this.scale, 0xFFFFFF00 | this.alpha);
    }

    @Override
    public final void hit(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        // The first spawn is the same scattered one other effects use. The second is placed at the
        // exact hit point.
        scene.effectSet.spawn(10, this.x + com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 20, this.y + com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 20, -Math.abs(com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 3), 3);
        scene.effectSet.spawn(20, this.x, this.y, 0, 5);
        this.alive = false;
    }

    @Override
    public final void update(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        float targetAngle = 0.0F;
        this.velocityX = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.velocityY = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        // Alpha starts at 5 and scale at 0.5, so both reach their caps after 10 updates: 5 + 10*25
        // = 255 and 0.5 + 10*0.05 = 1.0.
        this.alpha += 25;
        if (this.alpha > 255) {
            this.alpha = 255;
        }
        this.scale += 0.05F;
        if (this.scale > 1.0F) {
            this.scale = 1.0F;
        }
        switch (this.phase) {
            case 0: {
                this.x += this.velocityX;
                this.y += this.velocityY;
                this.phaseTicks += 1;
                if (this.phaseTicks >= 10) {
                    this.phaseTicks = 0;
                    this.phase = 1;
                }
                break;
            }
            case 1: {
                this.phaseTicks += 1;
                if (this.phaseTicks >= 5) {
                    // With a null scene no target is chosen, and homing then steers toward angle
                    // 0.
                    if (scene != null) {
                        this.target = scene.enemies.pickRandomSprite();
                    }
                    this.turnSpeed = 0.0F;
                    this.phaseTicks = 0;
                    this.phase = 2;
                }
                break;
            }
            case 2: {
                // While there is no live target, targetAngle stays 0. A replacement target picked
                // here is used only from the next update.
                if (this.target != null) {
                    if (this.target.alive) {
                        // atan2(dx, -dy) measures from negative y toward positive x, which matches
                        // the angle convention. A target straight along positive x gives 90.
                        targetAngle = ((float)Math.atan2(this.target.posX - this.x, this.y - this.target.posY)) * 180.0F / 3.1415F;
                    } else if (scene != null) {
                        this.target = scene.enemies.pickRandomSprite();
                    }
                } else if (scene != null) {
                    this.target = scene.enemies.pickRandomSprite();
                }
                // turn towards the target the shorter way round
                if (Math.abs(this.angle - targetAngle) < 40.0F) {
                    this.angle = targetAngle;
                } else if (this.angle < targetAngle) {
                    if (targetAngle - this.angle < 180.0F) {
                        this.angle += this.turnSpeed * 40.0F / 60.0F;
                    } else {
                        this.angle -= this.turnSpeed * 40.0F / 60.0F;
                    }
                } else if (this.angle - targetAngle < 180.0F) {
                    this.angle -= this.turnSpeed * 40.0F / 60.0F;
                } else {
                    this.angle += this.turnSpeed * 40.0F / 60.0F;
                }
                // Keeps the angle in -180..180 after a step.
                if (this.angle < -180.0F) {
                    this.angle += 360.0F;
                } else if (this.angle > 180.0F) {
                    this.angle -= 360.0F;
                }
                float halface = (float)(this.angle * Math.PI / 180.0D);
                this.offsetX = ((float)(this.turnSpeed * Math.sin(halface)));
                this.offsetY = ((float)(-this.turnSpeed * Math.cos(halface)));
                this.velocityX = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
                this.velocityY = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
                this.x += this.velocityX;
                this.y += this.velocityY;
                // The speed is raised only after the move, so the first homing update moves the
                // missile by 0.
                this.turnSpeed += 4.0F;
                if (this.turnSpeed > 60.0F) {
                    this.turnSpeed = 60.0F;
                }
                // In the homing phase, only leaving above y -30 or outside x -100..580 ends the
                // missile. The launch and delay phases have no bounds check.
                if (this.y <= -30.0F || this.x < -100.0F || this.x > 580.0F) {
                    this.alive = false;
                }
            }
        }
    }
}
