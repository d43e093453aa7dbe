/*
 * Draws an in-game menu that slides into place frame by frame and flashes the chosen button. All
 * of it is driven by fields that callers step between draw calls. loadImages must run before draw,
 * because draw reads the eight button images and two bar images it loads. reset sets the slide and
 * flash state back to zero and switches the engine state.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class HudMenu {
    TextureRegion[] menuItems = new TextureRegion[8];
    TextureRegion menuTop;
    TextureRegion menuBottom;
    int selected;
    int flashTimer;
    int selectedIndex;
    int slideStep;
    int alpha;
    int fadeStep;
    int itemY;
    int bottomY;
    final int slideLimit = 230;
    int itemX;
    int itemXAlt;
    GameScreen engine;

    public HudMenu(GameScreen engine) {
        this.engine = engine;
    }

    /**
     * Images gm_zi1 to gm_zi8 fill indices 0 to 7; draw uses 0 to 3 as the buttons and 4 to 7 as
     * their flash overlays.
     */
    public final void loadImages() {
        for (int i = 0; i < this.menuItems.length; i++) {
            this.menuItems[i] = ImageUtil.loadImage("game/gm_zi" + (i + 1) + ".png");
        }
        this.menuTop = ImageUtil.loadImage("game/game_menu_top.png");
        this.menuBottom = ImageUtil.loadImage("game/game_menu_bottom.png");
    }

    public final void draw(int color) {
        // OR with -256 sets every bit above the low byte, so only the low eight bits of color vary
        // in the tint passed to the sprite.
        int combinedColor = color | -256;
        for (int i = 0; i < 4; i++) { //绘制字体和按钮
            // Between steps 11 and 19, even rows slide in from the left and odd rows from the
            // right, 40 units a step. Step 11 puts row 0 at -268 and row 1 at 452, and both
            // formulas give 92 at step 20, where the rows stay. Steps up to 10 and above 20 draw
            // no buttons. Rows sit at y 215, 335, 455 and 575.
            if (this.slideStep > 10 && this.slideStep < 20) {
                if (i % 2 == 0) {
                    this.itemX = ((this.slideStep - 10) * 40) - 308;
                    DrawUtil.drawSpriteAt(this.menuItems[i], (float) this.itemX, (float) ((i * 120) + 215), combinedColor);
                } else if (i % 2 == 1) {
                    this.itemXAlt = 492 - ((this.slideStep - 10) * 40);
                    DrawUtil.drawSpriteAt(this.menuItems[i], (float) this.itemXAlt, (float) ((i * 120) + 215), combinedColor);
                }
            } else if (this.slideStep == 20) {
                DrawUtil.drawSpriteAt(this.menuItems[i], 92.0f, (float) ((i * 120) + 215), combinedColor);
            }
            if (!(this.flashTimer <= 0 || this.selectedIndex != i || this.selected != 1)) { //按钮闪烁
                // Scales color by the remaining flash time: flashTimer 1 with color 255 gives 75.
                // The tint is restored after the overlay so later rows are unaffected.
                int alpha = (((this.flashTimer * 60) + 15) * color) / 255;
                combinedColor = alpha | -256;
                DrawUtil.drawSpriteAt(this.menuItems[i + 4], 92.0f, (i * 120) + 215, combinedColor);
                combinedColor = color | -256;
            }
        }
        // Before step 10 the top bar drops from -200 by 20 a step and the bottom bar rises from
        // 800 by 10 a step; from step 10 on they are drawn at 0 and 695.
        if (this.slideStep < 10) {
            this.itemY = (this.slideStep * 20) - 200;
            DrawUtil.drawSpriteAt(this.menuTop, 0.0f, (float) this.itemY, combinedColor);
            this.bottomY = 800 - (this.slideStep * 10);
            DrawUtil.drawSpriteAt(this.menuBottom, 0.0f, (float) this.bottomY, combinedColor);
        } else {
            DrawUtil.drawSpriteAt(this.menuTop, 0.0f, 0.0f, combinedColor);
            DrawUtil.drawSpriteAt(this.menuBottom, 0.0f, 695.0f, combinedColor);
        }
        for (int i = 0; i < 2; i++) {
            if (this.flashTimer > 0 && this.selectedIndex == (i + 1) * 10 && this.selected == 1) {
                int timer = this.flashTimer;
            }
        }
        int temp = this.alpha;
    }

    /**
     * Clears selection, flash and slide so the next draw starts the slide-in from step 0, copies
     * GameSave.difficulty into UpgradePanel.itemCounts[5] and sets the engine state to 25.
     */
    public final void reset() {
        this.selected = 0;
        this.flashTimer = 0;
        this.selectedIndex = 0;
        this.slideStep = 0;
        this.alpha = 255;
        this.fadeStep = 10;
        UpgradePanel.itemCounts[5] = GameSave.difficulty;
        this.engine.state = 25;
    }
}
