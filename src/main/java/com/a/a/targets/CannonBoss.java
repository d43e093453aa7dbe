/*
 * Runs a two-cannon boss as a per-frame state machine driven by update, with hit applying damage
 * and draw rendering the current pose. The boss drops in from above (states 0–1) and then waits in
 * state 2. State 2 picks one of four attacks: swept triple shots (3), bullet rings (4), strafing
 * streams (5), or raising the barrels and diving (6–7), after which it wraps back to state 0. The
 * other attacks return to state 2. Once health runs out, hit switches to state 10, and update
 * plays explosions until it clears alive. Hand guns, recoil and sway run alongside every state,
 * and health is copied to PhoenixPlaneScene.bossHealth each frame.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.ParticleManager;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.PhoenixPlaneScene;
import com.jallatro.render.TextureRegion;

public final class CannonBoss extends Enemy
{
	final int	size	= 10;

	TextureRegion[]	images;

	/**
	 * Net vertical displacement added by sway; the sway step in update pulls swayVelocity back
	 * toward zero offset like a spring.
	 */
	float		swayOffset;

	float		swayVelocity;

	/**
	 * Vertical speed in states 1 and 7; state 5 reuses it as the per-frame horizontal step of ±2.
	 */
	float		verticalSpeed;

	/**
	 * Target height of the entry: state 0 descends at 10 per frame until 100 above it, then state
	 * 1 coasts the rest.
	 */
	float		riseLimit;

	/**
	 * Frames until the right hand gun fires; counts down only in states 2–5 and is rerolled to
	 * 50–250 after each volley.
	 */
	int			rightCooldown;

	/**
	 * Left-hand counterpart of rightCooldown, rolled and counted independently.
	 */
	int			leftCooldown;

	/**
	 * Barrel tilt in degrees, 75 when raised; state 1 lowers it to 30 and state 6 raises it back
	 * before the dive.
	 */
	int			barrelAngle;

	int			state;

	int			stateTimer;

	/**
	 * Right hand kick: set to -10 when that hand fires and eased back to 0 by 2 per frame in
	 * update.
	 */
	int			rightHandOffset;

	/**
	 * Left-hand counterpart of rightHandOffset.
	 */
	int			leftHandOffset;

	/**
	 * State 3 uses shotOffsetX as the sweep step (0–8) and shotOffsetY as the pass count; state 4
	 * reuses both as the ring origin's offset from the boss.
	 */
	int			shotOffsetX;

	int			shotOffsetY;

	/**
	 * Frame counter for the state 5 fire cycle and, after death, for the explosion sequence.
	 */
	int			phaseTimer;

	public CannonBoss(TextureRegion[] img, int lev)
	{
		this.swayVelocity = GameScreen.random.nextFloat() * 4.f - 2.f;

		this.images = img;
		this.posX = 240.f;
		this.posY = -200.f;
		this.level = lev;

		this.state = 0;
		this.stateTimer = 0;

		this.barrelAngle = 75;
		this.leftHandOffset = 0;
		this.rightHandOffset = 0;

		// riseLimit is rolled here and again in state 7 when the boss re-enters from the top.
		this.riseLimit = DrawUtil.randomRange(200, 300);
		this.rightCooldown = DrawUtil.randomRange(50, 250);
		this.leftCooldown = DrawUtil.randomRange(50, 250);

		// Health scales with level and bonusCounter, e.g. level 2 with bonusCounter 1 gives 1600 +
		// 1500 + 1000 = 4100; bossTimer and bossHealth both start at that value.
		this.health = this.level * 800 + 1500
				+ PhoenixPlaneScene.bonusCounter * 1000;
		PhoenixPlaneScene.bossTimer = PhoenixPlaneScene.bossHealth = (int) this.health;
		this.alive = true;
	}

	@Override
	public void draw()
	{
		// Four copies of Enemy.image behind the hull, each given fresh random vertical jitter on
		// every draw.
		DrawUtil.drawSpriteAt(Enemy.image, this.posX + 45.f - 42.f,
				this.posY - 240.f
						+ GameScreen.random.nextFloat() * 15.f, -1);
		DrawUtil.drawSpriteAt(Enemy.image, this.posX - 45.f - 42.f,
				this.posY - 240.f
						+ GameScreen.random.nextFloat() * 15.f, -1);
		DrawUtil.drawSpriteAt(Enemy.image, this.posX + 125.f - 42.f,
				this.posY - 165.f
						+ GameScreen.random.nextFloat() * 10.f, -1);
		DrawUtil.drawSpriteAt(Enemy.image, this.posX - 125.f - 42.f,
				this.posY - 165.f
						+ GameScreen.random.nextFloat() * 10.f, -1);

		DrawUtil.drawSpriteAt(this.images[0], this.posX, this.posY - 124.f,
				-1);
		DrawUtil.drawSpriteMirrored(this.images[0], this.posX - 72.f,
				this.posY - 124.f, -1);

		// The right barrel rotates by -barrelAngle and the left is drawn flipped with scale (-1,
		// 1) and +barrelAngle, so the two tilt symmetrically.
		DrawUtil.drawSpriteRotated(this.images[1], this.posX + 125.f,
				this.posY, -this.barrelAngle, 35, 60, -1);

		DrawUtil.drawTransformed(this.images[1], this.posX - 125.f,
				this.posY, 35, 60, -1.f, 1.f, this.barrelAngle, -1);

		// Hand offsets are zero at rest and negative just after firing, moving the hand sprite by
		// up to 10.
		DrawUtil.drawSpriteAt(this.images[2], this.posX + 40.f,
				this.posY - 70.f + this.rightHandOffset, -1);

		DrawUtil.drawSpriteMirrored(this.images[2], this.posX - 40.f
				- 112.f, this.posY - 70.f + this.leftHandOffset,
				-1);
	}

	@Override
	public boolean hit(float hitX, float hitY, float hitSize,
			PhoenixPlaneScene game)
	{
		// Circular hit area: 14400 is 120 squared, so shots within 120 units of posX, posY count.
		if ((this.posX - hitX) * (this.posX - hitX)
				+ (this.posY - hitY) * (this.posY - hitY) < 14400.f)
		{
			// Shots are absorbed but deal no damage until the boss is low enough on screen
			if (this.posY > 150.f)
			{
				this.health -= hitSize;
				GameSave.bossHit = true;

				// The state < 10 check awards score and starts the death sequence only once, even
				// though later hits keep lowering health.
				if (this.health <= 0 && this.state < 10)
				{
					PhoenixPlaneScene.score += 500;
					this.phaseTimer = 0;
					this.state = 10;
					this.stateTimer = 0;

					game.player.triggerDeath();
					PhoenixPlaneScene.bossTimer = 0;
					GameScreen.shakeFrames = 20;
				}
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
		// Every boss bullet below goes into the scene's enemyBullets manager.
		ParticleManager enemyParticles = mainGameElement.enemyBullets;

		switch (this.state)
		{
			case 0:
				this.posY += 10.f;

				// Example: with riseLimit 250, -200 + 10 per frame reaches 150 after 35 frames;
				// state 1 then coasts 105 more, settling near 255 plus sway.
				if (this.posY >= this.riseLimit - 100.f)
				{
					this.verticalSpeed = 10.f;
					this.state = 1;
				}
				break;
			case 1:
				this.posY += this.verticalSpeed;
				// Speed drops 0.5 per frame from 10, so state 1 lasts 20 frames and moves 105 in
				// total; the barrels reach 30 after 9 of those frames.
				this.verticalSpeed -= 0.5F;

				this.barrelAngle -= 5;

				if (this.barrelAngle <= 30)
				{
					this.barrelAngle = 30;
				}

				if (this.verticalSpeed <= 0.f)
				{
					this.stateTimer = 20;
					this.state = 2;
				}
				break;
			case 2:
				this.stateTimer -= 1;

				if (this.stateTimer <= 0)
				{
					// Rolls below 30 choose the swept shots, below 60 the rings, below 80
					// strafing, and the rest the dive.
					int pattern = DrawUtil.randomRange(0, 100);

					if (pattern < 30)
					{
						this.stateTimer = 0;
						this.state = 3;

						this.shotOffsetX = 0;
						this.shotOffsetY = 0;
					} else if (pattern < 60)
					{
						this.stateTimer = 0;
						this.state = 4;
					} else if (pattern < 80)
					{
						if (this.stateTimer % 2 == 0)
						{
							this.verticalSpeed = 2.f;
						} else
						{
							this.verticalSpeed = -2.f;
						}

						this.shotOffsetX = 0;
						this.shotOffsetY = 0;
						this.phaseTimer = 0;

						// State 5 lasts 100–200 frames, counted down in stateTimer while
						// phaseTimer drives its fire cycle.
						this.stateTimer = DrawUtil.randomRange(100, 200);
						this.state = 5;
					} else
					{
						this.stateTimer = 0;
						this.state = 6;
					}
				}

				break;
			case 3:
				this.stateTimer += 1;

				// Each sweep step fires from frame 2*speed up to 5*speed, three bullets 3 degrees
				// apart; the angle argument is shotOffsetX * 15 + 120, so step 0 gives 120, step 4
				// gives 180 and step 8 gives 240.
				if (this.stateTimer >= (2.f * GameScreen.speed)
						&& this.stateTimer < (5.f * GameScreen.speed))
				{
					enemyParticles.spawnAtAngle(1, this.posX, this.posY + 45.f,
							this.shotOffsetX * 15 - 60 + 180, 13.f);
					enemyParticles.spawnAtAngle(1, this.posX, this.posY + 45.f,
							this.shotOffsetX * 15 - 60 + 3 + 180, 13.f);
					enemyParticles.spawnAtAngle(1, this.posX, this.posY + 45.f,
							this.shotOffsetX * 15 - 60 - 3 + 180, 13.f);
				} else if (this.stateTimer >= 7)
				{
					// Even passes step the aim up to 8 and odd passes back down to 0; reaching
					// either end bumps the pass count, and after the third pass (up, down, up) the
					// boss returns to state 2.
					if (this.shotOffsetY % 2 == 0)
					{
						this.shotOffsetX += 1;

						if (this.shotOffsetX >= 8)
						{
							this.shotOffsetX = 8;
							this.shotOffsetY += 1;
						}
					} else
					{
						this.shotOffsetX -= 1;

						if (this.shotOffsetX <= 0)
						{
							this.shotOffsetX = 0;
							this.shotOffsetY += 1;
						}
					}

					if (this.shotOffsetY > 2)
					{
						this.stateTimer = DrawUtil.randomRange(20, 50);
						this.state = 2;
					} else
					{
						// Resetting the timer replays the fire window for the next sweep step.
						this.stateTimer = 0;
					}

				}

				break;
			case 4:
				this.stateTimer += 1;

				// When the timer ends in 5, before 60*speed, one ring fires from a random point:
				// below the center, above it, or at either barrel.
				if (this.stateTimer % 10 == 5
						&& this.stateTimer < (60.f * GameScreen.speed))
				{
					switch (DrawUtil.randomRange(0, 4))
					{
						case 0:
							this.shotOffsetX = 0;
							this.shotOffsetY = 45;
							break;
						case 1:
							this.shotOffsetX = 0;
							this.shotOffsetY = -30;
							break;
						case 2:
							this.shotOffsetX = 125;
							this.shotOffsetY = 0;
							break;
						case 3:
							this.shotOffsetX = -125;
							this.shotOffsetY = 0;
							break;
					}

					// 24 bullets spaced 15 degrees apart on a 30-unit circle around that point;
					// 3.1415 approximates pi.
					for (int i = 0; i < 24; i++)
					{
						enemyParticles.spawnTowardTarget(
								1,
								(float) (this.posX
										+ this.shotOffsetX + 30.0 * Math
											.sin(i * 15 * 3.1415 / 180.0)),
								(float) (this.posY
										+ this.shotOffsetY + 30.0 * Math
											.cos(i * 15 * 3.1415 / 180.0)),
								12.f, 0);
					}
				} else if (this.stateTimer >= 100)
				{
					// This exit check only runs on non-firing frames; the next idle wait is 20–50
					// frames.
					this.stateTimer = DrawUtil.randomRange(20, 50);
					this.state = 2;
				}

				break;
			case 5:
				// Strafes between 140 and 340; forcing the sign instead of negating it keeps the
				// direction pointing inward even if posX stays outside the bounds for several
				// frames.
				this.posX += this.verticalSpeed;

				if (this.posX < 140.f)
				{
					this.verticalSpeed = Math.abs(this.verticalSpeed);
				} else if (this.posX > 340.f)
				{
					this.verticalSpeed = -Math.abs(this.verticalSpeed);
				}

				// phaseTimer cycles 0–100: the five forward streams fire between 10*speed and
				// 60*speed, and the counter resets at 100 on a non-firing frame.
				this.phaseTimer += 1;

				if (this.phaseTimer > (10.f * GameScreen.speed)
						&& this.phaseTimer < (60.f * GameScreen.speed))
				{
					enemyParticles.spawnAtAngle(2, this.posX, this.posY + 125.f,
							180.f, 18);

					enemyParticles.spawnAtAngle(2, this.posX + 40.f, this.posY
							+ 90.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 40.f, this.posY
							+ 90.f, 200.f, 18);

					enemyParticles.spawnAtAngle(2, this.posX + 125.f, this.posY
							+ 55.f, 160.f, 18);
					enemyParticles.spawnAtAngle(2, this.posX - 125.f, this.posY
							+ 55.f, 200.f, 18);
				} else if (this.phaseTimer >= 100)
				{
					this.phaseTimer = 0;
				}
				this.stateTimer -= 1;

				if (this.stateTimer < 0)
				{
					this.stateTimer = DrawUtil.randomRange(20, 50);
					this.state = 2;
				}
				break;
			case 6:
				// Raises the barrels by 5 per frame back to 75, and holds this state for 15 frames
				// before the dive.
				this.barrelAngle += 5;

				this.stateTimer += 1;

				if (this.barrelAngle >= 75)
				{
					this.barrelAngle = 75;
				}

				if (this.stateTimer >= 15)
				{
					this.stateTimer = 0;
					this.verticalSpeed = 0.f;
					this.state = 7;
				}
				break;
			case 7:
				this.posY += this.verticalSpeed;
				// Falling speed grows by 3 per frame up to 20, so after the first frames posY
				// advances 20 per frame.
				this.verticalSpeed += 3.f;

				if (this.verticalSpeed > 20.f)
				{
					this.verticalSpeed = 20.f;
				}

				// While falling fast enough, each frame lays two V-shaped walls of bullets with
				// verticalSpeed passed along: the inner arms start at posY + 155 and rise 7 per 10
				// across (i*105/15 is 7i in integer math), the outer arms start at ±150 and rise
				// 12 per 5.
				if (this.verticalSpeed > 10.f / GameScreen.speed)
				{
					for (int i = 0; i < 15; i++)
					{
						enemyParticles.spawnWithVelocity(2, this.posX + i * 10,
								this.posY + 155.f - i * 105 / 15, 0.f,
								this.verticalSpeed, 0.f);

						enemyParticles.spawnWithVelocity(2, this.posX - i * 10,
								this.posY + 155.f - i * 105 / 15, 0.f,
								this.verticalSpeed, 0.f);
					}

					for (int i = 0; i < 10; i++)
					{
						enemyParticles.spawnWithVelocity(2, this.posX + 150.f + i
								* 5, this.posY + 50.f - i * 12, 0.f,
								this.verticalSpeed, 0.f);

						enemyParticles.spawnWithVelocity(2, this.posX - 150.f - i
								* 5, this.posY + 50.f - i * 12, 0.f,
								this.verticalSpeed, 0.f);
					}
				}

				// Fell off screen: re-enter from the top
				if (this.posY > 1000.f)
				{
					// Health is kept, so the boss resumes the cycle from state 0 with a new
					// riseLimit of 150–300.
					this.posX = 240.f;
					this.posY = -200.f;
					this.riseLimit = DrawUtil.randomRange(150, 300);
					this.stateTimer = 0;
					this.state = 0;
				}
				break;
			case 10:
				this.phaseTimer += 1;

				// Each of three rounds may add two explosion effects, one in a wide band and one
				// in a tall band around the hull, and each needs two random draws below 0.5.
				for (int i = 0; i < 3; i++)
				{
					if (GameScreen.random.nextFloat() < 0.5
							&& GameScreen.random.nextFloat() < 0.5)
					{
						mainGameElement.effectSet.spawn(
								DrawUtil.randomRange(1, 3),
								this.posX + DrawUtil.randomRange(-200, 200),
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

				// The boss is removed once this state has run for 71 frames.
				if (this.phaseTimer > 70)
					this.alive = false;
				break;
		}

		// Sway runs in states 1–9: swayVelocity is pulled back by swayOffset over a random 25–50
		// divisor, a loose spring around the settled height, plus a small random nudge.
		if (this.state > 0 && this.state < 10)
		{
			this.posY += this.swayVelocity;
			this.swayOffset += this.swayVelocity;

			this.swayVelocity -= this.swayOffset
					/ DrawUtil.randomRange(25, 50);

			this.swayVelocity += GameScreen.random.nextFloat() * 0.2F - 0.1F;
		}

		// A kick of -10 returns to 0 in 5 frames.
		if (this.rightHandOffset < 0)
		{
			this.rightHandOffset += 2;

			if (this.rightHandOffset >= 0)
			{
				this.rightHandOffset = 0;
			}
		}

		if (this.leftHandOffset < 0)
		{
			this.leftHandOffset += 2;

			if (this.leftHandOffset >= 0)
			{
				this.leftHandOffset = 0;
			}
		}

		// Hand guns fire only in states 2–5, whatever the attack pattern. Each volley is 4 rounds
		// of 5 bullets fanned 170–190 degrees at speeds 10–13, and the left gun mirrors the
		// right's offsets and swaps its angles.
		if (this.state > 1 && this.state < 6)
		{
			this.rightCooldown -= 1;

			if (this.rightCooldown <= 0)
			{
				this.rightHandOffset = -10;

				for (int i = 0; i < 4; i++)
				{
					enemyParticles.spawnAtAngle(2, this.posX + 95.f,
							this.posY + 60.f, 180.f, i + 10);

					enemyParticles.spawnAtAngle(2, this.posX + 80.f,
							this.posY + 58.f, 185.f, i + 10);
					enemyParticles.spawnAtAngle(2, this.posX + 110.f,
							this.posY + 58.f, 175.f, i + 10);

					enemyParticles.spawnAtAngle(2, this.posX + 65.f,
							this.posY + 56.f, 190.f, i + 10);
					enemyParticles.spawnAtAngle(2, this.posX + 125.f,
							this.posY + 56.f, 170.f, i + 10);
				}

				this.rightCooldown = DrawUtil.randomRange(50, 250);
			}

			this.leftCooldown -= 1;

			if (this.leftCooldown <= 0)
			{
				this.leftHandOffset = -10;

				for (int i = 0; i < 4; i++)
				{
					enemyParticles.spawnAtAngle(2, this.posX - 95.f,
							this.posY + 60.f, 180.f, i + 10);

					enemyParticles.spawnAtAngle(2, this.posX - 80.f,
							this.posY + 58.f, 175.f, i + 10);
					enemyParticles.spawnAtAngle(2, this.posX - 110.f,
							this.posY + 58.f, 185.f, i + 10);

					enemyParticles.spawnAtAngle(2, this.posX - 65.f,
							this.posY + 56.f, 170.f, i + 10);
					enemyParticles.spawnAtAngle(2, this.posX - 125.f,
							this.posY + 56.f, 190.f, i + 10);
				}

				this.leftCooldown = DrawUtil.randomRange(50, 250);
			}
		}

		// Published every frame, truncated to int, so the scene always sees the current value.
		PhoenixPlaneScene.bossHealth = (int) this.health;
	}
}
