/*
 * An animated effect with a random lifetime of 7 to 10 ticks and a fixed scale given as a
 * percentage, so 150 gives 1.5. It keeps the inherited advance.
 */
package com.a.a.effects;

public final class GrowingEffect extends AnimatedEffect {
    float scale;

    public GrowingEffect(com.jallatro.render.TextureRegion[] frames, float x, float y, int frame, int scalePercent) {
        super(frames, x, y, frame, com.jallatro.fenghuangplane.DrawUtil.randomRange(7, 10));
        this.scale = (scalePercent * 0.01F);
    }

    @Override
    public final void render() {
        if (this.frame >= 0) {
            // Alpha falls only to about half. With frameCount 8 at tick 7, it is (16-7)*255/16 =
            // 143.
            com.jallatro.fenghuangplane.DrawUtil.drawSpriteFlipped(this.frames[(this.frame * this.frames.length / this.frameCount)], this.x, this.y, this.angle, this.halfWidth, this.halfHeight, this.scale, this.scale, ((this.frameCount * 2 - this.frame) * 255 / (this.frameCount * 2)) | 0xFFFFFF00);
        }
    }
}
