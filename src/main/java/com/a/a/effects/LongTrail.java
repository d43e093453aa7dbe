/*
 * Runs a homing projectile with a 12-node tail. The head flies straight, curves through a fixed
 * turn, then picks a random enemy and steers after it, while each movement step pushes the old
 * head position into the tail. States 0 and 10 each take two steps per update, state 1 takes three
 * steered steps per update, and state 2 collapses the tail into the head after a hit. Without a
 * scene, a DummyEnemy at a random x becomes the target.
 */
package com.a.a.effects;

import com.a.a.targets.DummyEnemy;
import com.a.a.targets.Enemy;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.EnemyPool;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class LongTrail
  extends Effect
{
  TextureRegion[] images;
  /**
   * Oldest sample at index 0, newest at 11.
   */
  LongTrailNode[] nodes;
  Enemy target;
  final int nodeCount = 12;
  final int speed = 18;
  final int maxStep = 6;
  int state;
  int timer;
  int originX;
  int originY;
  
  public LongTrail(TextureRegion[] frames, float startX, float startY, float angle, float power)
  {
    this.images = frames;
    this.x = startX;
    this.y = startY;
    this.angle = angle;
    if (this.angle < 0.0F) {
      // Starting left turns right and vice versa, 15 degrees per step while in state 10.
      this.turnStep = 15.0F;
    } else {
      this.turnStep = -15.0F;
    }
    this.state = 0;
    this.timer = 0;
    this.nodes = new LongTrailNode[12];
    // Draw pivot at the middle of images[2], truncated to whole units.
    this.originX = ((int)(images[2].size.width / 2.0F));
    this.originY = ((int)(images[2].size.height / 2.0F));
    this.power = power;
    for (int i = 0; i < 12; i++)
    {
      this.nodes[i] = new LongTrailNode(this);
      this.nodes[i].posX = this.x;
      this.nodes[i].posY = this.y;
      this.nodes[i].angle = this.angle;
    }
    this.alive = true;
  }
  
  private void shiftTrail()
  {
    // Drops the oldest sample and appends the current head.
    for (int i = 0; i < 11; i++)
    {
      this.nodes[i].posX = this.nodes[(i + 1)].posX;
      this.nodes[i].posY = this.nodes[(i + 1)].posY;
      this.nodes[i].angle = this.nodes[(i + 1)].angle;
    }
    this.nodes[11].posX = this.x;
    this.nodes[11].posY = this.y;
    this.nodes[11].angle = this.angle;
    
    float radians = this.angle * 3.1415F / 180.0F;
    // Each step moves 18 units along the heading, scaled by the game speed.
    this.vx = ((float)(18.0D * Math.sin(radians) * GameScreen.speed));
    this.vy = ((float)(-18.0D * Math.cos(radians) * GameScreen.speed));
    this.x += this.vx;
    this.y += this.vy;
    if (this.state == 10) {
      this.angle += this.turnStep;
    }
  }
  
  public void draw()
  {
    for (int i = 0; i < 12; i++)
    {
      // Layer alphas crossfade along the tail: node 6 gets a=135 and 67 for both layers, while
      // node 11 gets 215 for images[2] and 19 for images[3].
      int a = 20 * i + 15;
      
      // Scale grows from 0.25 at the oldest node to about 0.94 at the newest.
      DrawUtil.drawSpriteFlipped(this.images[2], this.nodes[i].posX, this.nodes[i].posY, this.nodes[i].angle, this.originX, this.originY, (4 + i) / 16.0F, 1.0F, 0xFFFFFF00 | a * i / 12);
      
      DrawUtil.drawSpriteFlipped(this.images[3], this.nodes[i].posX, this.nodes[i].posY, this.nodes[i].angle, this.originX, this.originY, (4 + i) / 16.0F, 1.0F, 0xFFFFFF00 | a * (12 - i) / 12);
    }
    DrawUtil.drawSpriteRotated(this.images[2], this.x, this.y, this.angle, this.originX, this.originY, -1);
  }
  
  public void hit(PhoenixPlaneScene game)
  {
    // Outside state 1 a hit ends the effect only when timer is zero or below; during the collapse
    // timer stays positive, so those hits do nothing.
    if (this.state == 1)
    {
      this.state = 2;
      this.timer = 12;
    }
    else if (this.timer <= 0)
    {
      this.alive = false;
    }
  }
  
  public void update(PhoenixPlaneScene game)
  {
    EnemyPool pool = null;
    if (game != null) {
      pool = game.enemies;
    }
    switch (this.state)
    {
    case 0: 
      for (int i = 0; i < 2; i++) {
        shiftTrail();
      }
      this.timer += 1;
      // Three updates of two straight steps each.
      if (this.timer >= 3)
      {
        this.timer = 0;
        this.state = 10;
      }
      break;
    case 1: 
      // steer towards the target by at most 6 degrees per step
      for (int i = 0; i < 3; i++)
      {
        // Without a live target the heading aims at 0, straight up.
        float targetAngle = 0.0F;
        if ((this.target != null) && (this.target.alive))
        {
          float dx = this.target.posX - this.x;
          float dy = this.y - this.target.posY;
          
          targetAngle = (float)Math.atan2(dx, dy) * 180.0F / 3.1415F;
        }
        if (Math.abs(this.angle - targetAngle) < 6.0F)
        {
          this.angle = targetAngle;
        }
        else if (this.angle < targetAngle)
        {
          if (!(targetAngle - this.angle < 180.0F)) {
            this.angle -= 6.0F;
          } else {
            this.angle += 6.0F;
          }
        }
        else if (this.angle - targetAngle < 180.0F) {
          this.angle -= 6.0F;
        } else {
          this.angle += 6.0F;
        }
        if (this.angle < -180.0F) {
          this.angle += 360.0F;
        } else if (this.angle > 180.0F) {
          this.angle -= 360.0F;
        }
        shiftTrail();
      }
      if (this.y < -40.0F) {
        this.alive = false;
      }
      break;
    case 2: 
      // Spawns effect type 20 on each collapse update.
      game.effectSet.spawn(20, this.x, this.y, 0, 5);
      // the trail collapses into the head after a hit
      for (int i = 0; i < 4; i++)
      {
        // Four shifts per update with the head held still, so a timer of 12 empties the tail in
        // three updates.
        for (int l = 0; l < 11; l++)
        {
          this.nodes[l].posX = this.nodes[(l + 1)].posX;
          this.nodes[l].posY = this.nodes[(l + 1)].posY;
          this.nodes[l].angle = this.nodes[(l + 1)].angle;
        }
        this.nodes[11].posX = this.x;
        this.nodes[11].posY = this.y;
        this.nodes[11].posY = this.y;
        this.timer -= 1;
        if (this.timer <= 0)
        {
          this.alive = false;
          break;
        }
      }
      break;
    case 10: 
      for (int i = 0; i < 2; i++) {
        shiftTrail();
      }
      this.timer += 1;
      // Five updates of two turning steps give 150 degrees of curve in total.
      if (this.timer >= 5)
      {
        this.timer = 0;
        if (game != null) {
          // pool is set whenever game is non-null.
          this.target = pool.pickRandomSprite();
        } else {
          this.target = new DummyEnemy(GameScreen.random.nextFloat() * 400.0F + 40.0F);
        }
        this.state = 1;
      }
      break;
    }
  }
}
