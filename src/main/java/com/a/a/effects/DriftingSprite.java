/*
 * A single rotated sprite that drifts each update by its base velocity times the global
 * GameScreen.speed. It dies once it goes more than 40 pixels outside x 0..480 or y 0..800. On hit
 * it asks the scene's effectSet to spawn an effect near it and then dies.
 */
package com.a.a.effects;

public final class DriftingSprite extends Effect {
    com.jallatro.render.TextureRegion sprite;
    float halfWidth;
    float halfHeight;

    public DriftingSprite(com.jallatro.render.TextureRegion sprite, float x, float y, float vx, float vy, float angle, float power) {
        this.sprite = sprite;
        this.x = x;
        this.y = y;
        // offsetX and offsetY hold the unscaled velocity. vx and vy are rebuilt from them on every
        // update, so a change to GameScreen.speed takes effect at once.
        this.offsetX = vx;
        this.offsetY = vy;
        this.vx = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.vy = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        this.angle = angle;
        this.power = power;
        this.halfWidth = (this.sprite.size.width / 2.0F);
        this.halfHeight = (this.sprite.size.height / 2.0F);
        this.alive = true;
    }

    @Override
    public final void draw() {
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteRotated(this.sprite, this.x, this.y, this.angle, this.halfWidth, this.halfHeight, -1);
    }

    @Override
    public final void hit(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        // nextInt() % 20 lies in -19..19, so the spawn lands within 19 pixels of the sprite on
        // each axis. The fourth argument is the negated absolute value of a number in -2..2, so it
        // is 0, -1 or -2.
        scene.effectSet.spawn(10, this.x + com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 20, this.y + com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 20, -Math.abs(com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 3), 3);
        this.alive = false;
    }

    @Override
    public final void update(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        this.vx = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.vy = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        this.x += this.vx;
        this.y += this.vy;
        // The limits are 40 beyond 0 and 480 on x, and 40 beyond 0 and 800 on y.
        if (this.x < -40.0F || this.x > 520.0F || this.y < -40.0F || this.y > 840.0F) {
            this.alive = false;
        }
    }
}
