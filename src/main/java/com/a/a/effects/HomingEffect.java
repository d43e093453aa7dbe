/*
 * Flies a missile that launches straight along its given angle, pauses, then locks onto a random
 * enemy from the scene. It steers after that enemy with a speed and turn rate that both build up
 * over time. State 0 covers three launch updates, state 1 a five-update pause, and state 2 the
 * homing flight until the missile leaves the play area or hits. A null scene is allowed; the
 * missile then keeps its previous target.
 */
package com.a.a.effects;

import com.a.a.targets.Enemy;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class HomingEffect
  extends Effect
{
  Enemy target;
  TextureRegion[] images;
  float stepX;
  float stepY;
  /**
   * Current homing speed, rising by 2 per update up to maxPower.
   */
  float power2;
  final int maxPower = 45;
  final int turnSpeed = 15;
  
  int width;
  int height;
  int state;
  int timer;
  
  public HomingEffect(TextureRegion[] frames, float startX, float startY, float angle, float power)
  {
    this.images = frames;
    this.x = startX;
    this.y = startY;
    this.angle = angle;
    this.state = 0;
    this.timer = 0;
    this.power = power;
    this.width = 10;
    this.height = 40;
    
    float radians = (float)(this.angle * Math.PI / 180.0D);
    // Launch moves at half of maxPower, 22.5 units per update, without the game speed factor.
    this.stepX = ((float)(45 * Math.sin(radians) * 0.5D));
    this.stepY = ((float)(-45 * Math.cos(radians) * 0.5D));
    this.alive = true;
  }
  
  public void draw()
  {
    if (this.state < 2) {
      DrawUtil.drawSpriteRotated(this.images[2], this.x, this.y, this.angle, this.width, this.height, -1);
    } else {
      DrawUtil.drawSpriteRotated(this.images[Math.abs(GameScreen.random.nextInt() % 2)], this.x, this.y, this.angle, this.width, this.height, -1);
    }
  }
  
  public void hit(PhoenixPlaneScene game)
  {
    // Spawns effect type 11 near the missile and ends the missile at once.
    game.effectSet.spawn(11, this.x + GameScreen.random.nextInt() % 20, this.y + GameScreen.random.nextInt() % 20, 0, 10);
    
    this.alive = false;
  }
  
  public void update(PhoenixPlaneScene game)
  {
    switch (this.state)
    {
    case 0: 
      this.timer += 1;
      this.x += this.stepX;
      this.y += this.stepY;
      if (this.timer >= 3)
      {
        this.timer = 0;
        this.state = 1;
      }
      break;
    case 1: 
      this.timer += 1;
      if (this.timer >= 5)
      {
        if (game != null) {
          this.target = game.enemies.pickRandomSprite();
        }
        this.power2 = 0.0F;
        this.timer = 0;
        this.state = 2;
      }
      break;
    case 2: 
      float targetAngle = 0.0F;
      if (this.target != null)
      {
        if (this.target.alive)
        {
          float dx = this.target.posX - this.x;
          float dy = this.y - this.target.posY;
          
          // Angle in degrees, with 0 meaning straight up and positive to the right, since dy is
          // measured upward.
          targetAngle = (float)Math.atan2(dx, dy) * 180.0F / 3.1415F;
        }
        else if (game != null)
        {
          this.target = game.enemies.pickRandomSprite();
        }
      }
      else if (game != null) {
        this.target = game.enemies.pickRandomSprite();
      }
      // turn rate grows with the current speed
      if (Math.abs(this.angle - targetAngle) < 15.0F)
      {
        // Within 15 degrees the missile snaps onto the heading; with no live target the heading is
        // 0, straight up.
        this.angle = targetAngle;
      }
      else if (this.angle < targetAngle)
      {
        if (!(targetAngle - this.angle < 180.0F))
        {
          // The turn step is power2 * 15 / 45, reaching 15 degrees per update once power2 is
          // capped.
          this.angle -= this.power2 * 15.0F / 45.0F;
        }
        else
        {
          this.angle += this.power2 * 15.0F / 45.0F;
        }
      }
      else if (this.angle - targetAngle < 180.0F) {
        this.angle -= this.power2 * 15.0F / 45.0F;
      } else {
        // From 170 towards -170 the gap is 340, so the angle increases instead and wraps past 180,
        // reaching the target in 20 degrees.
        this.angle += this.power2 * 15.0F / 45.0F;
      }
      // Keeps the angle within -180 to 180 so the comparisons above stay valid.
      if (this.angle < -180.0F) {
        this.angle += 360.0F;
      } else if (this.angle > 180.0F) {
        this.angle -= 360.0F;
      }
      float radians = (float)(this.angle * Math.PI / 180.0D);
      this.stepX = ((float)(this.power2 * Math.sin(radians) * 0.5D * GameScreen.speed));
      this.stepY = ((float)(-this.power2 * Math.cos(radians) * 0.5D * GameScreen.speed));
      this.x += this.stepX;
      this.y += this.stepY;
      this.power2 += 2.0F;
      // Starting from zero, the cap is reached after 23 updates.
      if (this.power2 > 45.0F) {
        this.power2 = 45.0F;
      }
      if ((this.x > -10.0F) && (this.x < 810.0F))
      {
        EffectManager em = PhoenixPlaneScene.instance.smoke;
        for (int i = 0; i < 2; i++)
        {
          float t = GameScreen.random.nextFloat();
          // Two smoke puffs at random points along the segment just travelled.
          em.spawn(this.x - this.stepX * t, this.y - this.stepY * t);
        }
      }
      if ((this.y <= -30.0F) || (this.x < -100.0F) || (this.x > 580.0F)) {
        this.alive = false;
      }
      break;
    }
  }
}
