/*
 * Runs the popup panels (unlock, purchase, shop, daily check-in, exit), selected by the integer
 * state. setState picks a panel and switches the shared game screen to state 11. Each draw call
 * first runs loadImages for the current state and then draws that state's textures; releaseImages
 * disposes them all. showPayDialog opens a confirmation dialog whose listener calls onPurchase
 * with a code string. That code either starts a PaymentManager payment or, for "3", grants rewards
 * at once and sets the static animPhase and animTimer.
 */
package com.jallatro.fenghuangplane;

import android.app.AlertDialog;
import android.widget.TextView;

import com.jallatro.render.GLRenderer;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;
import com.jallatro.charge.PaymentManager;

// UI面板 包含各种对话框和弹窗
public final class UiPanel {
	
	// 游戏引用
	static GameScreen game;
	
	/**
	 * Static and shared by all panels: setState resets it to 0, and a granted reward sets it to 10
	 * (11 for state 24).
	 */
	static int animTimer;
	
	/**
	 * Static: setState resets it to 0, and applyReward and a granted "3" purchase set it to 5.
	 */
	static int animPhase;
	
	// 当前UI状态
	int state;
	
	// UI显示模式
	int mode;
	
	// 通用背景图
	TextureRegion background;
	
	// 面板图片
	TextureRegion panelImage;
	
	// 状态切换标志
	int toggleState;
	
	// 内层纹理二维数组
	TextureRegion[][] gridImages = new TextureRegion[2][2];
	
	// 图标纹理数组
	TextureRegion[] iconImages = new TextureRegion[2];
	
	// 按钮图片组
	TextureRegion[] okButtons = new TextureRegion[2];
	
	// 解锁/购买界面图片数组
	TextureRegion[] unlockImages = new TextureRegion[6];
	
	// 提示框背景图
	TextureRegion boxImage;
	
	// 关闭按钮图
	TextureRegion closeButton;
	
	// 商店轨道图
	TextureRegion railImage;
	
	// 商店图片
	TextureRegion shopImage;
	
	// 商店图片数组
	TextureRegion[] shopAnims = new TextureRegion[2];
	
	// 每日签到标题图
	TextureRegion titleImage;
	
	// 每日签到背景图
	TextureRegion bodyImage;
	
	// "领取奖励"按钮
	TextureRegion rewardButton;
	
	// 每日签到面板
	TextureRegion boardImage;
	
	// 每日签到奖励状态图
	TextureRegion[] rewardImages = new TextureRegion[6];
	
	// 教官人身图
	TextureRegion teacherImage;
	
	// 字幕背景条
	TextureRegion subtitleBox;
	
	// 奖励图标图片数组
	TextureRegion[] bonusImages = new TextureRegion[3];
	
	// 退出对话框背景图
	TextureRegion exitBackground;
	
	// 取消按钮图
	TextureRegion exitCancelButton;
	
	// 确定按钮图
	TextureRegion exitOkButton;
	
	// 教官页面滑动位移
	int slideX = -215;
	
	// 滑动开始标志
	boolean slideStarted = false;
	
	// 滑动完成标志
	boolean slideDone = false;
	
	// 字幕显示标志
	boolean showSubtitle = false;
	
	// 计数器
	int counter = 0;
	
	// 随机显示索引
	int randomIndex = -1;
	
	// 奖励金额
	int bonusAmount;
	
	/**
	 * The screen goes into the static game field, so the most recently built panel decides which
	 * screen setState updates.
	 */
	public UiPanel(GameScreen screen)
	{
		game = screen;
	}
	
	/**
	 * Adds 5 to itemCounts[4] and saves, then sets the same phase 5 and timer 10 that onPurchase
	 * uses after a reward.
	 */
	public static void applyReward()
	{
		
		UpgradePanel.itemCounts[4] += 5;
		GameSave.save();
		animPhase = 5;
		animTimer = 10;
	}
	
	// 按需加载当前UI所需的纹理图片
	public final void loadImages()
	{
		// Only states 10, 40–42, 50–58 load anything here; for 0, 20–24 and 30, draw uses whatever
		// the texture fields already hold. Each call assigns fresh loads, and releaseImages is
		// what disposes them.
		switch (state)
		{
		default:
			break;
		case 10:
			okButtons[0] = ImageUtil.loadImage("ui/ts_open_n.png");
			okButtons[1] = ImageUtil.loadImage("ui/ts_open_y.png");
			closeButton = ImageUtil.loadImage("ui/ts_close.png");
			background = ImageUtil.loadImage("ui/gou_jh.jpg");
			break;

		case 40:
		case 41:
		case 42:
			// The state offset picks the file, e.g. state 41 loads "ui/ts_tg1.jpg".
			background = ImageUtil.loadImage("ui/ts_tg"
					+ (state - 40) + ".jpg");
			break;

		// All six unlock images are loaded for any of these states; draw shows only
		// unlockImages[state - 50], e.g. 53 shows ts_S_skill.
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
			boxImage = ImageUtil.loadImage("ui/ts_box.png");
			okButtons[0] = ImageUtil.loadImage("ui/ts_ok_button.png");
			okButtons[1] = ImageUtil.loadImage("ui/ts_ok_button_y.png");
			closeButton = ImageUtil.loadImage("ui/ts_close_button.png");
			unlockImages[0] = ImageUtil.loadImage("ui/ts_unlock_plane.png");
			unlockImages[1] = ImageUtil.loadImage("ui/ts_unlock_all_plane.png");
			unlockImages[2] = ImageUtil.loadImage("ui/ts_B_skill.png");
			unlockImages[3] = ImageUtil.loadImage("ui/ts_S_skill.png");
			unlockImages[4] = ImageUtil.loadImage("ui/ts_unlock_game.png");
			unlockImages[5] = ImageUtil.loadImage("ui/ts_buy_gold.png");
			break;

		case 56:
			railImage = ImageUtil.loadImage("ui/rail.png");
			okButtons[0] = ImageUtil.loadImage("ui/ts_ok_button.png");
			okButtons[1] = ImageUtil.loadImage("ui/ts_ok_button_y.png");
			closeButton = ImageUtil.loadImage("ui/close_n.png");
			// Shop art set depends on GameSave.level: above 2 uses im3/an12/an15, otherwise
			// im1/an10/an13.
			if (GameSave.level > 2)
			{
				shopImage = ImageUtil.loadImage("ui/shop_im3.png");
				shopAnims[0] = ImageUtil.loadImage("ui/shop_an12.png");
				shopAnims[1] = ImageUtil.loadImage("ui/shop_an15.png");
			}
			else
			{
				shopImage = ImageUtil.loadImage("ui/shop_im1.png");
				shopAnims[0] = ImageUtil.loadImage("ui/shop_an10.png");
				shopAnims[1] = ImageUtil.loadImage("ui/shop_an13.png");
			}
			break;
		case 57:

			titleImage = ImageUtil
					.loadImage("dailylog/dailylog_title.png");
			bodyImage = ImageUtil.loadImage("dailylog/dailylog_body.png");
			rewardButton = ImageUtil
					.loadImage("dailylog/dailylog_getRewardBtn.png");

			// Under 7 the small board is used, so draw can place it in the 3-column grid; at 7 or
			// more the big board is drawn at a fixed spot.
			if (GameSave.shieldCount < 7)
			{
				boardImage = ImageUtil
						.loadImage("dailylog/dailylog_smallBoard.png");
			}
			else
				boardImage = ImageUtil
						.loadImage("dailylog/dailylog_bigBoard.png");

			// Slots 1 and 4 get the gray image and the other four get the yellow one; draw shows
			// only the first shieldCount - 1 slots.
			for (int i = 0; i < 6; i++)
			{
				switch (i) {
				case 1:
				case 4:
					rewardImages[i] = ImageUtil
							.loadImage("dailylog/dailylog_getRewardGray.png");
					break;

				default:
					rewardImages[i] = ImageUtil
							.loadImage("dailylog/dailylog_getRewardYellow.png");
					break;
				}

			}

			teacherImage = ImageUtil.loadImage("ui/teach_teacher.png");
			subtitleBox = ImageUtil.loadImage("ui/teach_subtitle_box_all.png");

			// Icons for the reward subtitle; values outside 1–7 load nothing and leave bonusImages
			// unchanged.
			switch (GameSave.shieldCount) {
			case 1:
				bonusImages[0] = ImageUtil.loadImage("ui/gold.png");
				break;
			case 2:
				bonusImages[0] = ImageUtil.loadImage("ui/zy_zi5.png");
				bonusImages[1] = ImageUtil.loadImage("ui/zy_zi6.png");
				break;
			case 3:
				bonusImages[0] = ImageUtil.loadImage("ui/gold.png");
				break;
			case 4:
				bonusImages[0] = ImageUtil.loadImage("ui/zy_zi4.png");
				bonusImages[1] = ImageUtil.loadImage("ui/zy_zi5.png");
				bonusImages[2] = ImageUtil.loadImage("ui/zy_zi6.png");
				break;
			case 5:
				bonusImages[0] = ImageUtil.loadImage("ui/gold.png");
				break;
			case 6:
				bonusImages[0] = ImageUtil.loadImage("ui/gold.png");
				break;
			case 7:
				{
					String paths[] = new String[] { "ui/zy_zi1.png",
							"ui/zy_zi2.png", "ui/zy_zi3.png",
							"ui/zy_zi4.png", "ui/zy_zi5.png",
							"ui/zy_zi6.png" };
					// randomIndex starts at -1, so the pick happens once per panel and later
					// loadImages calls reuse it. randomIndex falls in 0–5, and bonusAmount is
					// 100–500 in steps of 100, e.g. a random 0.62 gives 4.1, truncated to 4, so
					// 400.
					if (randomIndex == -1) {
						randomIndex = (int) (Math.random() * paths.length);
						bonusAmount = (int) (Math.random() * 5 + 1) * 100;

					}

					bonusImages[0] = ImageUtil.loadImage(paths[randomIndex]);
					bonusImages[1] = ImageUtil.loadImage("ui/gold.png");
					break;
				}
			}
			break;
		case 58:
			exitBackground = ImageUtil.loadImage("exit/exit_background.png");
			exitCancelButton = ImageUtil.loadImage("exit/exit_cancleUp.png");
			exitOkButton = ImageUtil.loadImage("exit/exit_okUp.png");
			break;
		}
	}
	
	public final void draw(int color)
	{
		// ORing into 0xFFFFFF00 forces the upper three bytes to FF, so only the low byte of color
		// survives, e.g. 0x80 becomes 0xFFFFFF80.
		color = 0xFFFFFF00 | color;
		// Textures are loaded on every draw, before anything is drawn.
		loadImages();
		switch (state)
		{
		case 0:
			DrawUtil.drawSpriteAt(background, 86.0f, 200.0f, color);
			DrawUtil.drawSpriteAt(panelImage, 347.0f, 200.0f, color);
			break;
		case 10:
			DrawUtil.drawSpriteAt(background, 0.0f, 0.0f, color);
			DrawUtil.drawSpriteAt(okButtons[0], 132.0f, 640.0f, color);
			if (toggleState == 1)
				DrawUtil.drawSpriteAt(okButtons[1], 132.0f, 640.0f, color);
			DrawUtil.drawSpriteAt(closeButton, 420.0f, 20.0f, color);
			break;
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
			DrawUtil.drawSpriteAt(background, 86.0f, 200.0f, color);
			// Centres the icon on x 240: an icon 100 wide lands at x 190.
			DrawUtil.drawSpriteAt(this.iconImages[0], 240.0f - this.iconImages[0].size.width / 2.0f, 330.0f, color);
			DrawUtil.drawSpriteAt(this.iconImages[1], 135.0f, 510.0f, color);
			DrawUtil.drawSpriteAt(this.gridImages[0][0], 146.0f, 520.0f, color);
			DrawUtil.drawSpriteAt(this.panelImage, 347.0f, 200.0f, color);
			break;
		case 30:
			DrawUtil.drawSpriteAt(background, 130.0f, 300.0f, color);
			break;
		case 40:
		case 41:
		case 42:
			DrawUtil.drawSpriteAt(background, 85.0f, 300.0f, color);
			break;
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
			DrawUtil.drawSpriteAt(boxImage, 31.5f, 225.0f, color);
			DrawUtil.drawSpriteAt(okButtons[0], 153.0f, 530.0f, color);
			DrawUtil.drawSpriteAt(closeButton, 410.0f, 235.0f, color);
			// Centres the unlock image on (240, 370): a 200×100 image lands at (140, 320).
			DrawUtil.drawSpriteAt(unlockImages[(state - 50)], 240.0f - unlockImages[(state - 50)].size.width / 2.0f,
					400.0f - unlockImages[(state - 50)].size.height / 2.0f - 30.0f, color);
			break;
		case 56:
			DrawUtil.drawSpriteAt(railImage, 56.0f, 290.0f, color);
			DrawUtil.drawSpriteAt(shopImage, 80.0f, 312.0f, color);
			DrawUtil.drawSpriteAt(shopAnims[0], 290.0f, 338.0f, color);
			if (toggleState == 1)
				DrawUtil.drawSpriteAt(shopAnims[1], 290.0f, 338.0f, color);
			DrawUtil.drawSpriteAt(closeButton, 380.0f, 300.0f, color);
			break;
		case 57:

			DrawUtil.drawSpriteAt(titleImage, 120, 65, color);
			DrawUtil.drawSpriteAt(bodyImage, 20, 145, color);
			DrawUtil.drawSpriteAt(rewardButton, 130, 660, color);

			if (GameSave.shieldCount < 7)
			{
				int offsetX, offsetY;

				// The board sits on a 3-column grid with 131 px columns from x 43 and 150 px rows
				// from y 158. For example, shieldCount 5 gives column 1, row 1, which is (174,
				// 308).
				offsetX = 43 + ((GameSave.shieldCount - 1) % 3) * 131;

				offsetY = 158 + ((GameSave.shieldCount - 1) / 3) * 150;
				DrawUtil.drawSpriteAt(boardImage, offsetX, offsetY, color);
			}
			else
				DrawUtil.drawSpriteAt(boardImage, 144, 466, color);

			// drawCount must not exceed 6, the length of rewardImages. For example, shieldCount 4
			// draws slots 0–2 at x 50, 182 and 314 on row y 170.
			int drawCount = GameSave.shieldCount - 1;

			for (int i = 0; i < drawCount; i++) {
				int rx = 50 + (i % 3) * 132;
				int ry = 170 + (i / 3) * 150;
				DrawUtil.drawSpriteAt(rewardImages[i], rx, ry, color);
			}

			// Once slideStarted is set, each draw moves the teacher 30 px right, clamping at 0.
			// From -215 that takes 8 draws: -185, …, -5, then 25 clamped to 0. showSubtitle turns
			// on with the first step and is not cleared here.
			if (slideX < 0 && slideStarted) {
				showSubtitle = true;
				slideX += 30;
				if (slideX > 0)
					slideX = 0;
			}

			// fillScreen(150) dims the screen first, so the subtitle bar and reward icons sit
			// above the dimmed check-in board.
			if (showSubtitle)
			{
				GLRenderer.getInstance().fillScreen(150);
				DrawUtil.drawSpriteAt(subtitleBox, 0, 215, color);

				switch (GameSave.shieldCount) {
				case 1:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 261, color);
					DrawUtil.drawText("X500", 300, 272, 22, 10);
					break;
				case 2:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 240, color);
					DrawUtil.drawText("X1", 300, 253, 22, 10);
					DrawUtil.drawSpriteAt(bonusImages[1], 230, 294, color);
					DrawUtil.drawText("X1", 300, 307, 22, 10);
					break;
				case 3:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 261, color);
					DrawUtil.drawText("X800", 300, 272, 22, 10);
					break;
				case 4:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 241, color);
					DrawUtil.drawText("X1", 297, 257, 22, 10);
					DrawUtil.drawSpriteAt(bonusImages[1], 230 + 109, 241, color);
					DrawUtil.drawText("X1", 297 + 108, 257, 22, 10);
					DrawUtil.drawSpriteAt(bonusImages[2], 230, 241 + 56, color);
					DrawUtil.drawText("X1", 297, 313, 22, 10);
					break;
				case 5:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 261, color);
					DrawUtil.drawText("X1200", 300, 272, 22, 10);
					break;
				case 6:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 261, color);
					DrawUtil.drawText("X1500", 300, 272, 22, 10);
					break;
				case 7:
					DrawUtil.drawSpriteAt(bonusImages[0], 230, 240, color);
					DrawUtil.drawText("X1", 300, 253, 22, 10);
					DrawUtil.drawSpriteAt(bonusImages[1], 230, 294, color);
					DrawUtil.drawText("X" + bonusAmount, 300, 307, 22, 10);
					break;
				}
			}

			// slideDone flips to true once the teacher reaches x 0, and nothing here resets it.
			if (slideX >= 0)
				slideDone = true;

			// Drawn last so the teacher overlaps the subtitle bar while it slides in.
			DrawUtil.drawSpriteAt(teacherImage, slideX, 170, color);

			break;
		case 58:
			DrawUtil.drawSpriteAt(exitBackground, 43, 296, color);
			DrawUtil.drawSpriteAt(exitCancelButton, 90, 379, color);
			DrawUtil.drawSpriteAt(exitOkButton, 263, 379, color);
			
			break;
		}
	}
	
	/**
	 * Sets the panel, clears the static animation counters and the toggle, and can redirect to
	 * another state before the screen switches.
	 */
	public final void setState(int state, int mode)
	{
		this.state = state;
		this.mode = mode;
		animTimer = 0;
		animPhase = 0;
		this.toggleState = 0;
		// States 20 and 21 become 23 when the matching plane is already unlocked; state 22 is not
		// checked.
		if (this.state >= 20 && this.state < 22) {
			if (PlaneSelect.unlocked[this.state - 20]) {
				this.state = 23;
				
			}
		}
		// Every setState call switches the shared game screen to state 11, whatever panel was
		// chosen.
		game.state = 11;
	}

	/**
	 * Codes "1" and "6"–"12" each start one PaymentManager payment by product name. Code "3"
	 * grants rewards directly, based on the current state. Any other string does nothing.
	 */
	public final void onPurchase(String paramString)
	{
		if (paramString.equals("1"))
		{
			PaymentManager.pay("UnlockGame");
		}
		else if (paramString.equals("6"))
		{
			PaymentManager.pay("BuyBSkill");
		}
		else if (paramString.equals("7"))
		{
			PaymentManager.pay("BuySSkill");
		}
		else if (paramString.equals("8"))
		{
			PaymentManager.pay("Buy4000Gold");
		}
		else if (paramString.equals("9"))
		{
			PaymentManager.pay("Buy12000Gold");
		}
		else if (paramString.equals("10"))
		{
			PaymentManager.pay("Buy30000Gold");
		}
		else if (paramString.equals("11"))
		{
			PaymentManager.pay("DoOpenAllPlane");
		}
		else if (paramString.equals("12"))
		{
			PaymentManager.pay("DoOpenPlane");
		}
		else if (paramString.equals("3"))
		{
			// States 20–22 unlock planes 0–2. Each of 20–23 adds 2000 to scoreMultiplier and 3 to
			// difficulty. States 23 and 24 add 3 each to itemCounts[3] and [4]. State 24 sets the
			// timer to 11 instead of 10.
			switch (state)
			{
			case 20:
				PlaneSelect.unlocked[0] = true;
				PhoenixPlaneScene.scoreMultiplier += 2000.0f;
				GameSave.difficulty += 3;
				GameSave.save();
				animPhase = 5;
				animTimer = 10;
				break;
			case 21:
				PlaneSelect.unlocked[1] = true;
				PhoenixPlaneScene.scoreMultiplier += 2000.0f;
				GameSave.difficulty += 3;
				GameSave.save();
				animPhase = 5;
				animTimer = 10;
				break;
			case 22:
				PlaneSelect.unlocked[2] = true;
				PhoenixPlaneScene.scoreMultiplier += 2000.0f;
				GameSave.difficulty += 3;
				GameSave.save();
				animPhase = 5;
				animTimer = 10;
				break;
			case 23:
				PhoenixPlaneScene.scoreMultiplier += 2000.0f;
				GameSave.difficulty += 3;
				UpgradePanel.itemCounts[3] += 3;
				UpgradePanel.itemCounts[4] += 3;
				GameSave.save();
				animPhase = 5;
				animTimer = 10;
				break;
			case 24:
				
				UpgradePanel.itemCounts[3] += 3;
				UpgradePanel.itemCounts[4] += 3;
				GameSave.save();
				animPhase = 5;
				animTimer = 11;
				break;
			}
			
			// Runs for code "3" in every state, copying difficulty into itemCounts[5] even when no
			// case matched.
			UpgradePanel.itemCounts[5] = GameSave.difficulty;
		}
	}
	
	/**
	 * Disposes every texture field and nulls it, so a later loadImages starts from empty
	 * references; fields that are already null are passed to disposeImage too.
	 */
	public final void releaseImages()
	{
		ImageUtil.disposeImage(background);
		background = null;
		ImageUtil.disposeImage(this.panelImage);
		this.panelImage = null;
		// The loop runs twice, bounded by iconImages.length, and also clears both columns of each
		// gridImages row, which covers all 2×2 grid textures.
		for (int i = 0; i < this.iconImages.length; i++)
		{
			ImageUtil.disposeImage(this.iconImages[i]);
			this.iconImages[i] = null;
			ImageUtil.disposeImage(this.gridImages[i][0]);
			this.gridImages[i][0] = null;
			ImageUtil.disposeImage(this.gridImages[i][1]);
			this.gridImages[i][1] = null;
		}

		ImageUtil.disposeImage(boxImage);
		boxImage = null;

		ImageUtil.disposeImage(okButtons[0]);
		okButtons[0] = null;
		ImageUtil.disposeImage(okButtons[1]);
		okButtons[1] = null;
		ImageUtil.disposeImage(closeButton);
		closeButton = null;

		for (int i = 0; i < unlockImages.length; i++)
		{
			ImageUtil.disposeImage(unlockImages[i]);
			unlockImages[i] = null;
		}

		ImageUtil.disposeImage(railImage);
		railImage = null;
		ImageUtil.disposeImage(shopImage);
		shopImage = null;

		ImageUtil.disposeImage(shopAnims[0]);
		shopAnims[0] = null;
		ImageUtil.disposeImage(shopAnims[1]);
		shopAnims[1] = null;

		ImageUtil.disposeImage(titleImage);
		titleImage = null;
		ImageUtil.disposeImage(bodyImage);
		bodyImage = null;
		ImageUtil.disposeImage(rewardButton);
		rewardButton = null;
		ImageUtil.disposeImage(boardImage);
		boardImage = null;

		for (int i = 0; i < 6; i++) {
			ImageUtil.disposeImage(rewardImages[i]);
			rewardImages[i] = null;
		}

		ImageUtil.disposeImage(teacherImage);
		teacherImage = null;
		ImageUtil.disposeImage(subtitleBox);
		subtitleBox = null;

		for (int i = 0; i < bonusImages.length; i++) {
			ImageUtil.disposeImage(bonusImages[i]);
			bonusImages[i] = null;
		}

		ImageUtil.disposeImage(exitBackground);
		exitBackground = null;
		ImageUtil.disposeImage(exitCancelButton);
		exitCancelButton = null;
		ImageUtil.disposeImage(exitOkButton);
		exitOkButton = null;
	}
	
	/**
	 * paramInt1 is a string resource id used as the dialog text, and paramInt2 is the pay code
	 * handed to PayConfirmListener. The cancel button has no listener, so it only dismisses the
	 * dialog without calling onPurchase.
	 */
	public final void showPayDialog(int paramInt1, int paramInt2)
	{
		TextView localTextView = new TextView(MID.instance);
		localTextView.setText(MID.resources.getString(paramInt1));
		localTextView.setTextSize(18.0f);
		// -1 is 0xFFFFFFFF, opaque white text.
		localTextView.setTextColor(-1);
		AlertDialog.Builder builder = new AlertDialog.Builder(MID.instance);
		builder.setTitle("确认支付").setView(localTextView).setNegativeButton("取消", null);	
		builder.setPositiveButton("确定", new PayConfirmListener(this, paramInt2));
		builder.show();
	}
}
