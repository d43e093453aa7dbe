/*
 * Holds one gun of a TurretBoss: its fixed offset from the hull, current and target angle, cycle
 * state, timer and recoil, all stepped by TurretBoss.update.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;

final class Turret
{
	int				angle;
	int				targetAngle;
	final TurretBoss	boss;
	float			offsetX;
	float			offsetY;
	float			posX;
	float			posY;
	int				timer;
	int				state;
	int				recoil;

	Turret(TurretBoss parent, float offX, float offY)
	{
		this.boss = parent;
		this.offsetX = offX;
		this.offsetY = offY;
		this.posX = this.boss.posX + this.offsetX;
		this.posY = this.boss.posY + this.offsetY;

		// A random first delay staggers when the turrets start aiming.
		this.timer = DrawUtil.randomRange(50, 350);
		this.state = 0;
		this.recoil = 0;
	}
}
