/*
 * Runs a six-item shop screen that sells upgrades for the coin balance held in
 * PhoenixPlaneScene.scoreMultiplier. update() advances a small state machine on phase and timer,
 * render() draws the panel with an alpha taken from that timer, and onTouch() only acts in the
 * active phase, where it arms a button press or buys an item. loadImages() must run before the
 * first render, and reset() must run each time the screen opens. itemCounts is static and shared,
 * and its last entry is kept in step with GameSave.difficulty.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class UpgradePanel {
  public static TextureRegion outBorder;
  /**
   * Owned count per item; slot 5 is copied to and from GameSave.difficulty.
   */
  public static int[] itemCounts = new int[6];
  // 0 = fading in, 1 = active, 10 = leaving back, 20 = leaving into the game
  int phase;
  int timer;
  // 0 = left (back) button, 1 = right (start) button
  int choice;
  TextureRegion skillBackground;
  int selectedIndex;
  int boughtIndex;
  int buyFlash;
  TextureRegion bottomPanel;
  TextureRegion titleImage;
  /**
   * Bounces between 50 and 255 in steps of pulseStep on each update.
   */
  int pulseAlpha;
  int pulseStep;
  /**
   * One price per item; buy() only runs when the price is above zero.
   */
  final int[] prices;
  final int[] maxLevels;
  final String[] names;
  TextureRegion[] itemIcons;
  TextureRegion[] buyButtons;
  /**
   * drawPanel overwrites this on every draw (125 for rows 0-3, 200 for rows 4-5), so onTouch uses
   * the literal offsets instead.
   */
  int rowTop;
  int rowHeight;
  GameScreen game;

  public UpgradePanel(GameScreen game) {
    prices = new int[] {
      500, 500, 600, 500, 500, 500
    };
    maxLevels = new int[] {
      9, 9, 9, 6, 6, 9
    };
    itemIcons = new TextureRegion[6];
    buyButtons = new TextureRegion[2];
    names = new String[] {
      "额外获得50%金币", "自动吸取金币", "最强炮弹", "护甲", "炸弹", "暴走"
    };
    rowTop = 125;
    rowHeight = 80;
    this.game = game;
  }

  private void drawPanel(int alpha) {
    // The alpha goes in the low byte, with all other bits set; callers keep it at or below 255 so
    // it cannot spill into the colour bytes.
    int color = alpha | 0xffffff00;
    DrawUtil.drawSpriteAt(outBorder, 27.5f, 35, color);
    for (int index = 0; index < itemIcons.length; index++) {
      // the last two rows are drawn lower than the first four
      if (index < 4)
        rowTop = 125;
      else
        rowTop = 200;
      // Row y is rowTop + 80 * index: row 3 sits at 365, and row 4 jumps to 520 rather than 445.
      DrawUtil.drawSpriteAt(skillBackground, 57, rowTop + rowHeight * index, color);
      DrawUtil.drawSpriteAt(itemIcons[index], 65, rowTop + rowHeight * index + 10, color);
      DrawUtil.drawText(names[index], 120, rowTop + rowHeight * index + 10, 22, 11);
      DrawUtil.drawSpriteAt(game.menuLayer.ringImage, 170, rowTop + rowHeight * index + 42, color);
      DrawUtil.drawText("" + prices[index], 200,
                        rowTop + rowHeight * index + 42 + 5, 16, 10);
      DrawUtil.drawSpriteAt(buyButtons[0], 295,
                            rowTop + rowHeight * index + 38, color);
      if (itemCounts[index] > 99)
        DrawUtil.drawText("99+", 387, rowTop + rowHeight * index + 20, 16, 8);
      else
        DrawUtil.drawText("" + itemCounts[index], 395, rowTop + rowHeight * index + 20, 16, 8);
    }
    // A buy sets selectedIndex, so the highlight shows for one frame and is then cleared to -10;
    // at -10 it is drawn at y = -637, above the panel.
    if (selectedIndex < 4) {
      DrawUtil.drawSpriteAt(buyButtons[1], 295, selectedIndex * rowHeight + 125 + 38, color);
      selectedIndex = -10;
    }
    else {
      DrawUtil.drawSpriteAt(buyButtons[1], 295, selectedIndex * rowHeight + 200 + 38, color);
      selectedIndex = -10;
    }
    DrawUtil.drawSpriteAt(titleImage, 181, 70, color);
    DrawUtil.drawSpriteAt(bottomPanel, 181, 470, color);
    DrawUtil.drawSpriteAt(game.menuLayer.ringImage, 210, 730, color);
    // The balance is cast to int, so any fraction is cut off.
    DrawUtil.drawText("" + (int) PhoenixPlaneScene.scoreMultiplier, 240, 735, 16, 10);
    DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], 30, 715, color);
    if (timer > 0 && choice == 0 && phase == 1) {
      // The press fades as the timer runs down: with timer 4 and alpha 255 this gives 255, and
      // with timer 1 it gives 75.
      int pressedColor = (timer * 60 + 15) * alpha / 255 | 0xffffff00;
      DrawUtil.drawSpriteAt(RankBoard.buttonSprites[1], 30, 715, pressedColor);
      color = alpha | 0xffffff00;
    }
    DrawUtil.drawSpriteAt(RankBoard.buttonSprites[2], 305, 715, color);
    if (timer > 0 && choice == 1 && phase == 1) {
      int pressedColor = (timer * 60 + 15) * alpha / 255 | 0xffffff00;
      DrawUtil.drawSpriteAt(RankBoard.buttonSprites[3], 305, 715, pressedColor);
    }
  }

  public final void render() {
    switch (phase) {
    case 0: // '\0'
    case 10: // '\n'
      // Phase 0 fades in and phase 10 fades out with the same formula, timer * 25 + 5, which runs
      // from 5 up to 255 over 10 steps.
      game.menuLayer.onFrame(255);
      game.menuLayer.drawBackdrop();
      drawPanel(timer * 25 + 5);
      return;

    case 1: // '\001'
      game.menuLayer.onFrame(255);
      game.menuLayer.drawBackdrop();
      drawPanel(255);
      return;

    case 20: // '\024'
      // The game layer is drawn first so that the fading menu and panel lie over it.
      game.progressLayer.render();
      game.menuLayer.onFrame(timer * 25 + 5);
      game.menuLayer.drawBackdrop();
      drawPanel(timer * 25 + 5);
      return;

    default:
      return;
    }
  }

  private void buy(int index) {
    selectedIndex = index;
    if (prices[index] > 0) {
      // When the balance is short, nothing changes except the purchase layer's state; sound event
      // 1 plays in both cases.
      if (PhoenixPlaneScene.scoreMultiplier >= prices[index]) {
        PhoenixPlaneScene.scoreMultiplier -= (float) prices[index];
        itemCounts[index]++;
        boughtIndex = index;
        buyFlash = 5;
        // Item 5's count is mirrored into the save before writing, which is why reset() reads it
        // back.
        GameSave.difficulty = itemCounts[5];
        GameSave.save();
        GameScreen.playEvent(2);
      } else {
        game.purchaseLayer.setState(56, 17);
      }
      GameScreen.playEvent(1);
    }
  }

  public final void onTouch(float x, float y) {
    switch (phase) {
    case 1:
      // A nonzero timer means a button press is still animating, so touches are ignored until it
      // ends.
      if (timer != 0) {
        return;
      }
      if (y > 700 && x > 280) {
        choice = 1;
        timer = 4;
        GameScreen.playEvent(1);
        break;
      }

      if (y > 700 && x < 200) {
        choice = 0;
        timer = 4;
        GameScreen.playEvent(1);
        break;
      }

      if (x > 275 && x < 430 && y > 115 &&
          y < rowHeight * 4 + 125) {
        // Rows are 80 high from y = 125, so y = 444 gives 3.99 and row 3; y from 115 to 125 gives
        // a small negative value that truncates to row 0.
        buy( (int) ( (y - 125) / rowHeight));
        break;
      }

      if (x > 275 && x < 430 && y > rowHeight * 4 + 200 -
          10 && y < rowHeight * 6 + 200) {
        // Lower rows start at rowHeight * 4 + 200 = 520; like the top rows, y from 510 to 520
        // truncates to the first of them, row 4.
        buy(4 + (int) ( (y - rowHeight * 4 - 200) / rowHeight));
        break;
      }

      break;

    default:
      return;
    }
  }

  public final void reset() {
    phase = 0;
    timer = 0;
    choice = 0;
    selectedIndex = -10;
    pulseAlpha = 255;
    pulseStep = 10;
    // Restores item 5's count from the save, because buy() keeps the two in step.
    itemCounts[5] = GameSave.difficulty;
    game.state = 17;
  }

  public final void loadImages() {
    bottomPanel = ImageUtil.loadImage("ui/qh_jf11.png");
    for (int index = 0; index<itemIcons.length; index++) {
    itemIcons[index] = ImageUtil.loadImage("ui/zy_zi" +
                                                     (index + 1) + ".png");
    }
    titleImage = ImageUtil.loadImage("ui/qh_21.png");
    outBorder = ImageUtil.loadImage("ui/outBorder.png");
    skillBackground = ImageUtil.loadImage("ui/skillBackground.png");
    buyButtons[0] = ImageUtil.loadImage("ui/qh_buy_n.png");
    buyButtons[1] = ImageUtil.loadImage("ui/qh_buy_y.png");
  }

  public final void update() {
    game.menuLayer.update();
    // Every step is 10, so the bounds trip exactly at 255 and 50 and the step's sign flips.
    pulseAlpha += pulseStep;
    if (pulseAlpha >= 255) {
      pulseAlpha = 255;
      pulseStep = -Math.abs(pulseStep);
    }
    else if (pulseAlpha <= 50) {
      pulseAlpha = 50;
      pulseStep = Math.abs(pulseStep);
    }
    switch (phase) {
    case 0: // '\0'
      // After 10 updates the fade-in is complete and the timer is cleared for press detection.
      timer++;
      if (timer >= 10) {
        timer = 0;
        phase = 1;
      }
      break;

    case 1: // '\001'
      // Whenever music is off and levelStarsthe [1] entry is above zero, the purchase layer is set
      // to state 10 on every active update.
      if (!GameSave.musicOn && LevelSelect.levelStars[1] > 0) {
        game.purchaseLayer.setState(10, 17);
      }
      if (timer <= 0) {
        break;
      }

      timer--;
      // A press counts down from 4 and then starts a 10-step exit, back or into the game,
      // depending on choice.
      if (timer <= 0) {
        switch (choice) {
        case 0:
          timer = 10;
          phase = 10;
          break;

        case 1:
          // The game layer is loaded and reset here, before phase 20, because render() in that
          // phase draws it beneath the fade.
          game.progressLayer.loadAssets();
          game.progressLayer.reset();
          game.progressLayer.player.loadPowerups();
          timer = 10;
          phase = 20;
          break;

        default:
          break;
        }
      }
      break;

    case 10: // '\n'
      // Leaving back fades twice as fast: 10, 8, and so on down to 0, taking 5 updates.
      timer -= 2;
      if (timer <= 0) {
        switch (choice) {
        case 0:
          game.levelLayer.reset();
          break;

        default:
          break;
        }
      }
      break;

    case 20: // '\024'
      timer--;
      if (timer <= 0) {
        switch (choice) {
        case 1:
          // Handing state 20 to the game ends this screen once the fade reaches 0.
          game.state = 20;
          break;

        default:
          break;
        }
      }
      break;

    default:
      break;
    }
  }
}
