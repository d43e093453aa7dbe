/*
 * Runs a four-turret boss as a per-frame state machine. update descends it to posY 200 (state 0),
 * then state 1 waits and picks among rings (2), fans (3) and side streams (4), each of which
 * returns to state 1. Separately, every frame after arrival, each Turret is moved with the hull
 * and steps its own aim-and-fire cycle through its timer, angle and recoil fields. hit applies
 * damage over a stepped outline and, once health runs out, switches to state 10, where update
 * spawns explosions until alive is cleared.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.Player;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class TurretBoss extends Enemy
{
	final int	size	= 8;

	/**
	 * Four guns at fixed offsets from the hull, created in the constructor and driven by update.
	 */
	Turret[]	turrets;

	float		swayOffset;

	float		swayVelocity;

	TextureRegion[]	images;

	/**
	 * 0 entering, 1 idle, 2–4 attacks, 10 dying.
	 */
	int			state;

	/**
	 * Idle countdown in state 1, and an upward frame count within each attack.
	 */
	int			stateTimer;

	public TurretBoss(TextureRegion[] img, int lev)
	{
		turrets = new Turret[4];

		swayVelocity = GameScreen.random.nextFloat() * 4.f - 2.f;

		this.images = img;
		this.posX = 240.f;
		this.posY = -200.f;
		this.level = lev;

		state = 0;
		stateTimer = 0;

		// Turrets are built after posX and posY are set, because each Turret constructor reads the
		// boss position to place itself.
		turrets[0] = new Turret(this, 58.f, 65.f);
		turrets[1] = new Turret(this, -58.f, 65.f);
		turrets[2] = new Turret(this, 120.f, -17.f);
		turrets[3] = new Turret(this, -120.f, -17.f);

		// Example: level 1 with bonusCounter 0 gives 800 + 1000 = 1800.
		this.health = this.level * 800 + 1000
				+ PhoenixPlaneScene.bonusCounter * 1000;
		PhoenixPlaneScene.bossTimer = PhoenixPlaneScene.bossHealth = (int) this.health;
		this.alive = true;
	}

	/**
	 * Frames spent in state 10; the boss is removed once this passes 70.
	 */
	int	deathTimer;

	@Override
	public void draw()
	{
		// Three copies of Enemy.image above the hull, re-jittered vertically on each draw.
		DrawUtil.drawSpriteAt(Enemy.image, this.posX - 42.f,
				this.posY - 248.f
						+ GameScreen.random.nextFloat() * 15.f, -1);
		DrawUtil.drawSpriteAt(Enemy.image, this.posX - 78.f - 42.f,
				this.posY - 180.f
						+ GameScreen.random.nextFloat() * 10.f, -1);
		DrawUtil.drawSpriteAt(Enemy.image, this.posX + 78.f - 42.f,
				this.posY - 180.f
						+ GameScreen.random.nextFloat() * 10.f, -1);

		DrawUtil
				.drawSpriteAt(this.images[0], this.posX, this.posY - 132.f, -1);
		DrawUtil.drawSpriteMirrored(this.images[0], this.posX - 196.f,
				this.posY - 132.f, -1);

		for (int i = 0; i < this.turrets.length; i++)
		{
			Turret turret = this.turrets[i];
			// Recoil is added to the 35 argument, so a firing kick of -8 takes it to 27 and back
			// over 4 frames.
			DrawUtil.drawSpriteRotated(turret.boss.images[1],
					turret.posX, turret.posY, turret.angle, 13, 35
							+ turret.recoil, -1);
		}
	}

	@Override
	public boolean hit(float hitX, float hitY, float hitSize,
			PhoenixPlaneScene game)
	{
		// Stepped hit box following the hull's outline
		if (Math.abs(this.posX - hitX) < 40 && Math.abs(this.posY - hitY) < 100
				|| Math.abs(this.posX - hitX) >= 40
				&& Math.abs(this.posX - hitX) < 70
				&& Math.abs(this.posY - hitY) < 130
				|| Math.abs(this.posX - hitX) >= 70
				&& Math.abs(this.posX - hitX) < 130
				&& Math.abs(this.posY - hitY) < 60
				|| Math.abs(this.posX - hitX) >= 130
				&& Math.abs(this.posX - hitX) < 180 && hitY < this.posY + 30
				&& hitY > this.posY - 80
				|| Math.abs(this.posX - hitX) >= 180
				&& Math.abs(this.posX - hitX) < 220 && hitY < this.posY
				&& hitY > this.posY - 110)
		{
			// The bands by horizontal distance are: under 40 needs |dy| < 100, 40–70 needs < 130,
			// 70–130 needs < 60, 130–180 needs hitY between posY - 80 and posY + 30, and 180–220
			// needs hitY between posY - 110 and posY. For example, a shot 150 right at posY + 20
			// hits. Damage applies at any height.
			this.health -= hitSize;
			GameSave.bossHit = true;

			// state < 10 keeps the kill reward and death setup to a single occurrence.
			if (this.health <= 0 && this.state < 10)
			{
				PhoenixPlaneScene.score += 500;
				this.deathTimer = 0;
				this.state = 10;
				this.stateTimer = 0;

				game.player.triggerDeath();
				PhoenixPlaneScene.bossTimer = 0;
				GameScreen.shakeFrames = 20;
			}
			return true;
		}
		return false;
	}

	@Override
	public void drawOverlay()
	{
	}

	@Override
	public void update(PhoenixPlaneScene mainGameElement)
	{
		ParticleManager enemyParticles = mainGameElement.enemyBullets;

		switch (this.state)
		{
			case 0:
				// Enters at 8 per frame and clamps at 200, so from -200 it arrives after 50
				// frames; sway and turrets start only then.
				this.posY += 8.f;

				if (this.posY >= 200.f)
				{
					this.posY = 200.f;
					this.state = 1;
				}
				break;
			case 1:
				// stateTimer is 0 on arrival, so the first pattern is chosen on the first idle
				// frame.
				this.stateTimer -= 1;

				if (this.stateTimer <= 0)
				{
					// Rolls below 40 pick rings, below 70 fans, and the rest side streams.
					int pattern = DrawUtil.randomRange(0, 100);

					if (pattern < 40)
					{
						this.stateTimer = 0;
						this.state = 2;
					} else if (pattern < 70)
					{
						this.stateTimer = 0;
						this.state = 3;
					} else
					{
						this.stateTimer = 0;
						this.state = 4;
					}
				}
				break;
			case 2:
				this.stateTimer += 1;

				// Within 60*speed, frames 2, 3 and 4 of every 6 fire one ring each, with radii 40,
				// 35, 30 and speeds 8, 9, 10, and the shared angle advances 36 per group. For
				// example, timer 14 gives 14/6 = 2, angle 72 + 162 = 234, radius 40, speed 8.
				if ((this.stateTimer < 60 * GameScreen.speed)
						&& (this.stateTimer % 6 == 2
								|| this.stateTimer % 6 == 3 || this.stateTimer % 6 == 4))
				{
					int ringAngle = this.stateTimer / 6 * 36 + 162;
					int radiusOffset = this.stateTimer % 6 - 2;
					int ringRadius = 40 - radiusOffset * 5;

					// All 24 bullets of a ring get the same angle argument, placed 15 degrees
					// apart around the hull.
					for (int i = 0; i < 24; i++)
						enemyParticles.spawnAtAngle(
								1,
								(float) (this.posX + ringRadius
										* Math.sin(i * 15 * 3.1415 / 180.0)),
								(float) (this.posY + ringRadius
										* Math.cos(i * 15 * 3.1415 / 180.0)),
								ringAngle, 8 + radiusOffset);
				} else if (this.stateTimer >= 180)
				{
					// After an attack, the idle wait is 30–80 frames.
					this.stateTimer = DrawUtil.randomRange(30, 80);
					this.state = 1;
				}
				break;
			case 3:
				this.stateTimer += 1;

				// Between 30*speed and 80*speed, frames 3–5 of every 10 fire eight triples at 110,
				// 130, ... 250 degrees, each with companions 5 degrees either side, at speeds 10
				// to 12.
				if (this.stateTimer >= 30 * GameScreen.speed
						&& this.stateTimer < 80 * GameScreen.speed
						&& this.stateTimer % 10 >= 3
						&& this.stateTimer % 10 <= 5)
				{
					int offset = this.stateTimer % 10 - 3;

					for (int i = 0; i < 8; i++)
					{
						enemyParticles.spawnAtAngle(1, this.posX, this.posY, i
								* 20 - 70 + 180, offset + 10);
						enemyParticles.spawnAtAngle(1, this.posX, this.posY, i
								* 20 - 70 + 5 + 180, offset + 10);
						enemyParticles.spawnAtAngle(1, this.posX, this.posY, i
								* 20 - 70 - 5 + 180, offset + 10);
					}
				} else if (this.stateTimer >= 200)
				{
					this.stateTimer = DrawUtil.randomRange(30, 80);
					this.state = 1;
				}
				break;
			case 4:
				this.stateTimer += 1;

				// Each frame before 80*speed fires 12 bullets from three point pairs, one per
				// side, with each point shooting at 160 and 200 degrees.
				if (this.stateTimer < 80 * GameScreen.speed)
				{
					enemyParticles.spawnAtAngle(2, this.posX + 110.f,
							this.posY + 65.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX + 110.f,
							this.posY + 65.f, 200.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 110.f,
							this.posY + 65.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 110.f,
							this.posY + 65.f, 200.f, 18);

					enemyParticles.spawnAtAngle(2, this.posX + 150.f,
							this.posY + 35.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX + 150.f,
							this.posY + 35.f, 200.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 150.f,
							this.posY + 35.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 150.f,
							this.posY + 35.f, 200.f, 18);

					enemyParticles.spawnAtAngle(2, this.posX + 200.f,
							this.posY + 5.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX + 200.f,
							this.posY + 5.f, 200.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 200.f,
							this.posY + 5.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 200.f,
							this.posY + 5.f, 200.f, 18);

				} else if (this.stateTimer >= 150)
				{
					this.stateTimer = DrawUtil.randomRange(30, 80);
					this.state = 1;
				}
				break;
			case 10:
				this.deathTimer++;

				// Each of three rounds may add a wide-band and a tall-band explosion, and each
				// needs two random draws below 0.5.
				for (int i = 0; i < 3; i++)
				{
					if (GameScreen.random.nextFloat() < 0.5
							&& GameScreen.random.nextFloat() < 0.5)
					{
						mainGameElement.effectSet.spawn(
								DrawUtil.randomRange(1, 3), this.posX
										+ DrawUtil.randomRange(-200, 200),
								this.posY + DrawUtil.randomRange(-110, 30), 0,
								DrawUtil.randomRange(6, 15));
					}

					if (GameScreen.random.nextFloat() < 0.5
							&& GameScreen.random.nextFloat() < 0.5)
					{
						mainGameElement.effectSet
								.spawn(DrawUtil.randomRange(1, 3),
										this.posX
												+ DrawUtil
														.randomRange(-60, 60),
										this.posY
												+ DrawUtil.randomRange(-120,
														120), 0, DrawUtil
												.randomRange(6, 15));
					}
				}

				if (this.deathTimer > 70)
				{
					this.alive = false;
				}
				break;
		}

		int i;

		// state > 0 includes 10, so turrets keep turning and firing while the hull explodes.
		if (this.state > 0)
		{
			for (i = 0; i < this.turrets.length; i++)
			{
				Turret currentTurret = this.turrets[i];

				// Turret positions follow the hull, including its sway, every frame.
				currentTurret.posX = currentTurret.boss.posX
						+ currentTurret.offsetX;
				currentTurret.posY = currentTurret.boss.posY
						+ currentTurret.offsetY;

				// A kick of -8 recovers by 2 per frame.
				if (currentTurret.recoil < 0)
				{
					currentTurret.recoil = currentTurret.recoil + 2;

					if (currentTurret.recoil >= 0)
						currentTurret.recoil = 0;
				}

				switch (currentTurret.state)
				{
					case 0:
						currentTurret.timer -= 1;

						if (currentTurret.timer <= 0)
						{
							// Below 0.4 the turret aims at a random angle within ±30; otherwise it
							// aims from the hull (not the turret) toward Player, where 0 means
							// Player lies straight along +y and a player left of the hull gives a
							// positive angle. For example, a player directly below gives atan2(0,
							// dy) = 0.
							if (GameScreen.random.nextFloat() < 0.4)
							{
								currentTurret.targetAngle = DrawUtil
										.randomRange(-30, 30);
							} else
							{
								currentTurret.targetAngle = (int) (Math
										.atan2(currentTurret.boss.posX
												- Player.posX, Player.posY
												- currentTurret.boss.posY)
										* 180.0 / Math.PI);
							}

							currentTurret.state = 1;
						}
						break;
					case 1:
						// Turns 1 degree per frame until exactly on target (both are ints), then
						// on that same frame picks the heavy triple (below 40) or the spread.
						if (currentTurret.angle < currentTurret.targetAngle)
						{
							currentTurret.angle += 1;
						} else if (currentTurret.angle > currentTurret.targetAngle)
						{
							currentTurret.angle -= 1;
						} else if (DrawUtil.randomRange(0, 100) < 40)
						{
							currentTurret.timer = 0;
							currentTurret.state = 2;
						} else
						{
							currentTurret.timer = 0;
							currentTurret.state = 3;
						}
						break;
					case 2:
						currentTurret.timer += 1;

						// Fires once on the 5th frame from a muzzle 90 units along the barrel,
						// e.g. at posX, posY + 90 for angle 0; the two side bullets come from
						// muzzles 0.05 radians off and use speed 14.5.
						if (currentTurret.timer >= 5)
						{
							currentTurret.recoil = -8;

							float radAngle = currentTurret.angle * 3.1415F
									/ 180.0F;

							enemyParticles.spawnAtAngle(2,
									(float) (currentTurret.posX - 90.0
											* Math.sin(radAngle)),
									(float) (currentTurret.posY + 90.0
											* Math.cos(radAngle)),
									currentTurret.angle + 180, 15.f);
							enemyParticles.spawnAtAngle(2, (float) (currentTurret.posX - 90.0
									* Math.sin(0.05F + radAngle)),
									(float) (currentTurret.posY + 90.0
											* Math.cos(0.05F + radAngle)),
									currentTurret.angle + 180, 14.5f);
							enemyParticles.spawnAtAngle(2, (float) (currentTurret.posX - 90.0
									* Math.sin(radAngle - 0.05F)),
									(float) (currentTurret.posY + 90.0
											* Math.cos(radAngle - 0.05F)),
									currentTurret.angle + 180, 14.5f);

							// The next aim cycle begins after 50–150 frames.
							currentTurret.timer = DrawUtil.randomRange(50, 150);
							currentTurret.state = 0;
						}
						break;
					case 3:
						currentTurret.timer += 1;

						// Kick is set only on frame 5, so it is already recovering during frames
						// 6–8.
						if (currentTurret.timer == 5)
							currentTurret.recoil = -8;

						if (currentTurret.timer >= 5)
						{
							float radAngle = currentTurret.angle * 3.1415F
									/ 180.0F;

							// A three-bullet spread at -30, 0 and +30 degrees around the barrel,
							// fired on frames 5, 6, 7 and 8.
							for (int sr = 0; sr < 3; sr++)
							{
								enemyParticles.spawnAtAngle(1,
										(float) (currentTurret.posX - 90.0
												* Math.sin(radAngle)),
										(float) (currentTurret.posY + 90.0
												* Math.cos(radAngle)),
										currentTurret.angle - 30 + sr * 30
												+ 180, 12.f);
							}

						}

						// 12 bullets in all, then back to state 0.
						if (currentTurret.timer >= 8)
						{
							currentTurret.timer = DrawUtil.randomRange(50, 150);
							currentTurret.state = 0;
						}
						break;
				}
			}
		}

		if (this.state > 0 && this.state < 10)
		{
			// Only posY sways; posX stays at 240 for this boss.
			this.posY += this.swayVelocity;
			this.swayOffset += this.swayVelocity;

			this.swayVelocity -= this.swayOffset
					/ DrawUtil.randomRange(25, 50);

			this.swayVelocity += GameScreen.random.nextFloat() * 0.2F - 0.1F;
		}

		// Health is published each frame, truncated to int.
		PhoenixPlaneScene.bossHealth = (int) this.health;
	}
}
