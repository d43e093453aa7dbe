/*
 * Holds up to 100 coins in a fixed array, each spawned at a given point with the frames that
 * loadFrames loads, so loadFrames must run first. This class never lowers count, so spawns past
 * 100 are dropped.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class ParticleSystem {
    TextureRegion[][] frameSets = new TextureRegion[2][];
    Coin[] particles = new Coin[100];
    int count;

    public final void loadFrames() {
        this.frameSets[0] = new TextureRegion[6];
        for (int i = 0; i < this.frameSets[0].length; i++) {
            this.frameSets[0][i] = ImageUtil.loadImage("game/jb" + (i + 1) + ".png");
        }
    }

    public final void spawn(float x, float y) {
        if (this.count < this.particles.length) {
            this.particles[this.count] = new Coin(this.frameSets[0], x, y);
            this.count++;
        }
    }
}
