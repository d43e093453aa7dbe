/*
 * Shows a wheel of five buttons around the player for picking one of three weapon kinds or using a
 * bomb or shield. reset opens it by setting state 1, game state 21 and GameSave.itemWheelOpen.
 * onTouch handles a single touch: it restores game speed and state 20, closes the wheel and passes
 * the same touch on to progressLayer. draw places every icon relative to Player.posX and
 * Player.posY, so the wheel follows the player.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.TextureRegion;

public final class ItemPanel {
    GameScreen game;
    /**
     * Only the value 1 turns on the hit tests in onTouch; reset sets it.
     */
    int state;
    int timer;
    int selected;
    /**
     * Ten textures in pairs: left weapon 0/1, centre weapon 2/3, right weapon 4/5, bomb 6/7 and
     * shield 8/9. draw uses one icon from each pair.
     */
    TextureRegion[] icons = new TextureRegion[10];

    public ItemPanel(GameScreen screen) {
        this.game = screen;
    }

    public final void reset() {
        this.state = 1;
        this.timer = 0;
        this.selected = 0;
        this.game.state = 21;
        GameSave.itemWheelOpen = true;
    }

   /**
    * Any touch closes the wheel, hit or miss. Hit boxes relative to the player are: left weapon x
    * -156..-55, y -120..+4; centre x -55..+55, y -150..-66; right x +55..+156, y -120..+4. The
    * bomb and shield boxes sit below the left and right ones at y +10..+134.
    */
   public final void onTouch(float posX, float posY) {
       // Done before any test, so the game goes back to normal speed and state 20 even when the
       // touch hits nothing.
       GameScreen.speed = 1.0f;
       game.state = 20;
        switch (state) {
            case 1:
                // Boxes are tested in the order left, centre, right, bomb, shield, and only the
                // first match acts.
                if (posX > (Player.posX - 55.0f) - 101.0f && posY > Player.posY - 120.0f && posX < Player.posX - 55.0f && posY < (Player.posY - 120.0f) + 124.0f) {
                    Player.weaponKind = 0;
                    GameScreen.playEvent(1);
                    break;
                } else if (posX > Player.posX - 55.0f && posY > (Player.posY - 130.0f) - 20.0f && posX < Player.posX - 55.0f + 110.0f && posY < (Player.posY - 130.0f) + 64.0f) {
                    Player.weaponKind = 1;
                    GameScreen.playEvent(1);
                    break;
                } else if (posX > (Player.posX - 55.0f) + 110.0f && posY > Player.posY - 120.0f && posX < Player.posX - 55.0f + 110.0f + 101.0f && posY < (Player.posY - 120.0f) + 124.0f) {
                    Player.weaponKind = 2;
                    GameScreen.playEvent(1);
                    break;
                } else if (posX > (Player.posX - 55.0f) - 101.0f && posY > Player.posY + 10.0f && posX < Player.posX - 55.0f && posY < (Player.posY + 10.0f) + 124.0f) {
                    // Bomb and shield are handed to progressLayer; no counts change here.
                    game.progressLayer.useBomb();
                    break;
                } else if (posX > (Player.posX - 55.0f) + 110.0f && posY > Player.posY + 10.0f && posX < (Player.posX - 55.0f) + 110.0f + 101.0f && posY < (Player.posY + 10.0f) + 124.0f) {
                    game.progressLayer.useShield();
                    break;
                } else {
                    break;
                }
            default:
                break;
        }
        // Cleared before forwarding, so progressLayer handles this touch with itemWheelOpen false.
        GameSave.itemWheelOpen = false;
        this.game.progressLayer.onTouch(posX, posY);
    }

    /**
     * The weapon of kind 0, 1 or any other value gets its highlighted icon; every other slot
     * shows the plain one.
     */
    public final void draw(int alpha) {
        // alpha goes into the low byte, all other bits set
        int color = alpha | 0xffffff00;
        // The left, centre and right slots are drawn at x offsets -140, -69 and +42 from the
        // player.
        if (Player.weaponKind == 0) {
            DrawUtil.drawSpriteAt(icons[1], Player.posX - 140.0f, Player.posY - 120.0f, color);
            DrawUtil.drawSpriteAt(icons[2], Player.posX - 69.0f, Player.posY - 130.0f, color);
            DrawUtil.drawSpriteAt(icons[4], Player.posX + 42.0f, Player.posY - 120.0f, color);
        } else if (Player.weaponKind == 1) {
            DrawUtil.drawSpriteAt(icons[0], Player.posX - 140.0f, Player.posY - 120.0f, color);
            DrawUtil.drawSpriteAt(icons[3], Player.posX - 69.0f, Player.posY - 130.0f, color);
            DrawUtil.drawSpriteAt(icons[4], Player.posX + 42.0f, Player.posY - 120.0f, color);
        } else {
            DrawUtil.drawSpriteAt(icons[0], Player.posX - 140.0f, Player.posY - 120.0f, color);
            DrawUtil.drawSpriteAt(icons[2], Player.posX - 69.0f, Player.posY - 130.0f, color);
            DrawUtil.drawSpriteAt(icons[5], Player.posX + 42.0f, Player.posY - 120.0f, color);
        }
        // Bomb stock is the same itemCounts[4] that BombEffect.start takes from. At zero the other
        // icon and text style 14 replace style 15. The count's y is posY - 100 + 106 + 60 = posY +
        // 66.
        if (UpgradePanel.itemCounts[4] > 0) {
            DrawUtil.drawSpriteAt(icons[6], Player.posX - 140.0f, Player.posY + 10.0f, color);
            DrawUtil.drawText("X" + UpgradePanel.itemCounts[4], ((int) Player.posX) - 140 + 30, (((int) Player.posY) - 100) + 106 + 60, 20, 15);
        } else {
            DrawUtil.drawSpriteAt(icons[7], Player.posX - 140.0f, Player.posY + 10.0f, color);
            DrawUtil.drawText("X" + UpgradePanel.itemCounts[4], ((int) Player.posX) - 140 + 30, (((int) Player.posY) - 100) + 106 + 60, 20, 14);
        }
        // The shield slot shows GameSave.difficulty as its count, with the same in-stock or empty
        // choice of icon and style.
        if (GameSave.difficulty > 0) {
            DrawUtil.drawSpriteAt(icons[8], Player.posX + 42.0f, Player.posY + 10.0f, color);
            DrawUtil.drawText("X" + GameSave.difficulty, ((int) Player.posX) + 42 + 50, (((int) Player.posY) - 100) + 106 + 60, 20, 15);
        } else {
            DrawUtil.drawSpriteAt(icons[9], Player.posX + 42.0f, Player.posY + 10.0f, color);
            DrawUtil.drawText("X" + GameSave.difficulty, ((int) Player.posX) + 42 + 50, (((int) Player.posY) - 100) + 106 + 60, 20, 14);
        }
        // Drawn last, so the player appears on top of the wheel.
        game.progressLayer.player.drawPlayer();
    }
}
