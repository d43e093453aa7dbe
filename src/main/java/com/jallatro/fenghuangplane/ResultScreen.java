/*
 * Builds and shows the end-of-stage result panel. open fills six result rows from progressLayer
 * and the scene, plays the win or loss sound and, on a pass, counts bonuses and saves; in normal
 * mode it also raises level stars. It then switches the game to state 31. draw renders the rows,
 * their labels and the buttons from these fields each frame, and onTouch records which button was
 * pressed. Challenge mode has its own layout with fewer rows and a single centred button, and
 * whether the stage was passed changes what is drawn above the buttons.
 */
package com.jallatro.fenghuangplane;

import com.a.a.targets.LevelSpawner;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class ResultScreen {
    TextureRegion background, titleFrame;
    TextureRegion titleGlow, starOne, starTwo, starThree;
    TextureRegion[] buttons = new TextureRegion[6];
    TextureRegion[] labelIcons = new TextureRegion[6];
    TextureRegion[] labelNames = new TextureRegion[7];
    GameScreen game;
    /**
     * 0 for the left button, or the lone centred one in challenge mode; 1 for the right one.
     * onTouch sets it.
     */
    int selected;
    /**
     * open sets 20 on a pass and 0 otherwise. onTouch and the button highlights act only when it
     * is 1.
     */
    int state;
    /**
     * 0 means waiting for a press. onTouch sets it to 4, and draw scales the highlight fade by it.
     */
    int subState;
    /**
     * Number of bonus conditions met, 0 to 3, counted by open on a pass.
     */
    int bonusCount;
    /**
     * Six result rows, written by open and read by draw.
     */
    int[] values = new int[6];
    /**
     * Picks between the pass layout and the layout with three stars and the title glow.
     */
    boolean passed;
    final float[] rowX = {262.5f, 162.5f, 362.5f};
  final float[] rowY = {200.0f, 210.0f, 210.0f};
  final float[] rowScale = {1.0f, 1.0f, 1.0f};
    /**
     * y of the top row; row i sits at baseY + i*70, which runs from 280 to 630.
     */
    int baseY = 280;
    /**
     * open sets it to 255; inside draw, the parameter of the same name hides this field.
     */
    int alpha;
    int slideTimer;

    public ResultScreen(GameScreen screen) {
        this.game = screen;
    }

    /**
     * Label names load as ui/name_1 to ui/name_6, one per label icon. Call this before draw.
     */
    public final void loadTextures() {
        this.background = ImageUtil.loadImage("shu1.png");
        this.titleFrame = ImageUtil.loadImage("ui/zb_ty1.png");
        this.titleGlow = ImageUtil.loadImage("ui/zb_ty2.png");
        this.labelIcons[0] = ImageUtil.loadImage("ui/enemyPlane.png");
        this.labelIcons[1] = ImageUtil.loadImage("ui/gold.png");
        this.labelIcons[2] = ImageUtil.loadImage("ui/time.png");
        this.labelIcons[3] = ImageUtil.loadImage("ui/award.png");
        this.labelIcons[4] = ImageUtil.loadImage("ui/score.png");
        this.labelIcons[5] = ImageUtil.loadImage("ui/rank.png");
        for (int i = 0; i < this.labelIcons.length; i++) {
            this.labelNames[i] = ImageUtil.loadImage("ui/name_" + (i + 1) + ".png");
        }
        this.starOne = ImageUtil.loadImage("ui/zb_xing1.png");
        this.starTwo = ImageUtil.loadImage("ui/zb_xing2.png");
        this.starThree = ImageUtil.loadImage("ui/zb_xing3.png");
        this.buttons[0] = ImageUtil.loadImage("ui/returnmenu_n.png");
        this.buttons[1] = ImageUtil.loadImage("ui/returnmenu_y.png");
        this.buttons[2] = ImageUtil.loadImage("ui/zi41.png");
        this.buttons[3] = ImageUtil.loadImage("ui/zi42.png");
        this.buttons[4] = ImageUtil.loadImage("ui/zi51.png");
        this.buttons[5] = ImageUtil.loadImage("ui/zi52.png");
    }

    /**
     * Reacts only in state 1 while subState is 0, so once a press sets subState to 4, later
     * touches are ignored until subState goes back to 0. Any y below 680 counts, over the buttons
     * drawn at 712. A touch at exactly x 240 hits neither side.
     */
    public final void onTouch(float posX, float posY) {
        switch (state) {
            case 1:
                if (subState == 0) {
                    // In challenge mode only the centred button (x 153..327) is live; otherwise the
                    // screen is split at x 240 into left and right buttons.
                    if (GameSave.challengeMode) {
                        if (posY > 680.0f && posX < 327.0f && posX > 153.0f) {
                            selected = 0;
                            subState = 4;
                            GameScreen.playEvent(1);
                        }
                    } else if (posY > 680.0f && posX < 240.0f) {
                        selected = 0;
                        subState = 4;
                        GameScreen.playEvent(1);
                    } else if (posY > 680.0f && posX > 240.0f) {
                        selected = 1;
                        subState = 4;
                        GameScreen.playEvent(1);
                    }
                }
                break;
        }
    }

   /**
    * In challenge mode only rows 2, 3 and 5 are shown, moved to y offsets 70, 170 and 270; otherwise
    * row i sits at baseY + i*70.
    */
   public final void draw(int alpha) {
       // alpha goes into the low byte, all other bits set
       int color = alpha | 0xffffff00;
        DrawUtil.drawSpriteAt(UpgradePanel.outBorder, 27.5f, 35.0f, color);
        // Numbers are placed by digit count so that they line up on the right: under 10 at x 396,
        // 10 to 99 at 381, 100 to 999 at 366, and 1000 or more at 351. For example 250 goes at
        // 366. Text sits 35 above its row's y.
        for (int i = 0; i < this.values.length; i++) {
            // Row 2 holds seconds, shown as mm:ss with zero padding: 125 becomes "02" at x 345 and
            // ":05" at x 377. Minutes of 100 or more are drawn unpadded at the same x.
            if (i == 2) {
                if (GameSave.challengeMode) {
                    int remM = this.values[2] / 60;
                    int remS = this.values[2] % 60;
                    if (remS <= 9) {
                        DrawUtil.drawText(":0" + remS, 377, (this.baseY + 70) - 35, 25, 10);
                    } else {
                        DrawUtil.drawText(":" + remS, 377, (this.baseY + 70) - 35, 25, 10);
                    }
                    if (remM <= 9) {
                        DrawUtil.drawText("0" + remM, 345, (this.baseY + 70) - 35, 25, 10);
                    } else {
                        DrawUtil.drawText(String.valueOf(remM), 345, (this.baseY + 70) - 35, 25, 10);
                    }
                } else {
                    int remM = this.values[2] / 60;
                    int remS = this.values[2] % 60;
                    if (remS <= 9) {
                        DrawUtil.drawText(":0" + remS, 377, (this.baseY + (i * 70)) - 35, 25, 10);
                    } else {
                        DrawUtil.drawText(":" + remS, 377, (this.baseY + (i * 70)) - 35, 25, 10);
                    }
                    if (remM <= 9) {
                        DrawUtil.drawText("0" + remM, 345, (this.baseY + (i * 70)) - 35, 25, 10);
                    } else {
                        DrawUtil.drawText(String.valueOf(remM), 345, (this.baseY + (i * 70)) - 35, 25, 10);
                    }
                }
            } else if (i != 5 || (this.values[5] != 0 && this.values[5] != 7 && this.values[5] != 8)) {
                // Challenge mode shows only row 3 here (offset 170) and row 5 (offset 270); rows
                // 0, 1 and 4 draw nothing. The middle test lets only 10 to 99 through to x 381.
                if (GameSave.challengeMode) {
                    if (i == 3) {
                        if (this.values[i] < 10) {
                            DrawUtil.drawText(String.valueOf(this.values[i]), 396, (this.baseY + 170) - 35, 25, 10);
                        } else if (this.values[i] <= 9 || this.values[i] >= 100) {
                            if (this.values[i] > 99 && this.values[i] < 1000) {
                                DrawUtil.drawText(String.valueOf(this.values[i]), 366, (this.baseY + 170) - 35, 25, 10);
                            } else if (this.values[i] > 999 && this.values[i] < 10000) {
                                DrawUtil.drawText(String.valueOf(this.values[i]), 351, (this.baseY + 170) - 35, 25, 10);
                            } else {
                                DrawUtil.drawText(String.valueOf(this.values[i]), 351, (this.baseY + 170) - 35, 25, 10);
                            }
                        } else {
                            DrawUtil.drawText(String.valueOf(this.values[i]), 381, (this.baseY + 170) - 35, 25, 10);
                        }
                    } else if (i == 5) {
                        if (this.values[i] < 10) {
                            DrawUtil.drawText(String.valueOf(this.values[i]), 396, (this.baseY + 270) - 35, 25, 10);
                        } else if (this.values[i] <= 9 || this.values[i] >= 100) {
                            if (this.values[i] > 99 && this.values[i] < 1000) {
                                DrawUtil.drawText(String.valueOf(this.values[i]), 366, (this.baseY + 270) - 35, 25, 10);
                            } else if (this.values[i] > 999 && this.values[i] < 10000) {
                                DrawUtil.drawText(String.valueOf(this.values[i]), 351, (this.baseY + 270) - 35, 25, 10);
                            } else {
                                DrawUtil.drawText(String.valueOf(this.values[i]), 351, (this.baseY + 270) - 35, 25, 10);
                            }
                        } else {
                            DrawUtil.drawText(String.valueOf(this.values[i]), 381, (this.baseY + 270) - 35, 25, 10);
                        }
                    }
                } else if (this.values[i] < 10) {
                    DrawUtil.drawText(String.valueOf(this.values[i]), 396, (this.baseY + (i * 70)) - 35, 25, 10);
                } else if (this.values[i] > 9 && this.values[i] < 100) {
                    DrawUtil.drawText(String.valueOf(this.values[i]), 381, (this.baseY + (i * 70)) - 35, 25, 10);
                } else if (this.values[i] > 99 && this.values[i] < 1000) {
                    DrawUtil.drawText(String.valueOf(this.values[i]), 366, (this.baseY + (i * 70)) - 35, 25, 10);
                } else if (this.values[i] > 999 && this.values[i] < 10000) {
                    DrawUtil.drawText(String.valueOf(this.values[i]), 351, (this.baseY + (i * 70)) - 35, 25, 10);
                } else {
                    DrawUtil.drawText(String.valueOf(this.values[i]), 351, (this.baseY + (i * 70)) - 35, 25, 10);
                }
            } else if (GameSave.challengeMode) {
                DrawUtil.drawText("", 353, (this.baseY + 270) - 35, 25, 10);
            } else {
                DrawUtil.drawText("", 353, (this.baseY + (i * 70)) - 35, 25, 10);
            }
        }
        // Each label icon sits 44 above its row and its name 40 above, at fixed x 80 and 140.
        if (GameSave.challengeMode) {
            for (int i = 0; i < this.labelIcons.length; i++) {
                if (i == 2) {
                    DrawUtil.drawSpriteAt(this.labelIcons[i], 80.0f, (this.baseY + 70) - 44, color);
                    DrawUtil.drawSpriteAt(this.labelNames[i], 140.0f, (this.baseY + 70) - 40, color);
                } else if (i == 3) {
                    DrawUtil.drawSpriteAt(this.labelIcons[i], 80.0f, (this.baseY + 170) - 44, color);
                    DrawUtil.drawSpriteAt(this.labelNames[i], 140.0f, (this.baseY + 170) - 40, color);
                } else if (i == 5) {
                    DrawUtil.drawSpriteAt(this.labelIcons[i], 80.0f, (this.baseY + 270) - 44, color);
                    DrawUtil.drawSpriteAt(this.labelNames[i], 140.0f, (this.baseY + 270) - 40, color);
                }
            }
        } else {
            for (int i = 0; i < this.labelIcons.length; i++) {
                DrawUtil.drawSpriteAt(this.labelIcons[i], 80.0f, (this.baseY + (i * 70)) - 44, color);
                DrawUtil.drawSpriteAt(this.labelNames[i], 140.0f, (this.baseY + (i * 70)) - 40, color);
            }
        }
        // The pass layout has no stars. Challenge mode draws one button at x 153; otherwise
        // buttons[0] goes at x 30 and buttons[2] at x 276, each with its highlight when selected.
        if (this.passed) {
            if (GameSave.challengeMode) {
                DrawUtil.drawSpriteAt(this.buttons[0], 153.0f, 712.0f, color);
                if (this.subState > 0 && this.selected == 0 && this.state == 1) {
                    // The highlight fades in with subState, scaled by the draw alpha: subState 4
                    // with alpha 255 gives (4*60 + 15)*255/255 = 255, and subState 1 gives 75.
                    int fade = (((this.subState * 60) + 15) * alpha) / 255;
                    DrawUtil.drawSpriteAt(this.buttons[1], 153.0f, 712.0f, fade | 0xffffff00);
                    return;
                }
                return;
            }
            DrawUtil.drawSpriteAt(this.buttons[0], 30.0f, 712.0f, color);
            if (this.subState > 0 && this.selected == 0 && this.state == 1) {
                int fade = (((this.subState * 60) + 15) * alpha) / 255;
                DrawUtil.drawSpriteAt(this.buttons[1], 30.0f, 712.0f, fade | 0xffffff00);
                DrawUtil.drawSpriteAt(this.buttons[2], 276.0f, 712.0f, alpha | 0xffffff00);
                if (this.subState > 0 && this.selected == 1 && this.state == 1) {
                    DrawUtil.drawSpriteAt(this.buttons[3], 276.0f, 712.0f, fade | 0xffffff00);
                    return;
                }
                return;
            }
            DrawUtil.drawSpriteAt(this.buttons[2], 276.0f, 712.0f, color);
            if (this.subState > 0 && this.selected == 1 && this.state == 1) {
                int fade = (((this.subState * 60) + 15) * alpha) / 255;
                DrawUtil.drawSpriteAt(this.buttons[3], 276.0f, 712.0f, fade | 0xffffff00);
                return;
            }
            return;
        }
        // Without a pass, three copies of starThree at x 97, 197 and 297 and the title glow are
        // drawn before the same buttons.
        DrawUtil.drawSpriteAt(this.starThree, 197.0f, 135.0f, color);
        DrawUtil.drawSpriteAt(this.starThree, 97.0f, 135.0f, color);
        DrawUtil.drawSpriteAt(this.starThree, 297.0f, 135.0f, color);
        DrawUtil.drawSpriteAt(this.titleGlow, 165.0f, 60.0f, color);
        if (GameSave.challengeMode) {
            DrawUtil.drawSpriteAt(this.buttons[0], 153.0f, 712.0f, color);
            if (this.subState > 0 && this.selected == 0 && this.state == 1) {
                int fade = (((this.subState * 60) + 15) * alpha) / 255;
                DrawUtil.drawSpriteAt(this.buttons[1], 153.0f, 712.0f, fade | 0xffffff00);
                return;
            }
            return;
        }
        DrawUtil.drawSpriteAt(this.buttons[0], 30.0f, 712.0f, color);
        if (this.subState > 0 && this.selected == 0 && this.state == 1) {
            int fade = (((this.subState * 60) + 15) * alpha) / 255;
            DrawUtil.drawSpriteAt(this.buttons[1], 30.0f, 712.0f, fade | 0xffffff00);
            DrawUtil.drawSpriteAt(this.buttons[2], 276.0f, 712.0f, alpha | 0xffffff00);
            if (this.subState > 0 && this.selected == 1 && this.state == 1) {
                DrawUtil.drawSpriteAt(this.buttons[3], 276.0f, 712.0f, fade | 0xffffff00);
                return;
            }
            return;
        }
        DrawUtil.drawSpriteAt(this.buttons[2], 276.0f, 712.0f, color);
        if (this.subState > 0 && this.selected == 1 && this.state == 1) {
            int fade = (((this.subState * 60) + 15) * alpha) / 255;
            DrawUtil.drawSpriteAt(this.buttons[3], 276.0f, 712.0f, fade | 0xffffff00);
        }
    }

    /**
     * Resets the selection and rows, fills them, then handles stars, sound and saving according to
     * mode and outcome. Game state 31 is set last, once all of this is ready.
     */
    public final void open(boolean passed) {
        this.passed = passed;
        this.state = 0;
        this.subState = 0;
        this.selected = 0;
        // Clearing first means no row keeps a value from an earlier result.
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = 0;
        }

        // Rows 0..5: kills, coins collected, elapsed seconds, award, score and 1-based rank.
        this.values[0] = (int) this.game.progressLayer.kills;
        this.values[1] = (int) this.game.progressLayer.coinsCollected;
        this.values[2] = (int) (this.game.progressLayer.lastTickTime - this.game.progressLayer.startTime);
        this.values[3] = 0;
        this.values[4] = PhoenixPlaneScene.score;
        // indexForScore plus one; a resulting 0, 7 or 8 is blanked by draw.
        values[5] = RankBoard.indexForScore(PhoenixPlaneScene.score) + 1;
        if (GameSave.challengeMode) {
            // A challenge pass sets the award row to 100 and counts bonuses but leaves levelStars
            // unchanged.
            if (passed) {
                this.values[3] = 100;
                // One bonus for each of: kills reaching LevelSpawner.totalEnemies, no damage
                // taken, and an item used.
                this.bonusCount = 0;
                if (this.game.progressLayer.kills >= LevelSpawner.totalEnemies) {
                    this.bonusCount++;
                }
                if (!this.game.progressLayer.damaged) {
                    this.bonusCount++;
                }
                if (this.game.progressLayer.itemUsed) {
                    this.bonusCount++;
                }
                this.state = 20;
                // Both music tracks are paused if playing before the result sound starts.
                // musicState becomes 1 even with sound off.
                if (GameScreen.soundOn) {
                    if (GameScreen.bgmGame.isPlaying()) {
                        GameScreen.bgmGame.pause();
                    }
                    if (GameScreen.bgmBoss.isPlaying()) {
                        GameScreen.bgmBoss.pause();
                    }
                    GameScreen.sfxWin.start();
                }
                GameScreen.musicState = 1;
                // Progress is saved only on a pass, never on a loss.
                GameSave.save();
            } else {
                if (GameScreen.soundOn) {
                    if (GameScreen.bgmGame.isPlaying()) {
                        GameScreen.bgmGame.pause();
                    }
                    if (GameScreen.bgmBoss.isPlaying()) {
                        GameScreen.bgmBoss.pause();
                    }
                    GameScreen.sfxLost.start();
                }
                GameScreen.musicState = 1;
            }
        } else if (passed) {
            // Stage 7 also raises levelStars[0] by one while it is no more than bonusCounter + 1;
            // with bonusCounter 2, a value of 3 becomes 4.
            if (PhoenixPlaneScene.stageIndex == 7 && LevelSelect.levelStars[0] <= PhoenixPlaneScene.bonusCounter + 1) {
                LevelSelect.levelStars[0]++;
            }
            // For stages 0 to 7, that stage's stars rise by at most one per result, and only while
            // below bonusCounter + 1. With bonusCounter 2, 1 becomes 2 and 3 stays 3. Stage 7 can
            // therefore raise both slot 0 and slot 7.
            if (PhoenixPlaneScene.stageIndex < 8 && LevelSelect.levelStars[PhoenixPlaneScene.stageIndex] < PhoenixPlaneScene.bonusCounter + 1) {
                LevelSelect.levelStars[PhoenixPlaneScene.stageIndex]++;
            }
            this.values[3] = 100;
            this.bonusCount = 0;
            if (this.game.progressLayer.kills >= LevelSpawner.totalEnemies) {
                this.bonusCount++;
            }
            if (!this.game.progressLayer.damaged) {
                this.bonusCount++;
            }
            if (this.game.progressLayer.itemUsed) {
                this.bonusCount++;
            }
            this.state = 20;
            if (GameScreen.soundOn) {
                if (GameScreen.bgmGame.isPlaying()) {
                    GameScreen.bgmGame.pause();
                }
                if (GameScreen.bgmBoss.isPlaying()) {
                    GameScreen.bgmBoss.pause();
                }
                GameScreen.sfxWin.start();
            }
            GameScreen.musicState = 1;
            GameSave.save();
        } else {
            if (GameScreen.soundOn) {
                if (GameScreen.bgmGame.isPlaying()) {
                    GameScreen.bgmGame.pause();
                }
                if (GameScreen.bgmBoss.isPlaying()) {
                    GameScreen.bgmBoss.pause();
                }
                GameScreen.sfxLost.start();
            }
            GameScreen.musicState = 1;
        }
        // Runs after every result, pass or fail.
        this.alpha = 255;
        this.slideTimer = 10;
        // One of itemCounts[5] is used up on each result, never going below zero.
        if (UpgradePanel.itemCounts[5] > 0) {
            UpgradePanel.itemCounts[5]--;
        }
        this.game.state = 31;
    }
}
