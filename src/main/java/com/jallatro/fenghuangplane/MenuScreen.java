/*
 * Drives an animated menu screen. The constructor allocates the arrays and calls init to seed the
 * animation counters. The textures that draw and drawBackdrop use are set only by loadResources.
 * update advances the counters, Stars and Sweepers, while draw renders the ring buttons, rays and
 * the sliding label bar. onTouch turns a tap into a pointer code and sets item to 4, which draw
 * reads to fade in the matching pressed sprite. reset restores the selection and craft positions
 * and sets game.state to 10.
 */
package com.jallatro.fenghuangplane;

import android.content.res.Resources;
import com.jallatro.render.GLRenderer;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class MenuScreen {
	public TextureRegion earth;
	TextureRegion menuButton;
	public TextureRegion moon;
	public TextureRegion acrossRay;
	public TextureRegion phoenixHead;
	TextureRegion ringImage;
	/**
	 * Three falling streaks, created in init and moved in update.
	 */
	Star[] stars;
	GameScreen game;
	/**
	 * Ten values, each 0, 1 or 2, refilled every 3 to 5 update calls.
	 */
	byte[] pattern;
	float sweepX;
	float sweepSpeed;
	Sweeper left;
	Sweeper right;
	/**
	 * Bounces between 100 and 255 by pulseStep in update.
	 */
	int pulseAlpha;
	int pulseStep;
	int patternTimer;
	/**
	 * Starts at 0; after the first update it stays within -22 to -1.
	 */
	int scrollOffset;
	int blinkCount;
	int blinkTimer;
	int blinkHold;
	public static TextureRegion background;
	TextureRegion[] spacecrafts;
	float craft1X;
	float craft1Y;
	float craft2X;
	float craft2Y;
	float craft3X;
	float craft3Y;
	/**
	 * At 0 every tap is ignored; at 1 onTouch may pick a target.
	 */
	int menuState;
	/**
	 * Code set by the last accepted tap: 0 is start or challenge, 3, 6 and 2 are the bar entries
	 * left to right, 5 is bottom left and 14 is bottom right. The -1 set by reset matches none of
	 * draw's checks.
	 */
	int pointer;
	/**
	 * Zero while a tap may be accepted; onTouch sets it to 4. draw scales the pressed alpha by
	 * (item*60+15)/255, so item 4 at alpha 255 gives 255 and item 1 gives 75. This result stays
	 * within one byte only while item is at most 4.
	 */
	int item;
	TextureRegion[] menuButtons;
	int buttonAlpha;
	int alphaDirection;
	/**
	 * Cycles 0 to 22; halved, it indexes the 12 obliqueRays.
	 */
	int rayPhase;
	public TextureRegion[] obliqueRays;

	/**
	 * Slots 0 to 3 are spinning layers, 4 is the idle start face and 5 its pressed face.
	 */
	TextureRegion[] rings;
	/**
	 * Counts down from 360 while spinAngle counts up, so alternate ring layers turn opposite ways.
	 */
	int ringPhase;
	boolean menuExpanded;
	/**
	 * Slots 0 to 4 are base labels and 5 to 9 the pressed ones; each pressed label is its base
	 * slot plus 5, drawn at the same x.
	 */
	TextureRegion[] menuTexts;

	/**
	 * Changes by 4 between 0 and 24, so it stays a multiple of 4 and the != 24 stop in draw is met
	 * exactly.
	 */
	int expandProgress;

	/**
	 * The arrays are allocated before init runs, because init fills stars and pattern; it would
	 * throw on a null array.
	 */
	public MenuScreen(GameScreen screen) {
		this.spinAngle = 0;
		this.ringPhase = 360;
		this.rayPhase = 0;
		this.alphaPhase = 0;
		this.bUp = true;
		this.menuExpanded = false;
		this.expandProgress = 0;
		this.menuTexts = new TextureRegion[10];
		this.obliqueRays = new TextureRegion[12];
		this.rings = new TextureRegion[6];
		this.spacecrafts = new TextureRegion[3];
		this.menuButtons = new TextureRegion[2];
		this.setCount = 5;
		this.pattern = new byte[10];
		this.stars = new Star[3];
		this.startY = 300;
		this.game = screen;
		this.init();
		final Resources resources = this.game.resources;
	}

	/**
	 * sweepSpeed and patternTimer both start at 0, so the first update picks a sweep speed and a
	 * fresh pattern. Stars start with y from -200 to 800, so some are already in view.
	 */
	private void init() {
		this.pulseAlpha = 255;
		this.pulseStep = 8;
		this.sweepX = -100.0f;
		this.sweepSpeed = 0.0f;
		this.scrollOffset = 0;
		this.patternTimer = 0;
		this.pattern();
		this.left = new Sweeper(this, 675.0f, 1);
		this.right = new Sweeper(this, 710.0f, 2);
		this.blinkCount = 0;
		this.blinkTimer = 0;
		this.blinkHold = 0;
		this.slideY = -100;
		this.slideTarget = 300;
		this.slidePhase = 0;
		this.slideTimer = 0;
		this.glowAlpha = 255;
		this.glowStep = 20;
		for (int i = 0; i < this.stars.length; ++i) {
			this.stars[i] = new Star(this, GameScreen.random.nextFloat() * 1000.0f - 200.0f);
		}
	}

	private void pattern() {
		for (int i = 0; i < this.pattern.length; ++i) {
			// nextInt() % 3 ranges from -2 to 2, so abs gives 0, 1 or 2.
			this.pattern[i] = (byte) Math.abs(GameScreen.random.nextInt() % 3);
		}
	}

	public final void loadResources() {
		MenuScreen.background = ImageUtil.loadImage("menu_background.jpg");
		this.earth = ImageUtil.loadImage("earth.png");
		this.moon = ImageUtil.loadImage("moon.png");
		this.menuButton = ImageUtil.loadImage("menu_bt.png");
		this.acrossRay = ImageUtil.loadImage("across_ray.png");
		this.phoenixHead = ImageUtil.loadImage("phoenix_head.png");
		for (int i = 0; i < this.obliqueRays.length; ++i) {
			this.obliqueRays[i] = ImageUtil.loadImage("oblique_ray" + (i + 1) + ".png");
		}
		this.rings[0] = ImageUtil.loadImage("start_button1.png");
		this.rings[1] = ImageUtil.loadImage("start_button2.png");
		this.rings[2] = ImageUtil.loadImage("start_button3.png");
		this.rings[3] = ImageUtil.loadImage("start_button4.png");
		this.rings[4] = ImageUtil.loadImage("start_button5_n.png");
		this.rings[5] = ImageUtil.loadImage("start_button5_y.png");
		this.spacecrafts[0] = ImageUtil.loadImage("spacecraft1.png");
		this.spacecrafts[1] = ImageUtil.loadImage("spacecraft2.png");
		this.spacecrafts[2] = ImageUtil.loadImage("spacecraft3.png");
		this.menuButtons[0] = ImageUtil.loadImage("menu/buttiaozhan0.png");
		this.menuButtons[1] = ImageUtil.loadImage("menu/buttiaozhan1.png");
		for (int i = 0; i < this.menuTexts.length; ++i) {
			switch (i) {
				case 0:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi41.png");
					break;
				case 1:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi71.png");
					break;
				case 2:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi31.png");
					break;
				case 3:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi51.png");
					break;
				case 4:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi61.png");
					break;
				case 5:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi42.png");
					break;
				case 6:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi72.png");
					break;
				case 7:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi32.png");
					break;
				case 8:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi52.png");
					break;
				case 9:
					this.menuTexts[i] = ImageUtil.loadImage("menu_zi62.png");
					break;
			}
		}
		this.ringImage = ImageUtil.loadImage("ui/zy_kquan.png");
	}

	/**
	 * Only menuState 1 with item 0 accepts a tap. The regions are tested in order, so where they
	 * overlap the earlier one wins: x 140 to 144 at y 550 to 670 starts normal play rather than
	 * challenge mode, and y 680 to 690 with x under 120 gives pointer 5.
	 */
	public final void onTouch(final float x, final float y) {
		switch (this.menuState) {
			case 0:
				break;
			case 1:
				if (this.item == 0) {
					if (x > 120.0f && x < 360.0f && y > 690.0f && y < 770.0f) {
						// the bottom entries only react while the bar is expanded
						if (!this.menuExpanded) {
							break;
						}
						// Splits the bar into three columns, each 80 wide. For x 250, (250-120)/80
						// = 1.6 truncates to 1, giving pointer 6; because x stays under 360, the
						// index is at most 2.
						switch ((int) ((x - 120.0f) / 80.0f)) {
							case 0:
								this.pointer = 3;
								break;
							case 1:
								this.pointer = 6;
								break;
							case 2:
								this.pointer = 2;
								break;
						}
						this.item = 4;
					} else if (x > 140.0f && x < 340.0f && y > 450.0f && y < 670.0f) {
						GameSave.challengeMode = false;
						this.pointer = 0;
						this.item = 4;
					} else if (y > 680.0f && x < 120.0f) {
						this.pointer = 5;
						this.item = 4;
					} else if (y > 680.0f && x > 360.0f) {
						this.pointer = 14;
						this.item = 4;
					} else if (x > 0.0f && x < 144.0f && y > 550.0f && y < 690.0f) {
						// Challenge mode needs a highScore of at least 4. A locked tap only shows
						// a toast and leaves item at 0, but it still reaches the sound below.
						if (GameSave.highScore < 4) {
							GameSave.showToast("\u89e3\u9501\u5173\u5361\u540e\u5f00\u542f\uff01");
						} else {
							GameSave.challengeMode = true;
							this.pointer = 0;
							this.item = 4;
						}
					} else {
						break;
					}
					// Reached by every branch that did not break, including the locked-challenge
					// toast.
					GameScreen.playEvent(1);
					break;
				}
				break;
		}
	}

	/**
	 * Each call advances the ray, alpha and ring counters by one step. alpha is ORed into the low
	 * byte of every colour, so it must stay within 0 to 255.
	 */
	public final void draw(int alpha) {
		DrawUtil.drawSpriteAt(this.menuButton, 0.0f, 50.0f, 0xFFFFFF00 | alpha);
		this.rayPhase++;
		// rayPhase 22 still maps to obliqueRays[11]; 23 wraps to 0.
		if (this.rayPhase > 22) {
			this.rayPhase -= 23;
		}
		// alphaPhase moves by 10: it rises to 250, where it turns, then falls to 0.
		if (this.bUp) {
			this.alphaPhase += 10;
			if (this.alphaPhase > 245) {
				this.bUp = false;
			}
		} else {
			this.alphaPhase -= 10;
			if (this.alphaPhase < 10) {
				this.bUp = true;
			}
		}
		DrawUtil.drawSpriteAt(this.acrossRay, 0.0f, 50.0f, 0xFFFFFF00 | this.alphaPhase);
		DrawUtil.drawSpriteAt(this.obliqueRays[this.rayPhase / 2], 0.0f, 50.0f, 0xFFFFFF00 | alpha);
		DrawUtil.drawSpriteAt(this.phoenixHead, 0.0f, 50.0f, 0xFFFFFF00 | alpha);
		++this.spinAngle;
		if (this.spinAngle > 360) {
			this.spinAngle -= 360;
		}
		--this.ringPhase;
		if (this.ringPhase < 0) {
			this.ringPhase += 360;
		}
		DrawUtil.drawSpriteRotated(this.rings[0], 240.0f, 560.0f, (float) this.spinAngle, 93.0f, 96.0f, 0xFFFFFF00 | alpha);
		DrawUtil.drawSpriteRotated(this.rings[1], 240.0f, 560.0f, (float) this.ringPhase, 93.0f, 96.0f, 0xFFFFFF00 | alpha);
		DrawUtil.drawSpriteRotated(this.rings[2], 240.0f, 560.0f, (float) this.spinAngle, 93.0f, 96.0f, 0xFFFFFF00 | alpha);
		DrawUtil.drawSpriteRotated(this.rings[3], 240.0f, 560.0f, (float) this.ringPhase, 93.0f, 96.0f, 0xFFFFFF00 | alpha);
		DrawUtil.drawSpriteAt(this.rings[4], 147.0f, 464.0f, 0xFFFFFF00 | alpha);
		// Challenge mode also sets pointer 0, but this check keeps the pressed start face for
		// normal starts only.
		if (this.item > 0 && this.pointer == 0 && this.menuState == 1 && !GameSave.challengeMode) {
			DrawUtil.drawSpriteAt(this.rings[5], 147.0f, 464.0f, (this.item * 60 + 15) * alpha / 255 | 0xFFFFFF00);
		}
		DrawUtil.drawSpriteAt(this.menuButtons[0], 0.0f, 550.0f, 0xFFFFFF00 | alpha);
		DrawUtil.drawSpriteRotated(this.menuButtons[1], 72.0f, 622.0f, (float) this.ringPhase, 72.0f, 72.0f, 0xFFFFFF00 | alpha);
		// While the bar is expanded, progress climbs to 24. Each label slides left 10 per unit
		// from x 366 and lands where the next stage draws it fixed: progress 8 puts menuTexts[2]
		// at 286, 16 puts [1] at 206 and 24 puts [0] at 126.
		if (this.menuExpanded) {
			if (this.expandProgress != 24) {
				this.expandProgress += 4;
			}
			if (this.expandProgress < 9) {
				DrawUtil.drawSpriteAt(this.menuTexts[2], (float) (366 - this.expandProgress * 10), 707.0f, 0xFFFFFF00 | alpha);
			} else if (this.expandProgress > 8 && this.expandProgress < 17) {
				DrawUtil.drawSpriteAt(this.menuTexts[1], (float) (366 - this.expandProgress * 10), 707.0f, 0xFFFFFF00 | alpha);
				DrawUtil.drawSpriteAt(this.menuTexts[2], 286.0f, 707.0f, 0xFFFFFF00 | alpha);
			} else if (this.expandProgress > 16) {
				DrawUtil.drawSpriteAt(this.menuTexts[0], (float) (366 - this.expandProgress * 10), 707.0f, 0xFFFFFF00 | alpha);
				DrawUtil.drawSpriteAt(this.menuTexts[1], 206.0f, 707.0f, 0xFFFFFF00 | alpha);
				DrawUtil.drawSpriteAt(this.menuTexts[2], 286.0f, 707.0f, 0xFFFFFF00 | alpha);
			}
		} else if (this.expandProgress > 0) {
			this.expandProgress -= 4;
			if (this.expandProgress < 9) {
				DrawUtil.drawSpriteAt(this.menuTexts[2], (float) (366 - this.expandProgress * 10), 707.0f, 0xFFFFFF00 | alpha);
			} else if (this.expandProgress > 8 && this.expandProgress < 17) {
				DrawUtil.drawSpriteAt(this.menuTexts[1], (float) (366 - this.expandProgress * 10), 707.0f, 0xFFFFFF00 | alpha);
				DrawUtil.drawSpriteAt(this.menuTexts[2], 286.0f, 707.0f, 0xFFFFFF00 | alpha);
			} else if (this.expandProgress > 16) {
				DrawUtil.drawSpriteAt(this.menuTexts[0], (float) (366 - this.expandProgress * 10), 707.0f, 0xFFFFFF00 | alpha);
				DrawUtil.drawSpriteAt(this.menuTexts[1], 206.0f, 707.0f, 0xFFFFFF00 | alpha);
				DrawUtil.drawSpriteAt(this.menuTexts[2], 286.0f, 707.0f, 0xFFFFFF00 | alpha);
			}
		}
		if (this.item > 0 && this.pointer == 3 && this.menuState == 1) {
			DrawUtil.drawSpriteAt(this.menuTexts[5], 126.0f, 707.0f, (this.item * 60 + 15) * alpha / 255 | 0xFFFFFF00);
		}
		if (this.item > 0 && this.pointer == 6 && this.menuState == 1) {
			DrawUtil.drawSpriteAt(this.menuTexts[6], 206.0f, 707.0f, (this.item * 60 + 15) * alpha / 255 | 0xFFFFFF00);
		}
		if (this.item > 0 && this.pointer == 2 && this.menuState == 1) {
			DrawUtil.drawSpriteAt(this.menuTexts[7], 286.0f, 707.0f, (this.item * 60 + 15) * alpha / 255 | 0xFFFFFF00);
		}
		DrawUtil.drawSpriteAt(this.menuTexts[3], 366.0f, 700.0f, 0xFFFFFF00 | alpha);
		if (this.item > 0 && this.pointer == 14 && this.menuState == 1) {
			DrawUtil.drawSpriteAt(this.menuTexts[8], 366.0f, 700.0f, (this.item * 60 + 15) * alpha / 255 | 0xFFFFFF00);
		}
		DrawUtil.drawSpriteAt(this.menuTexts[4], 30.0f, 700.0f, 0xFFFFFF00 | alpha);
		if (this.item > 0 && this.pointer == 5 && this.menuState == 1) {
			DrawUtil.drawSpriteAt(this.menuTexts[9], 30.0f, 700.0f, (this.item * 60 + 15) * alpha / 255 | 0xFFFFFF00);
		}
		final int buttonAlpha = this.buttonAlpha;
	}

	/**
	 * menuState 0 blocks taps, and pointer -1 shows no pressed sprite.
	 */
	public final void reset() {
		this.menuState = 0;
		this.item = 0;
		this.pointer = -1;
		this.buttonAlpha = 255;
		this.alphaDirection = 10;
		this.craft1X = 0.0f;
		this.craft1Y = 380.0f;
		this.craft2X = 400.0f;
		this.craft2Y = 390.0f;
		this.craft3X = 100.0f;
		this.craft3Y = 280.0f;
		this.game.state = 10;
	}

	public final void onFrame(final int alpha) {
		// Fills the screen with a fixed colour whose low byte carries alpha.
		GLRenderer.getInstance().fillScreen(0x4212900 | alpha);
		final int leftIndex = this.left.index;
		final int rightIndex = this.right.index;
		if (this.blinkCount >= 9) {
			final int hold = this.blinkHold;
		}
		switch (this.slidePhase) {
			case 2:
				if (this.slideTimer < 10) {
					final int timer = this.slideTimer;
				}
				break;
			default:
				break;
		}
		final int glow = this.glowAlpha;
		for (int i = 0; i < this.stars.length; ++i) {
		}
	}

	/**
	 * Moves the three craft a fixed amount per call with no clamping; only reset puts them back.
	 * Draws back to front, so crafts 3 and 2 pass behind the earth and craft 1 in front. The
	 * colour -1 has all 32 bits set, the same as 0xFFFFFF00 | 255.
	 */
	public final void drawBackdrop() {
		this.craft1X -= 0.27f;
		this.craft1Y -= 0.09f;
		this.craft2X -= 0.2f;
		this.craft2Y -= 0.05f;
		this.craft3X += 0.05f;
		this.craft3Y -= 0.01f;
		DrawUtil.drawSpriteAt(MenuScreen.background, 0.0f, 0.0f, -1);
		DrawUtil.drawSpriteAt(this.moon, 380.0f, 280.0f, -1);
		DrawUtil.drawSpriteAt(this.spacecrafts[2], this.craft3X, this.craft3Y, -1);
		DrawUtil.drawSpriteAt(this.spacecrafts[1], this.craft2X, this.craft2Y, -1);
		DrawUtil.drawSpriteAt(this.earth, 0.0f, 291.0f, -1);
		DrawUtil.drawSpriteAt(this.spacecrafts[0], this.craft1X, this.craft1Y, -1);
	}

	public final void update() {
		// pulseAlpha starts at 255, so the first call reaches 263, clamps and turns the step
		// negative.
		this.pulseAlpha += this.pulseStep;
		if (this.pulseAlpha > 255) {
			this.pulseAlpha = 255;
			this.pulseStep = -Math.abs(this.pulseStep);
		}
		else if (this.pulseAlpha < 100) {
			this.pulseAlpha = 100;
			this.pulseStep = Math.abs(this.pulseStep);
		}
		// From its start at -100 with speed 0, the first call picks a rightward speed of 15 to 25.
		// Reaching 900 picks -15 to -25.
		this.sweepX += this.sweepSpeed;
		if (this.sweepX <= -100.0f) {
			this.sweepX = -100.0f;
			this.sweepSpeed = GameScreen.random.nextFloat() * 10.0f + 15.0f;
		}
		else if (this.sweepX >= 900.0f) {
			this.sweepX = 900.0f;
			this.sweepSpeed = -GameScreen.random.nextFloat() * 10.0f - 15.0f;
		}
		--this.patternTimer;
		if (this.patternTimer <= 0) {
			this.pattern();
			this.patternTimer = Math.abs(GameScreen.random.nextInt() % 3) + 3;
		}
		// From 0 the offset goes to 3 and wraps to -19, then -16 and so on, never reaching 0
		// again.
		this.scrollOffset += 3;
		if (this.scrollOffset >= 0) {
			this.scrollOffset -= 22;
		}
		this.left.step();
		this.right.step();
		// blinkTimer reaches 180 on the ninth call, past 165, so each count takes 9 calls. After 9
		// counts, or 81 calls, a hold of 50 calls runs before both reset.
		if (this.blinkCount < 9) {
			this.blinkTimer += 20;
			if (this.blinkTimer >= 165) {
				this.blinkTimer = 0;
				++this.blinkCount;
				if (this.blinkCount >= 9) {
					this.blinkHold = 50;
				}
			}
		}
		else {
			--this.blinkHold;
			if (this.blinkHold <= 0) {
				this.blinkCount = 0;
				this.blinkTimer = 0;
			}
		}
		// Phase 0 moves slideY from -100 by 20 per call and reaches 60 in 8 calls. Phase 1 waits
		// 20 calls, and phase 2 raises slideTarget by 2 for 15 calls, to 330. slideY is still 60
		// in phase 3, so its first call restarts phase 0.
		switch (this.slidePhase) {
			case 0:
				this.slideY += 20;
				if (this.slideY >= 60) {
					this.slideY = 60;
					this.slideTarget = 300;
					this.slidePhase = 1;
					this.slideTimer = 0;
					break;
				}
				break;
			case 1:
				++this.slideTimer;
				if (this.slideTimer >= 20) {
					this.slideTimer = 15;
					this.slidePhase = 2;
					break;
				}
				break;
			case 2:
				this.slideTarget += 2;
				--this.slideTimer;
				if (this.slideTimer <= 0) {
					this.slideTimer = 0;
					this.slidePhase = 3;
					break;
				}
				break;
			case 3:
				++this.slideTimer;
				if (this.slideY >= 10) {
					this.slideY = -100;
					this.slideTarget = 300;
					this.slideTimer = 0;
					this.slidePhase = 0;
					break;
				}
				break;
		}
		// Starting at 255 with step 20, the first call turns the step to a random -10 to -29. The
		// int cast truncates toward zero. At 0 the step turns to 10 to 29.
		this.glowAlpha += this.glowStep;
		if (this.glowAlpha >= 255) {
			this.glowAlpha = 255;
			this.glowStep = (int) (-GameScreen.random.nextFloat() * 20.0f - 10.0f);
		}
		else if (this.glowAlpha <= 0) {
			this.glowAlpha = 0;
			this.glowStep = (int) (GameScreen.random.nextFloat() * 20.0f + 10.0f);
		}
		for (int i = 0; i < this.stars.length; ++i) {
			final Star star = this.stars[i];
			star.y += star.speed;
			// A star past y 1000 restarts above the top via reset.
			if (star.y > 1000.0f) {
				star.reset();
			}
		}
	}

	int setCount;

	/**
	 * spinAngle counts up and wraps past 360; alphaPhase and bUp drive the across-ray fade, with
	 * bUp true while rising.
	 */
	int spinAngle;
	int alphaPhase;
	boolean bUp;

	int startY;
	int slideY;
	int slideTarget;
	int slidePhase;
	int slideTimer;
	int glowAlpha;
	int glowStep;
}
