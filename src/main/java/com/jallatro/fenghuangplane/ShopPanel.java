/*
 * Shows a three-item shop with a coin total and applies purchase results. On the instance side,
 * reset clears the fields and sets game.state to 13, render draws the rows and the back button,
 * and onTouch records the pressed button in selected and sets stage to 4. On the static side,
 * purchaseByKey maps keys "4" to "6" to product ids passed to PaymentManager.instance.pay. onEvent
 * takes a result code and a product id, mostly changes static fields in other classes and calls
 * GameSave.save.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.charge.PaymentManager;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

/**
 * 商店面板,管理游戏中的商店界面，包括商品展示、金币购买、动画效果
 */
public final class ShopPanel {

	int state;//状态
	int stage;//阶段
	int selected;//当前选中
	int mode;//模式
	int spare;//备用变量

	int alpha;//透明度
	int alphaStep;//透明度变化步长

	TextureRegion[] itemBackgrounds = new TextureRegion[6];//商品按钮及按下状态图像，长度6
	TextureRegion[] itemIcons = new TextureRegion[3];//商品图标
	TextureRegion railImage;//轨道图像

	GameScreen game;//游戏主界面引用

	public ShopPanel(GameScreen game) {
		this.game = game;
	}

	/**
	 * 购买事件回调处理，根据不同商品ID执行对应逻辑
	 * @param event 事件类型（0表示成功，其他表示未成功）
	 * @param itemId 商品标识字符串
	 */
	public static void onEvent(int event, String itemId) {
		// Only code 0 grants anything; for any other code, only the two revive items have an
		// effect.
		if (event == 0) {
			// A null itemId throws NullPointerException at the first equals call.
			if (itemId.equals("UnlockGame")) {
				GameSave.musicOn = true;
				GameSave.save();
				UiPanel.animPhase = 5;
				UiPanel.animTimer = 10;
			} else if (itemId.equals("PacksResurgence")) {
				ReviveDialog.resumeGame();
			} else if (itemId.equals("Buy4000Gold")) {
				// Each gold product adds its amount to scoreMultiplier and then saves; the 12000
				// and 30000 amounts go through the helpers below.
				PhoenixPlaneScene.scoreMultiplier += 4000.0F;//增加4000金币
				GameSave.save();
			} else if (itemId.equals("Buy12000Gold")) {
				buy12000Gold();
			} else if (itemId.equals("Buy30000Gold")) {
				buy30000Gold();
			} else if (itemId.equals("BuySSkill")) {
				GameSave.difficulty += 5;//增加5个S技能
				UiPanel.game.progressLayer.reviveTimer = 800;
				GameSave.save();
				UiPanel.animPhase = 5;
				UiPanel.animTimer = 10;
			} else if (itemId.equals("BuyBSkill")) {
				UiPanel.applyReward();//应用奖励
			} else if (itemId.equals("BuyBSkill")) {
				UiPanel.applyReward();
			} else if (itemId.equals("CommonResurgence")) {
				ReviveDialog.applyRevive();//应用复活
			} else if (itemId.equals("DoOpenPlane")) {
				// pendingIndex is 1-based, so 1 unlocks entry 0 and must not exceed the array
				// length.
				PlaneSelect.unlocked[PlaneSelect.pendingIndex - 1] = true;//解锁指定飞机
				GameSave.save();
			} else if (itemId.equals("DoOpenAllPlane")) {
				// Replaces the array with a new three-entry array, all true.
				PlaneSelect.unlocked = new boolean[]{true, true, true};//解锁全部飞机
				PlaneSelect.ticks = 0;
				GameSave.save();
			}
		} else if (itemId.equals("PacksResurgence") || itemId.equals("CommonResurgence")) {
			// A failed or cancelled revive purchase falls back to startRevive.
			ReviveDialog.startRevive();
		}
	}

	/**
	 * 根据商品ID发起支付
	 * @param itemId 商品标识
	 */
	public static void purchaseByKey(String itemId) {
		// Any key other than "4", "5" or "6" does nothing.
		if (itemId.equals("4")) {
			PaymentManager.instance.pay("Buy4000Gold");
		} else if (itemId.equals("5")) {
			PaymentManager.instance.pay("Buy12000Gold");
		} else if (itemId.equals("6")) {
			PaymentManager.instance.pay("Buy30000Gold");
		}
	}

	/** 购买30000金币的内部逻辑 */
	private static void buy30000Gold() {
		PhoenixPlaneScene.scoreMultiplier += 30000.0F;
		GameSave.save();
	}

	/** 购买12000金币的内部逻辑 */
	private static void buy12000Gold() {
		PhoenixPlaneScene.scoreMultiplier += 12000.0F;
		GameSave.save();
	}

	/** 加载商品相关图像资源 */
	public final void loadImages() {
		this.railImage = ImageUtil.loadImage("ui/rail.png");//轨道图
		// 加载商品按钮图 shop_an10.png ~ shop_an15.png
		for (int i = 0; i < this.itemBackgrounds.length; ++i) {
			this.itemBackgrounds[i] = ImageUtil.loadImage("ui/shop_an1" + i + ".png");
		}

		// 加载商品图标
		this.itemIcons[0] = ImageUtil.loadImage("ui/shop_im1.png");
		this.itemIcons[1] = ImageUtil.loadImage("ui/shop_im2.png");
		this.itemIcons[2] = ImageUtil.loadImage("ui/shop_im3.png");
	}

	/**
	 * 触摸事件处理：点击返回按钮、商品按钮
	 *
	 * @param touchX 触摸x坐标
	 * @param touchY 触摸y坐标
	 */
	public final void onTouch(float touchX, float touchY) {
		// Only state 1 reacts to touch.
		switch (this.state) {
			case 1://正常状态
				// Taps count only at stage 0; setting stage to 4 blocks further taps until stage
				// returns to 0.
				if (this.stage == 0) {// 首层界面
					if (touchY > 700.0F && touchX < 200.0F) {
						this.selected = 0;//选中返回
						this.stage = 4;
						GameScreen.playEvent(1);
					} else if (touchY > 700.0F && touchX > 280.0F) {
						this.selected = 20;//选中右下角区域
						this.stage = 4;
						GameScreen.playEvent(1);
					} else if (touchX > 270.0F && touchX < 420.0F && touchY > 130.0F && touchY < 230.0F) {
						this.selected = 1;
						this.stage = 4;
						GameScreen.playEvent(1);
					} else if (touchX > 270.0F && touchX < 420.0F && touchY > 320.0F && touchY < 420.0F) {
						this.selected = 2;
						this.stage = 4;
						GameScreen.playEvent(1);
					} else if (touchX > 270.0F && touchX < 420.0F && touchY > 510.0F && touchY < 610.0F) {
						this.selected = 3;
						this.stage = 4;
						GameScreen.playEvent(1);
					}
				}
				break;
		}
	}

	/**
	 * 重置商店面板
	 * @param mode 模式
	 */
	public final void reset(int mode) {
		this.state = 0;
		this.stage = 0;
		this.selected = 0;
		this.spare = 0;
		this.mode = mode;
		this.alpha = 255;
		this.alphaStep = 10;
		game.state = 13;
	}

	/**
	 * 渲染商店面板
	 * @param alpha 基础透明度
	 */
	public final void render(int alpha) {
		int alphaColor = alpha | 0xffffff00;//合并透明度与RGB
		DrawUtil.drawSpriteAt(MenuScreen.background, 0.0F, 0.0F, alphaColor);//背景
		DrawUtil.drawSpriteAt(UpgradePanel.outBorder, 27.5F, 35.0F, alphaColor);//边框
		DrawUtil.drawSpriteAt(this.game.menuLayer.ringImage, 210.0F, 730.0F, alphaColor);//金币图标
		// The int cast drops any fraction of the total.
		DrawUtil.drawText(String.valueOf((int) PhoenixPlaneScene.scoreMultiplier), 240, 735, 16, 10);
		// 绘制商品列表（轨道、图标、按钮）
		for (int i = 0; i < this.itemIcons.length; ++i) {
			// Rows sit at y 100, 290 and 480.
			DrawUtil.drawSpriteAt(this.railImage, 56.0F, 100 + i * 190, alphaColor);
			DrawUtil.drawSpriteAt(this.itemIcons[i], 80.0F, 122 + i * 190, alphaColor);
			DrawUtil.drawSpriteAt(this.itemBackgrounds[i], 290.0F, 148 + i * 190, alphaColor);
			// For example, selected 2 draws pressed image index 4 over row 1 at y 338.
			if (this.state == 1 && this.stage > 0 && i + 1 == this.selected) {
				DrawUtil.drawSpriteAt(this.itemBackgrounds[i + 3], 290.0F, 148 + i * 190, alphaColor);// 按下状态
			}
		}
		//绘制返回按钮
		DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], 30.0F, 715.0F, alphaColor);
		if (this.stage > 0 && this.selected == 0 && this.state == 1) {
			// The blink scales with stage: stage 4 at alpha 255 gives 255, and at alpha 128 gives
			// 128.
			int blinkAlpha = (60 * this.stage + 15) * alpha / 255 | 0xffffff00;
			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[1], 30.0F, 715.0F, blinkAlpha);
		}

		int alphaTemp = this.alpha;// 未使用

	}
}
