/*
 * One tail sample of a SnakeTrail: position and heading.
 */
package com.a.a.effects;

final class TrailNode
{
  float posX;
  float posY;
  float angle;
  final SnakeTrail owner;
  
  TrailNode(SnakeTrail owner)
  {
    this.owner = owner;
  }
}
