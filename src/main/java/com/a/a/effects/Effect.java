/*
 * Base type for animated effects. Subclasses share position, velocity, heading and power fields,
 * clear alive when finished, and implement hit, draw and update.
 */
package com.a.a.effects;

import com.jallatro.fenghuangplane.PhoenixPlaneScene;

public abstract class Effect
{
  public float x;
  public float y;
  public float vx;
  public float vy;
  public float angle;
  public int imageIndex;
  public float power;
  public float turnStep;
  public float offsetX;
  public float offsetY;
  public boolean alive;
  
  public abstract void hit(PhoenixPlaneScene game);
  
  public abstract void draw();
  
  public abstract void update(PhoenixPlaneScene game);
}
