/*
 * Defines an enemy that spins into a target point over 41 frames, then alternates between waiting
 * and firing patterns that grow with PhoenixPlaneScene.bonusCounter: a converging pair of shots,
 * then a four-bullet spread, then aimed shots. update runs a three-state machine on one shared
 * timer and, once arrived, bobs vertically like the other enemies. hit checks a 60-unit circle and
 * calls die at zero health; die spawns effects and coins and adds score only while alive is still
 * set.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class SweepingEnemy extends Enemy {
   int state;
   int timer;
   float swayFactor;
   float targetX;
   float targetY;
   float angle;
   /**
    * ±18 degrees per frame, with the sign taken from the horizontal direction so it spins the way
    * it travels; a purely vertical path spins negative.
    */
   float angularSpeed;
   float accumulatedY;
   float velocityX;
   float velocityY;
   TextureRegion[] sprites;

   public SweepingEnemy(TextureRegion[] sprites, float startX, float startY, float targetX, float targetY, int level) {
      this.swayFactor = (float)DrawUtil.randomRange(25, 35);
      this.sprites = sprites;
      this.posX = startX;
      this.posY = startY;
      this.targetX = targetX;
      this.targetY = targetY;
      super.level = level;
      // Dividing by 40 spreads the distance over 40 steps; from x 0 to x 200 it moves 5 per frame.
      this.velocityX = (this.targetX - this.posX) / 40.0F;
      this.velocityY = (this.targetY - this.posY) / 40.0F;
      this.angle = 0.0F;
      if(this.velocityX > 0.0F) {
         this.angularSpeed = 18.0F;
      } else {
         this.angularSpeed = -18.0F;
      }

      this.state = 0;
      this.timer = 0;
      // level 3 at bonusCounter 1 gives 30 + 30 + 20 = 80 health.
      super.health = 30 + 10 * (super.level % 1000) + 20 * PhoenixPlaneScene.bonusCounter;
      super.alive = true;
   }

   @Override
   public final void draw() {
      DrawUtil.drawSpriteRotated(this.sprites[0], this.posX, this.posY, this.angle, 60.0F, 60.0F, -1);
   }

   @Override
   public final void die(PhoenixPlaneScene scene) {
      super.die(scene);
      // Rewards only on the first call: alive is cleared at the end, so later calls skip this
      // block.
      if(super.alive) {
         for(int i = 0; i < 4; ++i) {
            // Effects scatter within ±29 horizontally and ±49 vertically, with a third argument
            // from -3 to 0.
            scene.effectSet.spawn(1, this.posX + (float)(GameScreen.random.nextInt() % 30), this.posY + (float)(GameScreen.random.nextInt() % 50), -Math.abs(GameScreen.random.nextInt() % 4), 10);
         }

         // Bounds 5 and 7 at bonusCounter 0, 9 and 13 at 2.
         int coinCount = DrawUtil.randomRange(5 + 2 * PhoenixPlaneScene.bonusCounter, 7 + 3 * PhoenixPlaneScene.bonusCounter);

         for(int i = 0; i < coinCount; ++i) {
            scene.coinSet.spawn(this.posX, this.posY);
         }

         PhoenixPlaneScene.score += 10 + 5 * PhoenixPlaneScene.bonusCounter;
      }

      super.alive = false;
   }

   @Override
   public final boolean hit(float otherX, float otherY, float damage, PhoenixPlaneScene scene) {
      // 3600 is 60 squared, so the hit radius is 60 units.
      if((this.posX - otherX) * (this.posX - otherX) + (this.posY - otherY) * (this.posY - otherY) < 3600.0F) {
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
      DrawUtil.drawSpriteRotated(this.sprites[1], this.posX + StageScene.shadowOffsetX, this.posY + StageScene.shadowOffsetY, this.angle, 35.0F, 35.0F, -120);
   }

   // states: 0 spin in to the target position, 1 wait, 2 fire patterns by difficulty
   @Override
   public final void update(PhoenixPlaneScene scene) {
      switch(this.state) {
      case 0:
         this.posX += this.velocityX;
         this.posY += this.velocityY;
         this.angle += this.angularSpeed;
         ++this.timer;
         // The check passes after the 41st step, so the enemy moves one step past the target
         // before snapping back, and the angle resets to 0 after 41 × 18 = 738 degrees of spin.
         if(this.timer > 40) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            this.angle = 0.0F;
            this.timer = DrawUtil.randomRange(10, 100);
            this.state = 1;
            this.accumulatedY = 0.0F;
            // velocityY switches from approach speed to bob speed here.
            this.velocityY = GameScreen.random.nextFloat() * 4.0F - 2.0F;
         }
         break;
      case 1:
         --this.timer;
         // Resetting timer to 0 makes state 2 count its firing ticks from 1.
         if(this.timer <= 0) {
            this.timer = 0;
            this.state = 2;
         }
         break;
      case 2:
         ++this.timer;
         ParticleManager manager = scene.enemyBullets;
         if(PhoenixPlaneScene.bonusCounter == 0) {
            // Converging pair: with speed 1, ticks 1 to 5 fire from 25 down to 5 units either side
            // of centre, 55 units below, with the velocity argument rising from 8.5 to 14.5.
            if((float)this.timer <= 5.0F * GameScreen.speed) {
               manager.spawnWithVelocity(2, this.posX - 30.0F + (float)this.timer * 5.0F, this.posY + 55.0F, 0.0F, 7.0F + (float)this.timer * 1.5F, 0.0F);
               manager.spawnWithVelocity(2, this.posX + 30.0F - (float)this.timer * 5.0F, this.posY + 55.0F, 0.0F, 7.0F + (float)this.timer * 1.5F, 0.0F);
            } else if(this.timer >= 20) {
               this.timer = DrawUtil.randomRange(40, 100);
               this.state = 1;
            }
         } else if(PhoenixPlaneScene.bonusCounter == 1) {
            if((float)this.timer <= 5.0F * GameScreen.speed) {
               manager.spawnWithVelocity(2, this.posX - 30.0F + (float)this.timer * 5.0F, this.posY + 55.0F, 0.0F, 7.0F + (float)this.timer * 1.5F, 0.0F);
               manager.spawnWithVelocity(2, this.posX + 30.0F - (float)this.timer * 5.0F, this.posY + 55.0F, 0.0F, 7.0F + (float)this.timer * 1.5F, 0.0F);
            } else if((float)this.timer > 50.0F * GameScreen.speed && (float)this.timer < 70.0F * GameScreen.speed && this.timer % 10 == 5) {
               manager.spawnAtAngle(2, this.posX - 10.0F, this.posY + 55.0F, 190.0F, 12.0F);
               manager.spawnAtAngle(2, this.posX + 10.0F, this.posY + 55.0F, 170.0F, 12.0F);
               manager.spawnAtAngle(2, this.posX - 30.0F, this.posY + 55.0F, 210.0F, 12.0F);
               manager.spawnAtAngle(2, this.posX + 30.0F, this.posY + 55.0F, 150.0F, 12.0F);
            } else if(this.timer >= 90) {
               this.timer = DrawUtil.randomRange(40, 100);
               this.state = 1;
            }
         } else if(PhoenixPlaneScene.bonusCounter == 2) {
            if((float)this.timer <= 5.0F * GameScreen.speed) {
               manager.spawnWithVelocity(2, this.posX - 30.0F + (float)this.timer * 5.0F, this.posY + 55.0F, 0.0F, 7.0F + (float)this.timer * 1.5F, 0.0F);
               manager.spawnWithVelocity(2, this.posX + 30.0F - (float)this.timer * 5.0F, this.posY + 55.0F, 0.0F, 7.0F + (float)this.timer * 1.5F, 0.0F);
            } else if((float)this.timer > 20.0F * GameScreen.speed && (float)this.timer < 40.0F * GameScreen.speed && this.timer % 10 == 5) {
               manager.spawnAtAngle(2, this.posX - 10.0F, this.posY + 55.0F, 190.0F, 12.0F);
               manager.spawnAtAngle(2, this.posX + 10.0F, this.posY + 55.0F, 170.0F, 12.0F);
               manager.spawnAtAngle(2, this.posX - 30.0F, this.posY + 55.0F, 210.0F, 12.0F);
               manager.spawnAtAngle(2, this.posX + 30.0F, this.posY + 55.0F, 150.0F, 12.0F);
            } else if((float)this.timer > 80.0F * GameScreen.speed && (float)this.timer < 100.0F * GameScreen.speed && this.timer % 5 == 2) {
               manager.spawnTowardTarget(2, this.posX - 30.0F, this.posY + 55.0F, 12.0F, 0.0F);
               manager.spawnTowardTarget(2, this.posX + 30.0F, this.posY + 55.0F, 12.0F, 0.0F);
            } else if(this.timer >= 120) {
               this.timer = DrawUtil.randomRange(40, 100);
               this.state = 1;
            }
         }
      }

      // vertical bobbing around the hover position
      if(this.state > 0) {
         this.posY += this.velocityY;
         this.accumulatedY += this.velocityY;
         // Spring bob: displacement over swayFactor pulls the enemy back toward the hover height,
         // plus up to ±0.15 of random jitter each frame.
         this.velocityY -= this.accumulatedY / this.swayFactor;
         this.velocityY += GameScreen.random.nextFloat() * 0.3F - 0.15F;
      }

   }
}
