package com.jallatro.fenghuangplane;

/**
 * Fixed pool of 20 weapon pickups; a full pool drops new ones.
 */
public final class ParticlePool {
    public int count=0;
    public Particle[] particles=new Particle[20];

    /** A pickup of a random weapon kind that bounces about the screen, then flies off. */
    public final void add(float x, float y) {
        if (count < particles.length) {
            Particle pickup = new Particle();
            pickup.x = x;
            pickup.y = y;
            pickup.scale = x < 240.0f ? 4.0f : -4.0f;
            pickup.alpha = 3.0f;
            pickup.maxLife = 400;
            pickup.kind = DrawUtil.randomRange(0, 3);
            pickup.alive = true;
            particles[count++] = pickup;
        }
    }
}
