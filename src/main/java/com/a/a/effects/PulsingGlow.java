/*
 * Draws a base image with a second image over it whose alpha bounces between 0 and 255. It drifts
 * by a speed-scaled velocity and dies once its center goes more than half a sprite outside the 480
 * by 800 area. On hit it spawns an effect through the scene and dies. Its power is 0.
 */
package com.a.a.effects;

public final class PulsingGlow extends Effect {
    com.jallatro.render.TextureRegion[] images;
    int alpha;
    int alpha_flag; // alpha step per update
    int halfWidth;
    int halfHeight;

    public PulsingGlow(com.jallatro.render.TextureRegion[] images, float x, float y, float vx, float vy) {
        this.images = images;
        this.x = x;
        this.y = y;
        this.offsetX = vx;
        this.offsetY = vy;
        this.vx = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.vy = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        this.power = 0.0F;
        // The starting alpha (0 to 255) and step (25 to 225) are random, so each glow pulses at
        // its own phase and rate.
        this.alpha = ((int)(com.jallatro.fenghuangplane.GameScreen.random.nextFloat() * 255.0F));
        this.alpha_flag = ((int)(25.0F + com.jallatro.fenghuangplane.GameScreen.random.nextFloat() * 200.0F));
        this.halfWidth = ((int)(this.images[0].size.width / 2.0F));
        this.halfHeight = ((int)(this.images[0].size.height / 2.0F));
        this.alive = true;
    }

    @Override
    public final void draw() {
        // Subtracting the half size turns x,y into the sprite's center, since drawSpriteAt is
        // given the corner.
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteAt(this.images[0], this.x - this.halfWidth, this.y - this.halfHeight, -1);
        // the low byte of the color is the alpha
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteAt(this.images[1], this.x - this.halfWidth, this.y - this.halfHeight, this.alpha | 0xFFFFFF00);
    }

    @Override
    public final void hit(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        scene.effectSet.spawn(10, this.x + com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 20, this.y + com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 20, -Math.abs(com.jallatro.fenghuangplane.GameScreen.random.nextInt() % 3), 3);
        this.alive = false;
    }

    @Override
    public final void update(com.jallatro.fenghuangplane.PhoenixPlaneScene scene) {
        this.vx = (this.offsetX * com.jallatro.fenghuangplane.GameScreen.speed);
        this.vy = (this.offsetY * com.jallatro.fenghuangplane.GameScreen.speed);
        // Example: alpha 240 with step 30 reaches 270, is clamped to 255, and the step becomes
        // -30. Hitting 0 flips the step back to positive.
        this.alpha += this.alpha_flag;
        if (this.alpha >= 255) {
            this.alpha = 255;
            this.alpha_flag = -Math.abs(this.alpha_flag);
        } else if (this.alpha <= 0) {
            this.alpha = 0;
            this.alpha_flag = Math.abs(this.alpha_flag);
        }
        this.x += this.vx;
        this.y += this.vy;
        // The bounds use the half size, so the glow dies only after it has fully left the area.
        if (this.x < -this.halfWidth || this.x > 480 + this.halfWidth || this.y < 0 - this.halfHeight || this.y > 800 + this.halfHeight) {
            this.alive = false;
        }
    }
}
