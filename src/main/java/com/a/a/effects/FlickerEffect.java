/*
 * A flickering sprite. Each render picks a random image, and each advance jitters the scale by up
 * to 0.01 either way and picks a new random angle. The effect dies after duration ticks.
 */
package com.a.a.effects;

public final class FlickerEffect extends AnimatedEffect {
    float scale;

    public FlickerEffect(com.jallatro.render.TextureRegion[] frames, float x, float y, int level, int duration) {
        // level reaches the superclass as the starting frame and is reset to 0 on the next line,
        // so the flicker starts at once. The switch sets scale to 0.5, 0.75 or 1.0, and any other
        // level leaves it at 0.
        super(frames, x, y, level, duration);
        this.frame = 0;
        switch (level) {
            case 1: {
                this.scale = 0.5F;
                break;
            }
            case 2: {
                this.scale = 0.75F;
                break;
            }
            case 3: {
                this.scale = 1.0F;
                break;
            }
        }
    }

    @Override
    public final void render() {
        // The pivot is fixed at 128,128 rather than taken from the image's half size.
        com.jallatro.fenghuangplane.DrawUtil.drawSpriteFlipped(this.frames[Math.abs(com.jallatro.fenghuangplane.GameScreen.random.nextInt() % this.frames.length)], this.x, this.y, this.angle, 128.0F, 128.0F, this.scale, this.scale, -1);
    }

    @Override
    public final void advance() {
        this.scale += com.jallatro.fenghuangplane.GameScreen.random.nextFloat() * 0.02F - 0.01F;
        this.angle = com.jallatro.fenghuangplane.DrawUtil.randomRange(0, 360);
        this.frame += 1;
        if (this.frame >= this.frameCount) {
            this.alive = false;
        }
    }
}
