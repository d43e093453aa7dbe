/*
 * Runs the sound settings panel as a per-frame state machine. reset sets the fields and puts the
 * owning screen into state 14, update advances the slide and the timers, render draws according to
 * state, and onTouch reacts to taps. State 0 slides and fades in over ten updates and state 1
 * accepts taps. A back tap counts stateTimer down from 4 into state 10, which fades out and then
 * hands control to the menu layer or the transition layer, depending on level. The centre icon
 * toggles GameScreen.soundOn and starts or pauses the background tracks.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class MusicPanel {
	GameScreen game;

	TextureRegion topImage;// 声音界面顶部背景图

	int angle = 0;// 正向旋转图标的角度
	int reverseAngle = 360;// 反向旋转图标的角度

	TextureRegion[] musicIcons = new TextureRegion[4];// 声音界面图标
	int bottomY;// 底部图像的y位置
	int topY;// 顶部图像的y位置

	int iconX;// 左下角按钮的x位置

	int stateTimer;// 状态计时器
	int state;// 面板当前状态:0:进场动画,1:正常,2:延迟,3:等待点击,4:回到正常前的倒计时,10:退场动画

	int subState;// 子状态

	int slide;// 面板动画中使用的状态变量
	int alpha;// 面板动画中使用的状态变量
	int alphaStep;// 面板动画中使用的状态变量

	int level;// 打开面板的来源,决定关闭后返回何处

	public static TextureRegion cutOffImage;
	public static boolean loaded = false;

	public MusicPanel(GameScreen game) {
		this.game = game;
	}

	private void drawPanel(int alphaValue) { // 绘制面板界面
		// Alpha goes in the low byte and the OR sets every other bit, so sprites are drawn
		// white-tinted at that opacity; 255 is fully opaque.
		int color = alphaValue | 0xffffff00;
		this.angle++; // 正向旋转
		// Wrapping keeps angle in 1..360 and reverseAngle in 0..359, so the two icons turn one
		// degree per frame in opposite directions.
		if (this.angle > 360) {
			this.angle -= 360;
		}

		this.reverseAngle--; // 反向旋转
		if (this.reverseAngle < 0) {
			this.reverseAngle += 360;
		}

		DrawUtil.drawSpriteRotated(this.musicIcons[0], 240.0F, 400.0F,
				this.angle, 130.0F, 123.0F, color); // 正向旋转的中央图标
		DrawUtil.drawSpriteRotated(this.musicIcons[1], 240.0F, 400.0F,
				this.reverseAngle, 130.0F, 123.0F, color); // 反向旋转的中央图标
		// Below slide 10 the top bar drops from y -200 (slide 0) to -40 (slide 8) and the bottom
		// bar rises from 800 to 720; from slide 10 on, both are fixed at 0 and 695.
		if (this.slide < 10) {
			// 绘制顶部图像
			this.topY = this.slide * 20 - 200;
			DrawUtil.drawSpriteAt(this.topImage, 0.0F, this.topY, color);
			// 绘制底部图像
			this.bottomY = '\u0320' - 10 * this.slide;
			DrawUtil.drawSpriteAt(this.game.transitionLayer.menuBottom, 0.0F,
					this.bottomY, color);
		} else { // 绘制顶部图像
			DrawUtil.drawSpriteAt(this.topImage, 0.0F, 0.0F, color);
			// 绘制底部图像
			DrawUtil.drawSpriteAt(this.game.transitionLayer.menuBottom, 0.0F,
					695.0F, color);
		}

		// The button slides from x -18 (slide 12) to 18 (slide 18) and is pinned at 30 at slide
		// 20; at slide 10 it is not drawn at all.
		if (this.slide > 10 && this.slide < 20) {
			// 绘制左下角按钮(滑入中)
			this.iconX = (this.slide - 10) * 6 - 30;
			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], iconX, 725.0F, color);
		} else if (this.slide == 20) { // 绘制左下角按钮
			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], 30.0F, 725.0F, color);
		}

		// The highlight fades with the back-press countdown: timer 4 at alpha 255 gives 255, timer
		// 1 gives 75.
		if (this.stateTimer > 0 && this.subState == 0 && this.state == 1) {
			// 按下返回按钮时的高亮
			int fade = (60 * stateTimer + 15) * alphaValue / 255 | 0xffffff00;
			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[1], 30.0F, 725.0F, fade);
			color = alphaValue | 0xffffff00;
		}

		if (GameScreen.soundOn) { // 如果声音开启显示开启图标
			DrawUtil.drawSpriteAt(this.musicIcons[3], 110.0F, 277.0F, color);
		} else { // 如果声音关闭显示关闭图标
			DrawUtil.drawSpriteAt(this.musicIcons[2], 110.0F, 277.0F, color);
		}

		int tempAlpha = this.alpha;
	}

	public final void loadImages() {
		// 加载背景、音乐图标等图片
		cutOffImage = ImageUtil.loadImage("ui/cutOff.png");
		this.topImage = ImageUtil.loadImage("ui/set_top.png");
		this.musicIcons[0] = ImageUtil.loadImage("ui/set_music_1.png");
		this.musicIcons[1] = ImageUtil.loadImage("ui/set_music_2.png");
		this.musicIcons[2] = ImageUtil.loadImage("ui/set_music_n.png");
		this.musicIcons[3] = ImageUtil.loadImage("ui/set_music_y.png");
	}

	// 点击事件
	public final void onTouch(float x, float y) {
		switch (this.state) {
		case 1:
			// Taps are ignored while a countdown runs, so a second back tap cannot restart it.
			if (this.stateTimer == 0) {
				if (y > 700.0F && x < 200.0F) {
					this.subState = 0;
					this.stateTimer = 4;
					GameScreen.playEvent(1);
				} else {
					// 打开或关闭音乐
					if (x > 100.0F && y > 265.0F && x < 380.0F
							&& y < 535.0F && !GameScreen.soundOn) {
						// Only the track matching musicState resumes; any other value starts
						// nothing but still turns sound on.
						switch (GameScreen.musicState) {
						case 1:
							GameScreen.bgmMenu.start();
							break;
						case 2:
							GameScreen.bgmGame.start();
							break;
						case 3:
							GameScreen.bgmBoss.start();
						}
						GameScreen.soundOn = true;
						GameScreen.playEvent(1);
					} else if (x > 100.0F && y > 265.0F && x < 380.0F
							&& y < 535.0F && GameScreen.soundOn) {
						// Each track is checked on its own, so whatever is playing gets paused; no
						// sound event is played on this path.
						if (GameScreen.bgmMenu.isPlaying()) {
							GameScreen.bgmMenu.pause();
						}

						if (GameScreen.bgmGame.isPlaying()) {
							GameScreen.bgmGame.pause();
						}

						if (GameScreen.bgmBoss.isPlaying()) {
							GameScreen.bgmBoss.pause();
						}

						GameScreen.soundOn = false;
					}
				}
			}
			break;
		case 2:
		default:
			break;
		case 3:
			// In the waiting state any tap starts a five-update countdown back to state 1.
			this.state = 4;
			this.stateTimer = 5;
			GameScreen.playEvent(1);
		}

	}

	// 重置参数
	public final void reset(int level) {
		this.level = level;
		this.state = 0;
		this.stateTimer = 0;
		this.subState = 0;
		this.slide = 0;
		this.alpha = 255;
		this.alphaStep = 10;
		this.game.state = 14;
	}

	public final void render() { // 绘制
		this.game.menuLayer.onFrame(255);// 设置底图透明度
		this.game.menuLayer.drawBackdrop();

		switch (this.state) {
		case 0:
		case 10:
			// In state 0 the timer runs 0..9, giving alpha 5..230; in state 10 it counts down from
			// 10, giving 255 down to 5.
			this.drawPanel(25 * this.stateTimer + 5);
			return;
		case 1:
			this.drawPanel(255);
			return;
		case 2:
		case 4:
			this.drawPanel(255);
		// The waiting state draws only the backdrop.
		case 3:
		default:
		}
	}

	// 更新并处理事件来控制面板动画
	public final void update() {
		this.game.menuLayer.update();
		// alpha pulses between 50 and 255 by 10 per update, reversing at each bound: from 255 it
		// clamps and the step turns to -10.
		this.alpha += this.alphaStep;
		if (this.alpha >= 255) {
			this.alpha = 255;
			this.alphaStep = -Math.abs(this.alphaStep);
		} else if (this.alpha <= 50) {
			this.alpha = 50;
			this.alphaStep = Math.abs(this.alphaStep);
		}

		switch (this.state) {
		case 0:
			if (this.slide < 20) {
				this.slide += 2;
			}

			this.stateTimer++;
			// After ten updates slide has reached 20 and the panel accepts taps.
			if (this.stateTimer >= 10) {
				this.stateTimer = 0;
				this.state = 1;
			}
			break;
		case 1:
			if (this.slide < 20) {
				this.slide += 2;
			}

			if (this.stateTimer > 0) {
				--this.stateTimer;
				// subState 0 starts the ten-update exit; subState 1 goes to state 2, which after
				// five updates waits in state 3 for a tap.
				if (this.stateTimer <= 0) {
					switch (this.subState) {
					case 0:
						this.state = 10;
						this.stateTimer = 10;
						break;
					case 1:
						this.state = 2;
						this.stateTimer = 0;
					}
				}
			}
			break;
		case 2:
			this.stateTimer++;
			if (this.stateTimer >= 5) {
				this.stateTimer = 0;
				this.state = 3;
			}
			break;
		case 3:
		default:
			break;
		case 4:
			this.stateTimer--;
			if (this.stateTimer <= 0) {
				this.stateTimer = 0;
				this.state = 1;
			}
			break;
		case 10:
			this.slide -= 2;
			this.stateTimer--;
			// When the exit ends, level 10 resets the menu layer and level 25 reinitialises the
			// transition layer and sets its engine state to 25; other levels change nothing here.
			if (this.stateTimer <= 0) {
				switch (this.subState) {
				case 0:
				case 2:
					if (this.level == 10) {
						this.game.menuLayer.reset();
					} else if (this.level == 25) {
						HudMenu hud = this.game.transitionLayer;
						hud.selected = 30;
						hud.flashTimer = 10;
						hud.selectedIndex = 0;
						hud.alpha = 255;
						hud.fadeStep = 10;
						hud.engine.state = 25;
					}
				}
			}
		}
	}
}
