/*
 * Moves a drop sprite in a straight line to a target point and holds it there for two updates. It
 * then launches the sprite upward with accelerating speed and a smoke trail until it passes the
 * top of the screen. The phase field selects the step, and draw switches to a flickering frame
 * once the sprite is launched.
 */
package com.a.a.effects;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class DropEffect
  extends Effect
{
  TextureRegion[] images;
  float stepX;
  float stepY;
  int stepsLeft;
  int phase;
  float targetX;
  float targetY;
  final int frameCount = 10;
  
  public DropEffect(TextureRegion[] frames, float startX, float startY, float targetX, float targetY, float power)
  {
    this.images = frames;
    this.x = startX;
    this.y = startY;
    this.targetX = targetX;
    this.targetY = targetY;
    float dx = this.targetX - this.x;
    float dy = this.targetY - this.y;
    // Steps are truncated, so a 95-unit trip takes 9 steps of 10 and the snap to the target at the
    // end covers the last 5.
    float dist = (float)Math.sqrt(dx * dx + dy * dy);
    // moves 10 units per step towards the target
    this.stepsLeft = ((int)(dist / 10.0F));
    this.phase = 0;
    this.stepX = (10 * dx / dist);
    this.stepY = (10 * dy / dist);
    this.power = power;
    this.alive = true;
  }
  
  public void draw()
  {
    if (this.phase < 2) {
      DrawUtil.drawSpriteAt(this.images[2], this.x - 10.0F, this.y - 40.0F, -1);
    } else {
      // During flight the frame flips at random between the first two images to flicker.
      DrawUtil.drawSpriteAt(this.images[Math.abs(GameScreen.random.nextInt() % 2)], this.x - 10.0F, this.y - 40.0F, -1);
    }
  }
  
  public void hit(PhoenixPlaneScene game)
  {
    // Spawns effect type 10 within 19 units of the sprite; the drop itself stays alive.
    game.effectSet.spawn(10, this.x + GameScreen.random.nextInt() % 20, this.y + GameScreen.random.nextInt() % 20, -Math.abs(GameScreen.random.nextInt() % 3), 3);
  }
  
  public void update(PhoenixPlaneScene game)
  {
    switch (this.phase)
    {
    case 0: 
      this.stepsLeft -= 1;
      this.x += this.stepX;
      this.y += this.stepY;
      if (this.stepsLeft <= 0)
      {
        this.x = this.targetX;
        this.y = this.targetY;
        this.stepsLeft = 2;
        this.phase = 1;
      }
      break;
    case 1: 
      this.stepsLeft -= 1;
      if (this.stepsLeft <= 0)
      {
        // Launch speed starts from zero in phase 2.
        this.stepY = 0.0F;
        this.phase = 2;
      }
      break;
    case 2: 
      // accelerates upwards until the speed cap is reached
      this.y -= this.stepY;
      this.stepY += 3.0F * GameScreen.speed;
      if (this.stepY >= 30.0F * GameScreen.speed) {
        this.stepY = (30.0F * GameScreen.speed);
      }
      if ((this.x > -10.0F) && (this.x < 810.0F))
      {
        EffectManager em = PhoenixPlaneScene.instance.smoke;
        for (int i = 0; i < 4; i++) {
          // Four puffs scattered over the stretch just below the sprite, which it has just passed
          // on its way up.
          em.spawn(this.x, this.y + GameScreen.random.nextFloat() * this.stepY);
        }
      }
      // The sprite must fully pass the top edge before it is removed.
      if (this.y <= -70.0F) {
        this.alive = false;
      }
      break;
    }
  }
}
