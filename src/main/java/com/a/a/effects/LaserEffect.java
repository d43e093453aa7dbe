/*
 * Represents one segment of a laser beam. It starts at distance startY along the given angle from
 * a muzzle point 35 units above the player and moves outward 58 units per update, staying anchored
 * to the player's current position. All segments share two static fields: a hit lowers maxRange so
 * every segment further out is cut off, and it also sets hitFlag.
 */
package com.a.a.effects;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.Player;
import com.jallatro.render.TextureRegion;

public final class LaserEffect
  extends Effect
{
  TextureRegion[] images;
  /**
   * Shared by all segments; within this class it is only ever lowered.
   */
  public static float maxRange = 800.0F;
  public static boolean hitFlag = false;
  final int stepLength = 58;
  final int muzzleOffset = 35;
  float distance;
  int level;
  float radians;
  float halfWidth;
  float halfHeight;
  float scale;
  
  public LaserEffect(TextureRegion[] frames, float startY, float angle, float level)
  {
    this.images = frames;
    this.distance = startY;
    this.angle = angle;
    this.level = ((int)level);
    // Levels 1 to 3 set the width scale and the damage.
    switch (this.level)
    {
    case 1: 
      this.scale = 0.3F;
      this.power = 0.5F;
      break;
    case 2: 
      this.scale = 0.6F;
      this.power = 1.0F;
      break;
    case 3: 
      this.scale = 0.9F;
      this.power = 1.5F;
    }
    this.radians = (this.angle * 3.1415F / 180.0F);
    
    // Half of one step along the beam, used to draw a second sprite halfway to the next position.
    this.offsetX = ((float)(58 * Math.sin(this.radians) / 2.0D));
    this.offsetY = ((float)(-58 * Math.cos(this.radians) / 2.0D));
    this.vx = (this.offsetX * GameScreen.speed);
    this.vy = (this.offsetY * GameScreen.speed);
    
    // the beam starts at the player and extends along the angle
    this.x = ((float)(Player.posX + this.distance * Math.sin(this.radians)));
    this.y = ((float)(Player.posY - 35.0F - this.distance * Math.cos(this.radians)));
    
    this.halfWidth = (this.images[1].size.width / 2.0F);
    this.halfHeight = (this.images[1].size.height / 2.0F);
    
    this.alive = true;
  }
  
  public void draw()
  {
    this.vx = (this.offsetX * GameScreen.speed);
    this.vy = (this.offsetY * GameScreen.speed);
    DrawUtil.drawSpriteFlipped(this.images[1], this.x, this.y, this.angle, this.halfWidth, this.halfHeight, this.scale, 1.0F, -1);
    // The second copy fills the gap between this position and the next.
    DrawUtil.drawSpriteFlipped(this.images[1], this.x + this.vx, this.y + this.vy, this.angle, this.halfWidth, this.halfHeight, this.scale, 1.0F, -1);
  }
  
  public void hit(PhoenixPlaneScene game)
  {
    hitFlag = true;
    // later segments stop at the closest hit
    if (this.distance < maxRange) {
      // A segment at 300 lowers maxRange to 300, so a segment at 358 ends on its next update.
      maxRange = this.distance;
    }
    // The level is passed on to the spawned effect of type 30.
    game.effectSet.spawn(30, this.x, this.y, this.level, 2);
    this.alive = false;
  }
  
  public void update(PhoenixPlaneScene game)
  {
    this.distance += 58.0F;
    // Recomputed from the player each update so the beam follows the player.
    this.x = ((float)(Player.posX + this.distance * Math.sin(this.radians)));
    this.y = ((float)(Player.posY - 35.0F - this.distance * Math.cos(this.radians)));
    if ((this.y < -20.0F) || (this.distance > maxRange)) {
      this.alive = false;
    }
    if (GameSave.itemWheelOpen) {
      this.alive = false;
    }
  }
}
