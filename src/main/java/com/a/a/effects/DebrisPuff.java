/*
 * A puff that drifts and fades. The constructor picks a lifetime of 10 to 20 ticks, a scale from
 * the level and a random velocity. advance moves the puff by that velocity each tick, and render
 * draws the frame for the current tick with an alpha that falls toward zero.
 */
package com.a.a.effects;

public final class DebrisPuff extends AnimatedEffect {
    float velocityX;
    float velocityY;
    float scale;

    public DebrisPuff(com.jallatro.render.TextureRegion[] frames, float x, float y, int level) {
        super(frames, x, y, 0, com.jallatro.fenghuangplane.DrawUtil.randomRange(10, 20));
        // Any level other than 1, 2 or 3 leaves scale at 0, so the puff is drawn with no size.
        switch (level) {
            case 1: {
                this.scale = 0.4F;
                break;
            }
            case 2: {
                this.scale = 0.6F;
                break;
            }
            case 3: {
                this.scale = 0.8F;
                break;
            }
        }
        // random direction and speed
        float theta = (float)(Math.PI * 2.0D * com.jallatro.fenghuangplane.GameScreen.random.nextFloat());
        float speed = 2.0F + 8.0F * com.jallatro.fenghuangplane.GameScreen.random.nextFloat();
        // The speed lies between 2 and 10. x uses sine and y uses cosine, so theta 0 gives a
        // velocity of (0, speed).
        this.velocityX = ((float)(speed * Math.sin(theta)));
        this.velocityY = ((float)(speed * Math.cos(theta)));
    }

    @Override
    public final void render() {
        if (this.frame >= 0) {
            // Alpha goes in the low byte, and the OR sets every other byte to full. With
            // frameCount 10 at tick 5, alpha is (10-5)*255/10 = 127.
            com.jallatro.fenghuangplane.DrawUtil.drawSpriteFlipped(this.frames[(this.frame * this.frames.length / this.frameCount)], this.x, this.y, this.angle, this.halfWidth, this.halfHeight, this.scale, this.scale, ((this.frameCount - this.frame) * 255 / this.frameCount) | 0xFFFFFF00);
        }
    }

    @Override
    public final void advance() {
        this.x += this.velocityX;
        this.y += this.velocityY;
        this.frame += 1;
        if (this.frame >= this.frameCount) {
            this.alive = false;
        }
    }
}
