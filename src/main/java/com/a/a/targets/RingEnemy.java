/*
 * Defines a heavy enemy that sinks to a given height, then alternates between waiting and firing
 * bursts of bullet fans and rings whose shape depends on PhoenixPlaneScene.bonusCounter. update
 * runs a three-state machine sharing one timer, with the same spring bob as the other enemies once
 * it has stopped. hit tests an 80-unit circle and calls die at zero health; die scatters effects
 * and coins, adds score and shakes the screen, and at bonusCounter 2 also releases a burst of
 * bullets.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class RingEnemy extends Enemy {
   int state;
   int timer;
   float swayFactor;
   /**
    * Stop height for state 0; after the first wait it holds the ring start angle instead.
    */
   float groundY;
   float accumulatedSpeed;
   float fallSpeed;
   float verticalSpeed;
   TextureRegion[] sprites;

   public RingEnemy(TextureRegion[] sprites, float startX, float startY, float groundY, float fallSpeed, int level) {
      this.swayFactor = (float)DrawUtil.randomRange(25, 35);
      this.sprites = sprites;
      this.posX = startX;
      this.posY = startY;
      this.groundY = groundY;
      this.fallSpeed = fallSpeed;
      this.timer = 0;
      this.state = 0;
      super.level = level;
      // Only level % 1000 counts; level 1 at bonusCounter 0 gives 70 + 80 = 150 health.
      super.health = 70 + 80 * (super.level % 1000) + 40 * PhoenixPlaneScene.bonusCounter;
      super.alive = true;
   }

   @Override
   public final void draw() {
      DrawUtil.drawSpriteAt(this.sprites[0], this.posX - 80.0F, this.posY - 80.0F, -1);
   }

   @Override
   public final void die(PhoenixPlaneScene scene) {
      super.die(scene);
      // Rewards only on the first call: alive is cleared at the end, so later calls skip this
      // block.
      if(super.alive) {
         int i;
         // At bonusCounter 2, death fires three rings of 54 bullets each, 162 in total: per
         // 20-degree sector the angles are +10, +11 and +19, at speeds 10, 11 and 12.
         if(PhoenixPlaneScene.bonusCounter == 2) {
            for(i = 0; i < 3; ++i) {
               for(int j = 0; j < 18; ++j) {
                  scene.enemyBullets.spawnAtAngle(1, this.posX, this.posY, (float)(j * 20 + 10), (float)(10 + i));
                  scene.enemyBullets.spawnAtAngle(1, this.posX, this.posY, (float)(j * 20 + 15 - 4), (float)(10 + i));
                  scene.enemyBullets.spawnAtAngle(1, this.posX, this.posY, (float)(j * 20 + 15 + 4), (float)(10 + i));
               }
            }
         }

         for(i = 0; i < 6; ++i) {
            // nextInt() % 50 ranges from -49 to 49, so the six effects scatter on both sides of
            // the centre.
            scene.effectSet.spawn(1, this.posX + (float)(GameScreen.random.nextInt() % 50), this.posY + (float)(GameScreen.random.nextInt() % 50), -Math.abs(GameScreen.random.nextInt() % 6), 10);
         }

         // Coins rise with bonusCounter: bounds 5 and 10 at 0, 13 and 20 at 2.
         int coinCount = DrawUtil.randomRange(5 + 4 * PhoenixPlaneScene.bonusCounter, 10 + 5 * PhoenixPlaneScene.bonusCounter);

         for(int j = 0; j < coinCount; ++j) {
            scene.coinSet.spawn(this.posX, this.posY);
         }

         PhoenixPlaneScene.score += 15 + 10 * PhoenixPlaneScene.bonusCounter;
         GameScreen.shakeFrames = 10;
      }

      super.alive = false;
   }

   @Override
   public final boolean hit(float otherX, float otherY, float damage, PhoenixPlaneScene scene) {
      // 6400 is 80 squared, an 80-unit hit radius.
      if((this.posX - otherX) * (this.posX - otherX) + (this.posY - otherY) * (this.posY - otherY) < 6400.0F) {
         super.health -= damage;
         if(super.health <= 0.0F) {
            this.die(scene);
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   public final void drawOverlay() {
      DrawUtil.drawSpriteAt(this.sprites[1], this.posX + StageScene.shadowOffsetX - 35.0F, this.posY + StageScene.shadowOffsetY - 35.0F, -120);
   }

   // states: 0 descend to groundY, 1 wait, 2 fire bullet rings by difficulty
   @Override
   public final void update(PhoenixPlaneScene scene) {
      int i;
      switch(this.state) {
      case 0:
         this.posY += this.fallSpeed;
         // Snaps to groundY on the frame it reaches or passes it, so a large fallSpeed cannot
         // leave it below the stop height.
         if(this.posY >= this.groundY) {
            this.posY = this.groundY;
            this.timer = DrawUtil.randomRange(5, 25);
            this.state = 1;
            this.accumulatedSpeed = 0.0F;
            this.verticalSpeed = GameScreen.random.nextFloat() * 4.0F - 2.0F;
         }
         break;
      case 1:
         --this.timer;
         if(this.timer <= 0) {
            // groundY is reused from here on as the ring's start angle
            this.groundY = (float)DrawUtil.randomRange(0, 36);
            this.timer = 0;
            this.state = 2;
         }
         break;
      case 2:
         ParticleManager manager = scene.enemyBullets;
         ++this.timer;
         if(PhoenixPlaneScene.bonusCounter == 0) {
            // Opening fan: every tick up to 6 × speed fires 10 bullets 10 degrees apart from 135
            // to 225, each tick faster than the last (speed timer + 7, so 8 to 13 with speed 1).
            if((float)this.timer <= 6.0F * GameScreen.speed) {
               for(i = 0; i < 10; ++i) {
                  manager.spawnAtAngle(1, this.posX, this.posY, (float)(i * 10 - 45 + 180), (float)(this.timer + 7));
               }
            } else if((float)this.timer > 40.0F * GameScreen.speed && (float)this.timer < 80.0F * GameScreen.speed && (this.timer % 10 == 2 || this.timer % 10 == 4 || this.timer % 10 == 6)) {
               for(i = 0; i < 8; ++i) {
                  manager.spawnAtAngle(1, this.posX, this.posY, (float)(i * 45), 11.0F);
                  manager.spawnAtAngle(1, this.posX, this.posY, (float)(i * 45 - 5), 11.0F);
                  manager.spawnAtAngle(1, this.posX, this.posY, (float)(i * 45 + 5), 11.0F);
               }
            } else if(this.timer >= 130) {
               this.timer = DrawUtil.randomRange(10, 100);
               this.state = 1;
            }
         } else if((float)this.timer <= 6.0F * GameScreen.speed) {
            // Wider fan at higher bonusCounter: at 1 it fires 12 bullets from 125 to 235 degrees,
            // still centred on 180.
            for(i = 0; i < 10 + 2 * PhoenixPlaneScene.bonusCounter; ++i) {
               manager.spawnAtAngle(1, this.posX, this.posY, (float)(-45 - 10 * PhoenixPlaneScene.bonusCounter + i * 10 + 180), (float)(this.timer + 7));
            }
         } else if((float)this.timer > 40.0F * GameScreen.speed && (float)this.timer < 80.0F * GameScreen.speed && (this.timer % 10 == 2 || this.timer % 10 == 4 || this.timer % 10 == 6)) {
            for(i = 0; i < 10; ++i) {
               // Rings here use 10 directions 36 degrees apart starting at the random groundY
               // angle, giving 30 bullets per tick.
               manager.spawnAtAngle(1, this.posX, this.posY, this.groundY + (float)(i * 36), 11.0F);
               manager.spawnAtAngle(1, this.posX, this.posY, this.groundY + (float)(i * 36) - 5.0F, 11.0F);
               manager.spawnAtAngle(1, this.posX, this.posY, this.groundY + (float)(i * 36) + 5.0F, 11.0F);
            }
         } else if(this.timer >= 120 - PhoenixPlaneScene.bonusCounter * 10) {
            this.timer = DrawUtil.randomRange(10, 100 - PhoenixPlaneScene.bonusCounter * 20);
            this.state = 1;
         }
      }

      // vertical bobbing around the hover position
      if(this.state > 0) {
         this.posY += this.verticalSpeed;
         this.accumulatedSpeed += this.verticalSpeed;
         // Dividing the displacement by swayFactor (25–35) pulls the speed back toward the hover
         // height.
         this.verticalSpeed -= this.accumulatedSpeed / this.swayFactor;
         this.verticalSpeed += GameScreen.random.nextFloat() * 0.3F - 0.15F;
      }

   }
}
