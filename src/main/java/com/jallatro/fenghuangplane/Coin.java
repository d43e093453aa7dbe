package com.jallatro.fenghuangplane;

import com.jallatro.render.TextureRegion;

/**
 * A gold coin that flies out at a fixed speed of 10 in a random direction. type is always 1, so that
 * case always runs.
 */
public final class Coin {
    final int speed = 10;
    TextureRegion[] frames;
    int type;
    float x;
    float y;
    float velocityX;
    float velocityY;
    int tick;
    int interval;
    float angle;
    int lifetime;
    int phase;
    boolean alive;

    public Coin(TextureRegion[] frames, float x, float y) {
        this.frames = frames;
        this.type = 1;
        this.x = x;
        this.y = y;
        // type is set to 1 just above, so this case always runs.
        switch (this.type) {
            case 1:
                this.tick = 0;
                // interval ends up between 5 and 9 and lifetime between 6 and 19 after truncation.
                this.interval = (int) ((GameScreen.random.nextFloat() * 5.0f) + 5.0f);
                // In radians, from 0 up to but not including 2π.
                this.angle = (float) (GameScreen.random.nextFloat() * Math.PI * 2.0d);
                // An angle of π/2 gives velocityX 10 and velocityY about 0, moving right.
                this.velocityX = (float) (10.0d * Math.sin(this.angle));
                // An angle of 0 gives velocityY -10 and velocityX 0; the angle turns from there.
                this.velocityY = (float) (-10.0d * Math.cos(this.angle));
                this.lifetime = (int) ((GameScreen.random.nextFloat() * 14.0f) + 6.0f);
                this.phase = 0;
                break;
        }
        // Set after the switch, so a type without a case would be alive but motionless.
        this.alive = true;
    }
}
