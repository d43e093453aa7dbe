/*
 * A single image that spins 10 degrees each tick. Over frameCount ticks it grows from a random
 * scale of 0.45 to 0.55 up to about 1.0 and fades from alpha 255 by 205/frameCount per tick.
 */
package com.a.a.effects;

public final class SpinningFade extends AnimatedEffect {
    public static int spawnOffset;
    float scale;
    float angle2;
    int alpha;
    float scaleStep;
    int alphaStep;

    public SpinningFade(com.jallatro.render.TextureRegion[] frames, float x, float y, int frame, int frameCount) {
        super(frames, x, y, frame, frameCount);
        this.scale = (com.jallatro.fenghuangplane.GameScreen.random.nextFloat() * 0.1F + 0.45F);
        this.angle2 = SpinningFade.spawnOffset;
        this.alpha = 255;
        this.angle2 = com.jallatro.fenghuangplane.DrawUtil.randomRange(0, 360);
        // The scale step closes the gap to 1.0 in frameCount ticks, so a start of 0.5 over 10
        // ticks grows by 0.05 each tick.
        this.scaleStep = ((1.0F - this.scale) / frameCount);
        // frameCount must be positive, because 0 makes this integer division throw. With
        // frameCount 20 the step is 10, so alpha ends near 55.
        this.alphaStep = (205 / frameCount);
        SpinningFade.spawnOffset += 30;
    }

    @Override
    public final void render() {
        // The pivot is fixed at 100,100, and the angle comes from angle2, not the inherited angle.
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteFlipped(this.frames[0], this.x, this.y, this.angle2, 100.0F, 100.0F, this.scale, this.scale, this.alpha | 0xFFFFFF00);
    }

    @Override
    public final void advance() {
        this.scale += this.scaleStep;
        this.angle2 += 10.0F;
        this.alpha -= this.alphaStep;
        this.frame += 1;
        if (this.frame >= this.frameCount) {
            this.alive = false;
        }
    }
}
