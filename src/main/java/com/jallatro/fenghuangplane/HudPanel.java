/*
 * Draws a bordered panel with a bottom-left button and one of two sprite sets picked by showAlt.
 * In mode 1, touches either press that button or switch between the two sets. A press sets timer
 * to 4 with subState 0, and draw then lays the pressed-button sprite over it at a brightness
 * scaled by timer.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.TextureRegion;

public final class HudPanel {
	int mode;
	int timer;
	int subState;
	boolean showAlt = false;
	
	TextureRegion[] labelTextures = new TextureRegion[2];
	TextureRegion[] iconTextures = new TextureRegion[2];
	TextureRegion iconTexture;
	TextureRegion labelTexture;
	
	GameScreen owner;

	int planeIndex;
	int slotIndex;

	public HudPanel(GameScreen game) {
		owner = game;
	}

	public final void onTouch(float touchX, float touchY) {
		switch (mode) {
		case 1:
			// Touches are handled only while timer is 0, so a press still in progress blocks
			// further input.
			if (timer == 0) {
				if (touchY > 680f && touchX < 140f) {
					subState = 0;
					timer = 4;

					GameScreen.playEvent(1);
				}

				if (touchY > 680f && touchX > 240f && touchY < 730f && touchX < 370f) {
					showAlt = true;
					GameScreen.playEvent(1);
				}

				if (touchY > 680f && touchX < 240f && touchY < 730f && touchX > 110f) {
					showAlt = false;
					GameScreen.playEvent(1);
				}
			}
			break;
		}
	}

	public final void draw(int fade) {
		// The low byte carries fade (0 to 255) and every higher bit is set, e.g. fade 255 gives
		// 0xFFFFFFFF.
		int opacity = fade | 0xFFFFFF00;
		DrawUtil.drawSpriteAt(UpgradePanel.outBorder, 27.5f, 30f, opacity);
		DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], 30f, 715f, opacity);

		if (timer > 0 && subState == 0 && mode == 1) {
			// The pressed overlay dims as timer falls and is scaled by fade: timer 4 with fade 255
			// gives 255, and timer 1 gives 75.
			int alpha = (timer * 60) + 15;
			alpha *= fade;
			alpha /= 255;
			alpha |= 0xFFFFFF00;
			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[1], 30f, 715f, alpha);

			opacity |= 0xFFFFFF00;
		}

		if (showAlt) {
			DrawUtil.drawSpriteAt(labelTexture, 78f, 100f, opacity);			
			DrawUtil.drawSpriteAt(labelTextures[0], 240f, 690f, opacity);
			DrawUtil.drawSpriteAt(iconTextures[1], 120f, 690f, opacity);
		} else {
			DrawUtil.drawSpriteAt(iconTexture, 45f, 80f, opacity);
			DrawUtil.drawSpriteAt(labelTextures[1], 240f, 690f, opacity);
			DrawUtil.drawSpriteAt(iconTextures[0], 120f, 690f, opacity);
		}

		switch (planeIndex) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		}
	}
}
