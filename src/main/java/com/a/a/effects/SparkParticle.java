/*
 * Holds the state of one spark for EffectManager: a random image from the shared set, that image's
 * half size, a position, alpha starting at 255 and scale at 1. EffectManager reads and changes
 * these fields directly.
 */
package com.a.a.effects;

public final class SparkParticle {
    com.jallatro.render.TextureRegion[] frames;
    int frameIndex;
    float x;
    float y;
    int alpha;
    int halfWidth;
    int halfHeight;
    float scale;
    boolean alive;

    public SparkParticle(com.jallatro.render.TextureRegion[] frames, float x, float y) {
        this.frames = frames;
        // nextInt() % length lies in -(length-1)..length-1, and Math.abs turns it into a valid
        // index.
        this.frameIndex = Math.abs(com.jallatro.fenghuangplane.GameScreen.random.nextInt() % this.frames.length);
        this.x = x;
        this.y = y;
        this.alpha = 255;
        this.halfWidth = ((int)(this.frames[this.frameIndex].size.width / 2.0F));
        this.halfHeight = ((int)(this.frames[this.frameIndex].size.height / 2.0F));
        this.scale = 1.0F;
        this.alive = true;
    }
}
