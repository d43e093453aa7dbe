/*
 * Keeps a fixed pool of up to 1000 visual effects packed at the front of one array, with count
 * marking how many slots are in use. spawnEffect picks an effect class and texture group from a
 * type code and appends it; spawnAtAngle first turns a heading in degrees and a speed into a
 * velocity. updateAll advances every effect once per frame, tests it against the scene's active
 * enemies and removes finished effects by moving the last one into their slot. The texture groups
 * that spawnEffect reads must hold arrays before the first spawn.
 */
package com.jallatro.fenghuangplane;

import com.a.a.effects.DebrisEffect;
import com.a.a.effects.DriftingSprite;
import com.a.a.effects.DropEffect;
import com.a.a.effects.Effect;
import com.a.a.effects.HomingEffect;
import com.a.a.effects.HomingMissile;
import com.a.a.effects.LaserEffect;
import com.a.a.effects.LongTrail;
import com.a.a.effects.MissileTrail;
import com.a.a.effects.SnakeTrail;
import com.jallatro.render.TextureRegion;

public final class EffectManager {
   /**
    * Slots 0 to count-1 hold live effects; every slot from count onward is null.
    */
   int count;
   Effect[] particles;
   TextureRegion[][] textures;

   public EffectManager() {
      // The 13 groups start empty; spawnEffect reads groups 0 to 6, and group 0 needs at least
      // eight regions for the single-sprite types.
      byte groupCount = 13;
      this.textures = new TextureRegion[groupCount][];
      Effect[] pool = new Effect[1000];
      this.particles = pool;
   }

   public final void clear() {
      int index = 0;

      while(true) {
         int length = this.particles.length;
         if(index >= length) {
            // Every slot is nulled, not only the used ones, and then the pool counts as empty.
            this.count = 0;
            return;
         }

         this.particles[index] = null;
         ++index;
      }
   }

   public final void spawn(int type, float x, float y, float speedX, float speedY, float strength) {
      this.spawnEffect(type, x, y, speedX, speedY, 0.0F, strength);
   }

   /**
    * Types 1 to 8, except 5, make a DriftingSprite from group 0 region type-1; the other codes
    * take a whole group, and 10 and 30 share group 1. MissileTrail, HomingMissile, DebrisEffect
    * and SnakeTrail get speedY but not speedX, and LaserEffect gets no position.
    */
   public final void spawnEffect(int type, float x, float y, float speedX, float speedY, float angle, float strength) {
      int used = this.count;
      int capacity = this.particles.length;
      // A request that arrives when all 1000 slots are used is dropped without error.
      if(used < capacity) {
         switch(type) {
         case 1: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][0], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 2: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][1], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 3: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][2], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 4: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][3], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 5: {
            MissileTrail trail = new MissileTrail(this.textures[0][4], x, y, speedY, angle, strength);
            this.particles[this.count] = trail;
            break;
         }
         case 6: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][5], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 7: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][6], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 8: {
            DriftingSprite sprite = new DriftingSprite(this.textures[0][7], x, y, speedX, speedY, angle, strength);
            this.particles[this.count] = sprite;
            break;
         }
         case 10: {
            DropEffect drop = new DropEffect(this.textures[1], x, y, speedX, speedY, strength);
            this.particles[this.count] = drop;
            break;
         }
         case 20: {
            LongTrail trail = new LongTrail(this.textures[2], x, y, angle, strength);
            this.particles[this.count] = trail;
            break;
         }
         case 30: {
            HomingEffect homing = new HomingEffect(this.textures[1], x, y, angle, strength);
            this.particles[this.count] = homing;
            break;
         }
         case 40: {
            DebrisEffect debris = new DebrisEffect(this.textures[3], x, y, angle, speedY, strength);
            this.particles[this.count] = debris;
            break;
         }
         case 41: {
            SnakeTrail snake = new SnakeTrail(this.textures[4], x, y, angle, speedY, strength);
            this.particles[this.count] = snake;
            break;
         }
         case 50: {
            HomingMissile missile = new HomingMissile(this.textures[5], x, y, speedY, angle, strength);
            this.particles[this.count] = missile;
            break;
         }
         case 60: {
            LaserEffect laser = new LaserEffect(this.textures[6], speedY, angle, strength);
            this.particles[this.count] = laser;
         }
         }

         ++this.count;
      }
   }

   public final void updateAll(PhoenixPlaneScene context) {
      int index = 0;

      while(index < this.count) {
         this.particles[index].update(context);
         // Enemy collisions are checked only when a scene is given.
         if(context != null) {
            // The flag from the previous pass is kept and then cleared, so this pass can tell
            // whether an enemy sets it again; when neither pass set it, the laser range goes back
            // to 800.
            boolean hadHit = LaserEffect.hitFlag;
            LaserEffect.hitFlag = false;
            int enemyIndex = 0;

            while(true) {
               EnemyPool pool = context.enemies;
               int activeCount = EnemyPool.activeCount;
               if(enemyIndex >= activeCount) {
                  if(!hadHit && !LaserEffect.hitFlag) {
                     LaserEffect.maxRange = 800.0F;
                  }
                  break;
               }

               Effect effect = this.particles[index];
               float power = effect.power;
               // The scan stops at the first enemy hit, so each effect hits at most one enemy per
               // frame.
               if(pool.sprites[enemyIndex].hit(effect.x, effect.y, power, context)) {
                  this.particles[index].hit(context);
                  if(!hadHit && !LaserEffect.hitFlag) {
                     LaserEffect.maxRange = 800.0F;
                  }
                  break;
               }

               ++enemyIndex;
            }
         }

         // replace a finished effect with the last one and recheck this slot
         if(!this.particles[index].alive) {
            Effect[] slots = this.particles;
            Effect last = this.particles[this.count - 1];
            slots[index] = last;
            this.particles[this.count - 1] = null;
            --this.count;
            // With count 3 and the effect in slot 1 finished, slot 1 takes the effect from slot 2,
            // count becomes 2 and index returns to 1. The moved effect is therefore still updated
            // in this pass, and the order of effects changes. When the finished effect is the last
            // one, it is copied onto itself and then nulled.
            --index;
         }

         ++index;
      }

   }

   public final void spawnAtAngle(int type, float x, float y, float angle, float speed, float strength) {
      // The angle is in degrees, with 0 pointing toward smaller y and 90 toward larger x. For
      // speed 10, angle 0 gives (0, -10) and angle 90 gives about (10, 0).
      float radians = (float)(Math.PI * angle / 180.0D);
      float speedX = (float)(speed * Math.sin(radians));
      float speedY = (float)(-speed * Math.cos(radians));
      this.spawnEffect(type, x, y, speedX, speedY, angle, strength);
   }
}
