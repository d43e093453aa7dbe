/*
 * Runs a homing projectile whose tail of 8 to 10 nodes records past head positions and is drawn as
 * a tapering, flickering body. It flies straight for ten updates, snaps to a sideways heading,
 * spends one update choosing a random enemy, then steers after it four steps per update. A hit
 * switches it to collapsing the tail into the head. The size argument picks both the node count
 * and the draw scale, and update, hit and draw all read the current phase.
 */
package com.a.a.effects;

import com.a.a.targets.DummyEnemy;
import com.a.a.targets.Enemy;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.EnemyPool;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class SnakeTrail
  extends Effect
{
  TextureRegion[] images;
  TrailNode[] nodes;
  /**
   * Tail length; stays 10 when the level is not 1 to 3.
   */
  int count = 10;
  final int speed = 7;
  int phase;
  int counter;
  Enemy target;
  final int defaultCount = 8;
  float size;
  
  public SnakeTrail(TextureRegion[] frames, float startX, float startY, float angle, float size, float power)
  {
    this.images = frames;
    this.x = startX;
    this.y = startY;
    this.angle = angle;
    if (this.angle < 0.0F) {
      // Stored negated at the end of phase 0, so a start angle below zero ends up at -100 and any
      // other at 100.
      this.turnStep = 100.0F;
    } else {
      this.turnStep = -100.0F;
    }
    this.phase = 0;
    this.counter = 0;
    this.power = power;
    this.size = size;
    
    // the size argument is a level from 1 to 3
    switch ((int)this.size)
    {
    case 1: 
      this.size = 0.3F;
      this.count = 8;
      break;
    case 2: 
      this.size = 0.4F;
      this.count = 9;
      break;
    case 3: 
      this.size = 0.5F;
      this.count = 10;
      break;
    }
    // Nodes start stacked on the spawn point.
    this.nodes = new TrailNode[this.count];
    for (int i = 0; i < this.count; i++)
    {
      this.nodes[i] = new TrailNode(this);
      this.nodes[i].posX = this.x;
      this.nodes[i].posY = this.y;
      this.nodes[i].angle = this.angle;
    }
    this.alive = true;
  }
  
  private void shiftTrail()
  {
    for (int i = 0; i < this.count - 1; i++)
    {
      this.nodes[i].posX = this.nodes[(i + 1)].posX;
      this.nodes[i].posY = this.nodes[(i + 1)].posY;
      this.nodes[i].angle = this.nodes[(i + 1)].angle;
    }
    this.nodes[(this.count - 1)].posX = this.x;
    this.nodes[(this.count - 1)].posY = this.y;
    this.nodes[(this.count - 1)].angle = this.angle;
    
    float radians = this.angle * 3.1415F / 180.0F;
    // Each step moves 7 units along the heading, scaled by the game speed.
    this.vx = ((float)(7.0D * Math.sin(radians) * GameScreen.speed));
    this.vy = ((float)(-7.0D * Math.cos(radians) * GameScreen.speed));
    // In phase 10 the tail still shifts but the head stays in place.
    if (this.phase == 10) {
      return;
    }
    this.x += this.vx;
    this.y += this.vy;
  }
  
  public void draw()
  {
    for (int i = 0; i < this.count; i++)
    {
      int a = 20 * i + 15;
      
      // Width grows and height shrinks towards the head; with 10 nodes, node 0 is 4/14 by 14/14 of
      // size and node 9 is 13/14 by 5/14. Alpha rises by 20 per node from 15.
      DrawUtil.drawTransformed(this.images[0], this.nodes[i].posX, this.nodes[i].posY, 64.0F, 77.0F, this.size * (i + 4) / (this.count + 4), this.size * (this.count + 4 - i) / (this.count + 4), this.nodes[i].angle, 0xFFFFFF00 | a);
      
      int s = DrawUtil.randomRange(1, 3);
      // The second layer picks a random image each frame to flicker.
      DrawUtil.drawTransformed(this.images[s], this.nodes[i].posX, this.nodes[i].posY, 64.0F, 77.0F, this.size * (i + 4) / (this.count + 4), this.size * (this.count + 4 - i) / (this.count + 4), this.nodes[i].angle, 0xFFFFFF00 | a);
    }
    // The head is drawn at full size and in full colour.
    DrawUtil.drawTransformed(this.images[0], this.x, this.y, 64.0F, 77.0F, this.size, this.size, this.angle, -1);
  }
  
  public void hit(PhoenixPlaneScene game)
  {
    if (this.phase == 1)
    {
      this.phase = 2;
      this.counter = this.count;
      for (int i = 0; i < 10; i++) {
        // Ten effects of type 40; count minus 7 passes the level, 1 to 3, back out.
        game.effectSet.spawn(40, this.x, this.y, this.count - 7, 0);
      }
    }
    else if (this.counter <= 0)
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
    switch (this.phase)
    {
    case 0: 
      for (int i = 0; i <= 0; i++) {
        shiftTrail();
      }
      this.counter += 1;
      // Ten straight single-step updates before the turn.
      if (this.counter >= 10)
      {
        this.counter = 0;
        this.angle = (-this.turnStep);
        this.phase = 10;
      }
      break;
    case 1: 
      // steer towards the target by at most 8 degrees per step
      for (int i = 0; i < 4; i++)
      {
        // With no live target the heading aims at 0, straight up.
        float targetAngle = 0.0F;
        if ((this.target != null) && (this.target.alive))
        {
          float dx = this.target.posX - this.x;
          float dy = this.y - this.target.posY;
          
          targetAngle = (float)Math.atan2(dx, dy) * 180.0F / 3.1415F;
        }
        if (Math.abs(this.angle - targetAngle) < 8.0F)
        {
          this.angle = targetAngle;
        }
        else if (this.angle < targetAngle)
        {
          if (!(targetAngle - this.angle < 180.0F)) {
            this.angle -= 8.0F;
          } else {
            this.angle += 8.0F;
          }
        }
        else if (this.angle - targetAngle < 180.0F) {
          this.angle -= 8.0F;
        } else {
          this.angle += 8.0F;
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
      // the trail collapses into the head after a hit
      for (int i = 0; i < 3; i++)
      {
        for (int l = 0; l < this.count - 1; l++)
        {
          this.nodes[l].posX = this.nodes[(l + 1)].posX;
          this.nodes[l].posY = this.nodes[(l + 1)].posY;
          this.nodes[l].angle = this.nodes[(l + 1)].angle;
        }
        this.nodes[(this.count - 1)].posX = this.x;
        this.nodes[(this.count - 1)].posY = this.y;
        this.nodes[(this.count - 1)].posY = this.y;
        this.counter -= 1;
        if (this.counter <= 0)
        {
          this.alive = false;
          break;
        }
      }
      break;
    case 10: 
      this.counter += 1;
      for (int i = 0; i <= 0; i++) {
        shiftTrail();
      }
      // Phase 10 is entered with counter at 0, so after the increment this holds and phase 10
      // lasts one update.
      if (this.counter > 0)
      {
        this.counter = 0;
        if (game != null) {
          this.target = pool.pickRandomSprite();
        } else {
          // Without a scene, a DummyEnemy at an x between 40 and 440 becomes the target.
          this.target = new DummyEnemy(GameScreen.random.nextFloat() * 400.0F + 40.0F);
        }
        this.phase = 1;
      }
      break;
    }
  }
}
