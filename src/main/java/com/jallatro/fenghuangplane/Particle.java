/*
 * Plain mutable record of one pooled moving sprite's position, speed, look and lifetime.
 */
package com.jallatro.fenghuangplane;

final class Particle{
   float x;
   float y;
   float velocityX;
   float velocityY;
   float scale;
   float alpha;
   int life;
   int maxLife;
   int kind;
   int frame;
   boolean alive;
}
