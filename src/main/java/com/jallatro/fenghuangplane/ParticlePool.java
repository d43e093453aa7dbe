package com.jallatro.fenghuangplane;

/**
 * Fixed pool of 20 slots, nothing here allocates them.
 */
public final class ParticlePool {
    public int count=0;
    public Particle[] particles=new Particle[20];
}
