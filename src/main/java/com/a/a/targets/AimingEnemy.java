/*
 * Defines an enemy that flies in a straight line to a hover point, waits, rotates until it faces
 * the player and fires a short volley, then loops back to waiting. update drives a four-state
 * machine whose state and timer fields are reused across phases, while a spring-like bob moves the
 * enemy vertically in every state after arrival. hit tests a 35-unit circle and subtracts damage,
 * calling die once health reaches zero; die pays out effects, coins and score only while alive is
 * still set, then clears it.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.fenghuangplane.Player;
import com.jallatro.fenghuangplane.StageScene;
import com.jallatro.render.TextureRegion;

public final class AimingEnemy extends Enemy {
   /**
    * Facing in degrees, turned 3 per frame in state 2; draw and drawOverlay rotate both sprites by
    * it.
    */
   float angle;
   float targetAngle;
   int state;
   int timer;
   float swayFactor;
   float homeX;
   float homeY;
   /**
    * Distance bobbed away from the hover point; the bob pulls velocityY back in proportion to it.
    */
   float accumulatedY;
   /**
    * Per-frame approach step, scaled so each step is stepLength long; only state 0 reads it.
    */
   float velocityX;
   float velocityY;
   final float muzzleOffset = 16.0F;
   final float stepLength = 10.0F;
   final float turnRate = 3.0F;
   TextureRegion[] sprites;

   public AimingEnemy(TextureRegion[] sprites, float startX, float startY, float homeX, float homeY, int level) {
      this.swayFactor = (float)DrawUtil.randomRange(25, 35);
      this.sprites = sprites;
      this.posX = startX;
      this.posY = startY;
      this.homeX = homeX;
      this.homeY = homeY;
      super.level = level;
      float dx = this.homeX - this.posX;
      float dy = this.homeY - this.posY;
      float distance = (float)Math.sqrt(dx * dx + dy * dy);
      // Example: a home point 100 units away gives timer 10 and a step of 10 units per frame, so
      // ten frames cover the trip.
      this.timer = (int)(distance / this.stepLength);
      this.state = 0;
      this.velocityX = dx * this.stepLength / distance;
      this.velocityY = dy * this.stepLength / distance;
      // Only level % 1000 counts; level 1005 with bonusCounter 1 gives 10 + 50 + 20 = 80 health.
      super.health = 10 + 10 * (super.level % 1000) + 20 * PhoenixPlaneScene.bonusCounter;
      super.alive = true;
   }

   @Override
   public final void draw() {
      DrawUtil.drawSpriteRotated(this.sprites[0], this.posX, this.posY, this.angle, 35.0F, 35.0F, -1);
   }

   @Override
   public final void die(PhoenixPlaneScene scene) {
      super.die(scene);
      // Rewards go out only while alive is still true; it is cleared below, so a repeat call pays
      // nothing.
      if(super.alive) {
         scene.effectSet.spawn(1, this.posX, this.posY, 0, 10);
         // With bonusCounter 2 the bounds become 5 and 9.
         int coinCount = DrawUtil.randomRange(3 + 1 * PhoenixPlaneScene.bonusCounter, 7 + 2 * PhoenixPlaneScene.bonusCounter);

         for(int i = 0; i < coinCount; ++i) {
            scene.coinSet.spawn(this.posX, this.posY);
         }

         PhoenixPlaneScene.score += 5;
      }

      super.alive = false;
   }

   @Override
   public final boolean hit(float otherX, float otherY, float damage, PhoenixPlaneScene scene) {
      // 1225 is 35 squared, so any point within 35 units counts as a hit without taking a square
      // root.
      if((this.posX - otherX) * (this.posX - otherX) + (this.posY - otherY) * (this.posY - otherY) < 1225.0F) {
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

   // states: 0 fly to home position, 1 wait, 2 turn toward the player, 3 fire
   @Override
   public final void update(PhoenixPlaneScene scene) {
      switch(this.state) {
      case 0:
         --this.timer;
         this.posX += this.velocityX;
         this.posY += this.velocityY;
         if(this.timer <= 0) {
            // Forcing the exact home position cancels the remainder left when the distance was
            // truncated into whole steps.
            this.posX = this.homeX;
            this.posY = this.homeY;
            // Wait of 5 to 39 frames; Math.abs folds the negative remainders of nextInt into
            // range.
            this.timer = Math.abs(GameScreen.random.nextInt() % 35) + 5;
            this.state = 1;
            this.accumulatedY = 0.0F;
            // velocityY is reused from here on as the bob speed, starting at a random value
            // between -2 and 2.
            this.velocityY = GameScreen.random.nextFloat() * 4.0F - 2.0F;
         }
         break;
      case 1:
         --this.timer;
         if(this.timer <= 0) {
            this.state = 2;
         }
         break;
      case 2:
         // atan2 with the x difference first gives 0 when the player lies straight along +y from
         // the enemy.
         this.targetAngle = (float)(180.0D * Math.atan2(this.posX - Player.posX, Player.posY - this.posY) / Math.PI);
         // Turns 3 degrees per frame and leaves state 2 on the frame it passes the target, so the
         // final facing can overshoot by up to 3 degrees; from 0 toward 7 it goes 3, 6, 9 and then
         // fires.
         if(this.angle < this.targetAngle) {
            this.angle += this.turnRate;
            if(this.angle > this.targetAngle) {
               this.timer = 0;
               this.state = 3;
            }
         } else {
            this.angle -= this.turnRate;
            if(this.angle < this.targetAngle) {
               this.timer = 0;
               this.state = 3;
            }
         }
         break;
      case 3:
         ParticleManager manager = scene.enemyBullets;
         ++this.timer;
         // Two volleys per burst, at ticks 1/speed and 8/speed; with speed 1 that is ticks 1 and
         // 8, and tick 10 ends the burst.
         if(this.timer == 1 / GameScreen.speed || this.timer == 8 / GameScreen.speed) {
            // targetAngle is reused here as the firing direction in radians
            this.targetAngle = (float)(Math.PI * (this.angle + 180.0F) / 180.0D);
            // stepLength × 1.6 puts each muzzle 16 units to either side along the firing
            // direction; at bonusCounter 0 one side is picked at random, since nextInt() % 2 is 0
            // about half the time, while higher values fire both.
            if(PhoenixPlaneScene.bonusCounter == 0) {
               if(GameScreen.random.nextInt() % 2 == 0) {
                  manager.spawnAtAngle(2, this.posX - (float)(this.stepLength * 1.6D * Math.cos(this.targetAngle)), this.posY - (float)(this.stepLength * 1.6D * Math.sin(this.targetAngle)), this.angle + 180.0F, 15.0F);
               } else {
                  manager.spawnAtAngle(2, this.posX + (float)(this.stepLength * 1.6D * Math.cos(this.targetAngle)), this.posY + (float)(this.stepLength * 1.6D * Math.sin(this.targetAngle)), this.angle + 180.0F, 15.0F);
               }
            } else {
               manager.spawnAtAngle(2, this.posX - (float)(this.stepLength * 1.6D * Math.cos(this.targetAngle)), this.posY - (float)(this.stepLength * 1.6D * Math.sin(this.targetAngle)), this.angle + 180.0F, 15.0F);
               manager.spawnAtAngle(2, this.posX + (float)(this.stepLength * 1.6D * Math.cos(this.targetAngle)), this.posY + (float)(this.stepLength * 1.6D * Math.sin(this.targetAngle)), this.angle + 180.0F, 15.0F);
            }
         } else if(this.timer == 10 / GameScreen.speed) {
            // Waits shrink with bonusCounter: 30–99 frames at 0, 15–69 at 1, 5–49 above.
            if(PhoenixPlaneScene.bonusCounter == 0) {
               this.timer = Math.abs(GameScreen.random.nextInt() % 70) + 30;
               this.state = 1;
            } else if(PhoenixPlaneScene.bonusCounter == 1) {
               this.timer = Math.abs(GameScreen.random.nextInt() % 55) + 15;
               this.state = 1;
            } else {
               this.timer = Math.abs(GameScreen.random.nextInt() % 45) + 5;
               this.state = 1;
            }
         }
      }

      // vertical bobbing around the hover position
      if(this.state > 0) {
         this.posY += this.velocityY;
         this.accumulatedY += this.velocityY;
         // Spring pull: 30 units off with swayFactor 30 slows the enemy by 1 per frame, so it
         // drifts back and oscillates, while the random term adds up to ±0.15 of jitter.
         this.velocityY -= this.accumulatedY / this.swayFactor;
         this.velocityY += GameScreen.random.nextFloat() * 0.3F - 0.15F;
      }

   }
}
