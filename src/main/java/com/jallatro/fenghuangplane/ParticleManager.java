/*
 * Keeps up to 1000 effects in a fixed array that fills from index 0 and is emptied as a whole by
 * clear. All three spawn methods go through spawnWithVelocity, which drops the request while
 * BombEffect.active is set or the array is full. The angle-based methods first turn a heading in
 * degrees into a velocity.
 */
package com.jallatro.fenghuangplane;

import com.a.a.effects.DriftingSprite;
import com.a.a.effects.Effect;
import com.a.a.effects.PulsingGlow;
import com.jallatro.render.TextureRegion;

public final class ParticleManager
{
    PhoenixPlaneScene owner;
    
    TextureRegion[] images = new TextureRegion[3];
    
    TextureRegion[][] effectImages = new TextureRegion[2][];
    
    Effect[] particles;
    
    int count;
    
    public ParticleManager(PhoenixPlaneScene screen)
    {
        owner = screen;
        particles = new Effect[1000];
    }

    public final void clear()
    {
        for (int i = 0; i < particles.length; i++)
        {
            particles[i] = null;
        }
        count = 0;
    }
    
    /**
     * Angle 0 points toward negative y and 90 toward positive x; speed 4 at 90 degrees gives vx 4
     * and vy near 0.
     */
    public final void spawnAtAngle(int kind, float posX, float posY, float angle, float speed)
    {
        float angleRad = (float) (angle * Math.PI / 180.0);
        float vx = (float) (speed * Math.sin(angleRad));
        float vy = (float) (-speed * Math.cos(angleRad));
        spawnWithVelocity(kind, posX, posY, vx, vy, angle);
    }
    
    public final void spawnWithVelocity(int kind, float posX, float posY, float vx, float vy, float angle)
    {
        if (BombEffect.active)
            return;

        if (count < particles.length)
        {
            switch (kind)
            {
                case 1:
                    particles[count] = new PulsingGlow(effectImages[1], posX, posY, vx, vy);
                    break;
                case 2:
                    particles[count] = new DriftingSprite(images[0], posX, posY, vx, vy, angle, 0.0f);
                    break;
            }
            count++;
        }
    }
    
    public final void spawnTowardTarget(int kind, float posX, float posY, float speed, float angleOffset)
    {
        // The atan2 arguments give the heading toward the player in the same convention. With the
        // player straight below, the heading is 180 degrees and vy becomes +speed; angleOffset
        // turns the shot away from that line.
        float angle = (angleOffset + (float) Math.atan2(owner.player.posX - posX, posY - owner.player.posY) * 180.0f / 3.1415f);
        float angleRad = angle * 3.1415f / 180.0f;
        float vx = (float) (speed * Math.sin(angleRad));
        float vy = (float) (-speed * Math.cos(angleRad));
        spawnWithVelocity(kind, posX, posY, vx, vy, angle);
    }
}
