/*
 * A pool of up to 1000 spark particles that share one set of six images. loadImages must run
 * before spawn, because each new particle reads frames[0]. update fades and shrinks every live
 * particle and compacts the array, so the first count slots always hold the particles that draw
 * walks.
 */
package com.a.a.effects;

public final class EffectManager {
    /**
     * Only frames[0] is filled by loadImages.
     */
    com.jallatro.render.TextureRegion[][] frames = new com.jallatro.render.TextureRegion[2][];
    SparkParticle[] particles;
    int count;

    public EffectManager() {
        this.particles = new SparkParticle[1000];
    }

    public final void loadImages() {
        this.frames[0] = new com.jallatro.render.TextureRegion[6];
        this.frames[0][0] = com.jallatro.render.ImageUtil.loadImage("yan1.png");
        this.frames[0][1] = com.jallatro.render.ImageUtil.loadImage("yan2.png");
        this.frames[0][2] = com.jallatro.render.ImageUtil.loadImage("yan3.png");
        this.frames[0][3] = com.jallatro.render.ImageUtil.loadImage("yan4.png");
        this.frames[0][4] = com.jallatro.render.ImageUtil.loadImage("yan5.png");
        this.frames[0][5] = com.jallatro.render.ImageUtil.loadImage("yan6.png");
    }

    public final void spawn(float x, float y) {
        // Once the pool is full, further spawns are dropped.
        if (this.count < this.particles.length) {
            this.particles[this.count] = new SparkParticle(this.frames[0], x, y);
            this.count += 1;
        }
    }

    public final void clear() {
        // Nulls every slot, not just the first count, so no stale particle stays referenced.
        for (int i = 0; i < this.particles.length; i++) {
            this.particles[i] = null;
        }
        this.count = 0;
    }

    public final void draw() {
        com.jallatro.render.GLRenderer renderer;
        SparkParticle p;
        for (int i = 0; i < this.count; i++) {
            renderer = com.jallatro.render.GLRenderer.getInstance();
            p = this.particles[i];
            renderer.drawRotatedTexture(p.frames[p.frameIndex], p.x, p.y, p.halfWidth, p.halfHeight, p.scale, p.scale, 0, p.alpha | 0xFFFFFF00);
        }
    }

    public final void update() {
        for (int i = 0; i < this.count; i++) {
            SparkParticle p = this.particles[i];
            p.alpha -= 10;
            // Each update, scale shrinks by 0.01 to 0.05 and alpha by 10. Alpha goes 255, 245, ...
            // 5, -5, so a particle dies by its 26th update at the latest, and sooner if its scale
            // reaches 0 first.
            p.scale -= (com.jallatro.fenghuangplane.GameScreen.random.nextFloat() * 0.04F + 0.01F);
            if (p.scale <= 0.0F) {
                p.scale = 0.0F;
            }
            if (p.alpha <= 0 || p.scale <= 0.0F) {
                p.alive = false;
            }
            // move the last particle into the dead one's slot and check this slot again
            if (!this.particles[i].alive) {
                // This removal does not keep the order of particles. When i is the last live
                // index, the slot copies itself, is then nulled, and the loop ends.
                this.particles[i] = this.particles[(this.count - 1)];
                this.particles[(this.count - 1)] = null;
                this.count -= 1;
                i--;
            }
        }
    }
}
