/*
 * An enemy that never draws, moves or takes hits: it is placed at the given x and y -50, flagged
 * alive, and returns false from every hit test.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.PhoenixPlaneScene;

public final class DummyEnemy extends Enemy {
    public DummyEnemy(float l) {
        posX = l;
        posY = -50;
        this.alive = true;
    }

    @Override
    public final void draw() {
    }

    @Override
    public final boolean hit(float posX, float posY, float i, PhoenixPlaneScene main) {
        return false;
    }

    @Override
    public final void drawOverlay() {
    }

    @Override
    public final void update(PhoenixPlaneScene main) {
    }
}
