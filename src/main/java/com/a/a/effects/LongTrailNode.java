/*
 * One tail sample of a LongTrail: position and heading.
 */
package com.a.a.effects;

final class LongTrailNode
{
  float posX;
  float posY;
  float angle;
  final LongTrail owner;
  
  LongTrailNode(LongTrail owner)
  {
    this.owner = owner;
  }
}
