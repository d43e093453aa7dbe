/*
 * Plays a frame sequence at a fixed point with a random rotation. render draws the image that
 * matches the current tick, and advance moves the tick on, marking the effect dead once it reaches
 * frameCount. Subclasses reuse these fields and override both methods to add movement, scale or
 * fading.
 */
package com.a.a.effects;

public class AnimatedEffect {
    com.jallatro.render.TextureRegion[] frames;
    float x;
    float y;
    int frame;
    int frameCount;
    int halfWidth;
    int halfHeight;
    float angle;
    public boolean alive;

    public AnimatedEffect(com.jallatro.render.TextureRegion[] frames, float x, float y, int frame, int frameCount) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        this.frame = frame;
        this.frameCount = frameCount;
        // The half sizes come from the first image, so every frame is drawn around the same pivot.
        this.halfWidth = ((int)(this.frames[0].size.width / 2.0F));
        this.halfHeight = ((int)(this.frames[0].size.height / 2.0F));
        this.angle = com.jallatro.fenghuangplane.DrawUtil.randomRange(0, 360);
        this.alive = true;
    }

    public void render() {
        // a negative frame delays the start of the animation
        if (this.frame >= 0) {
            // The tick is mapped to an image by proportion. With 6 images and frameCount 12, tick
            // 7 gives 7*6/12 = 3.
            com.jallatro.fenghuangplane.DrawUtil.drawSpriteRotated(this.frames[(this.frame * this.frames.length / this.frameCount)], this.x, this.y, this.angle, this.halfWidth, this.halfHeight, -1);
        }
    }

    public void advance() {
        this.frame += 1;
        if (this.frame >= this.frameCount) {
            this.alive = false;
        }
    }
}
