/*
 * A streak that flies at base speed 30 along its angle for a number of updates set by power
 * divided by GameScreen.speed. It then turns to angle 0 and rises until it is above y -75. hit
 * does nothing, and the last constructor argument becomes the power field.
 */
package com.a.a.effects;

public final class MissileTrail extends Effect {
    final int baseSpeed; // always 30
    com.jallatro.render.TextureRegion frame;
    int age;
    int lifetime; // updates left before the trail turns straight up

    public MissileTrail(com.jallatro.render.TextureRegion frame, float x, float y, float power, float angle, float power2) {
        this.baseSpeed = 30;
        this.frame = frame;
        this.x = x;
        this.y = y;
        this.angle = angle;
        this.power = power2;
        this.age = 0;
        // The value is truncated. Power 300 at speed 1.5 gives 200 updates.
        this.lifetime = ((int)(power / com.jallatro.fenghuangplane.GameScreen.speed));
        float halface = this.angle * 3.1415F / 180.0F;
        // Angle 0 gives an offset of (0, -30), straight toward negative y.
        this.offsetX = ((float)(30.0D * Math.sin(halface)));
        this.offsetY = ((float)(-30.0D * Math.cos(halface)));
        this.vx = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.vy = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        this.alive = true;
    }

    @Override
    public final void draw() {
        // The pivot is 10,75.
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteRotated(this.frame, this.x, this.y, this.angle, 10.0F, 75.0F, -1);
    }

    @Override
    public final void hit(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
    }

    @Override
    public final void update(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        // Once the trail has turned upward, vx stays 0 and vy upward; neither is rebuilt.
        if (this.vx != 0.0F) {
            this.vx = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        }
        if (this.lifetime >= 0) {
            this.vy = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        }
        this.x += this.vx;
        this.y += this.vy;
        this.lifetime -= 1;
        // After the turn, this block runs on every update and sets angle 0 and an upward speed of
        // 30 times GameScreen.speed.
        if (this.lifetime < 0) {
            this.angle = 0.0F;
            this.vx = 0.0F;
            this.vy = (-30.0F * com.jallatro.fenghuangplane.GameScreen.speed);
        }
        if (this.y < -75.0F) {
            this.alive = false;
        }
    }
}
