/*
 * Runs one debris particle that first flies outward along a heading while pinned to the player's
 * position, then breaks loose and drifts with a decaying velocity while fading out. The
 * constructor picks a random frame, lifetime, speed, scale and alpha. update advances the
 * two-phase state each frame, and draw renders the current frame at that scale and alpha. Opening
 * the item wheel ends it in either phase.
 */
package com.a.a.effects;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.Player;
import com.jallatro.render.TextureRegion;

public final class DebrisEffect
  extends Effect
{
  TextureRegion[] images;
  float spawnX;
  float spawnY;
  float baseLife;
  float halfWidth;
  float halfHeight;
  int phase;
  /**
   * Counts down during flight, then counts back up from zero through the drift.
   */
  int life;
  float scale;
  int fadeStep;
  int alpha;
  
  public DebrisEffect(TextureRegion[] frames, float startX, float startY, float angle, float life, float power)
  {
    this.images = frames;
    
    // position is kept relative to the player
    this.x = (Player.posX + startX);
    this.y = (Player.posY + startY);
    
    this.spawnX = startX;
    this.spawnY = startY;
    this.angle = (3.1415F * angle / 180.0F);
    this.baseLife = life;
    this.power = power;
    
    this.imageIndex = Math.abs(GameScreen.random.nextInt() % this.images.length);
    this.halfWidth = (this.images[this.imageIndex].size.width / 2.0F);
    this.halfHeight = (this.images[this.imageIndex].size.height / 2.0F);
    
    this.phase = 0;
    // Flight lasts 15 to 20 updates plus the requested life, truncated; a random draw of 0.5 with
    // life 10 gives 27.
    this.life = ((int)(GameScreen.random.nextFloat() * 5.0F + 15.0F + this.baseLife));
    this.turnStep = (GameScreen.random.nextFloat() * 5.0F + 15.0F);
    this.scale = (GameScreen.random.nextFloat() * 0.6F + 0.1F);
    // Alpha starts between 115 and 214 and fadeStep is a tenth of it, so the five drift updates
    // remove about half; 150 gives a step of 15 and ends at 75.
    this.alpha = (Math.abs(GameScreen.random.nextInt() % 100) + 115);
    this.fadeStep = (this.alpha / 10);
    this.alive = true;
  }
  
  public void draw()
  {
    // The low byte of the colour carries the alpha; the other bytes are all set.
    DrawUtil.drawSprite(this.images[this.imageIndex], this.x, this.y, this.halfWidth, this.halfHeight, this.scale, this.scale, 0xFFFFFF00 | this.alpha);
  }
  
  public void hit(PhoenixPlaneScene game) {}
  
  public void update(PhoenixPlaneScene game)
  {
    switch (this.phase)
    {
    case 0: 
      // The offset from the player moves turnStep units per update along the heading, with zero
      // degrees pointing up the screen.
      this.spawnX = ((float)(this.spawnX + this.turnStep * Math.sin(this.angle)));
      this.spawnY = ((float)(this.spawnY - this.turnStep * Math.cos(this.angle)));
      this.life -= 1;
      this.scale += GameScreen.random.nextFloat() * 0.04F;
      if (this.life < 10) {
        this.scale += GameScreen.random.nextFloat() * 0.02F + 0.03F;
      }
      if (this.life <= 0)
      {
        // x and y still hold last update's position here, so the velocity equals the final frame's
        // movement, player motion included.
        this.vx = (Player.posX + this.spawnX - this.x);
        this.vy = (Player.posY + this.spawnY - this.y);
        this.phase = 1;
        this.life = 0;
      }
      this.x = (Player.posX + this.spawnX);
      this.y = (Player.posY + this.spawnY);
      break;
    case 1: 
      this.scale = ((float)(this.scale + (0.03D * GameScreen.random.nextFloat() + 0.03F)));
      this.x += this.vx;
      this.y += this.vy;
      // The drift slows quickly, and vy is clamped so the particle never moves downwards.
      this.vx = ((float)(this.vx * 0.5D));
      this.vy = ((float)(this.vy * 0.6D));
      if (this.vy > 0.0F) {
        this.vy = 0.0F;
      }
      this.alpha -= this.fadeStep;
      
      this.life += 1;
      if (this.life >= 5) {
        this.alive = false;
      }
      break;
    }
    if (GameSave.itemWheelOpen) {
      this.alive = false;
    }
  }
}
