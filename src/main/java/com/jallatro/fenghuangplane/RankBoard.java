/*
 * Runs the high-score board: an eight-row table of plane and score, an animated screen that shows
 * it, and touch handling for its two bottom buttons. insertScore places a score into the table,
 * resets the reveal animation, saves and switches the host to the board. After that, update moves
 * through states 0, 1, 2 and 10, which are fade in, reveal rows, wait for a button and fade out,
 * and draw renders the board for the current state. loadImages must run before the first draw.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class RankBoard {
   /**
    * Each row holds a plane icon index at [0] and a score at [1], kept in descending score order;
    * the table is static, so every instance shares it.
    */
   public static int[][] scoreRecords = new int[8][2];
   public static TextureRegion[] buttonSprites = new TextureRegion[4];
   int state;
   int timer;
   /**
    * Holds the rank of the latest inserted score, or -1 if it did not place. In state 2 it is
    * reused for the pressed button: 0 for the left one, 20 for the right one.
    */
   int newRecordIndex;
   /**
    * Changes in steps of 2, so it stays even; it rises to 20 while the board slides in and falls
    * in state 10.
    */
   int scrollStep;
   int scrollY;
   int scrollY2;
   int digitOffset;
   TextureRegion ph1Image;
   TextureRegion ph2Image;
   TextureRegion ph3Image;
   TextureRegion ph4Image;
   TextureRegion numberImage;
   TextureRegion rankingTopImage;
   TextureRegion[] planeIcons = new TextureRegion[4];
   int alpha;
   int alphaStep;
   int delay;
   /**
    * Reveal counter for each row; it grows by 5 per frame up to 45, and a row is drawn once its
    * counter reaches 44.
    */
   byte[] rowProgress = new byte[8];
   final int baseY = 280;
   final int rowHeight = 65;
   GameScreen host;

   public RankBoard(GameScreen host) {
      this.host = host;
   }

   /**
    * Ties rank above the stored entry. With scores 900, 700 and 500 at ranks 0 to 2, a score of
    * 700 gives 1; a score of 0 or less always gives -1.
    */
   public static int indexForScore(int score) {
      if(score > 0) {
         for(int rank = 0; rank < scoreRecords.length; ++rank) {
            if(score >= scoreRecords[rank][1]) {
               return rank;
            }
         }
      }

      return -1;
   }

   private void drawBoard(int fade) {
      // OR with -256 sets every bit except the lowest 8, so fade, which is expected to be 0 to
      // 255, fills the low byte.
      int color = -256 | fade;
      if(this.scrollStep < 10) {
         // At step 0 the top image is at y -200 and the bottom at 800; at step 8 they are at -40
         // and 720. From step 10 on they stay at 0 and 695.
         this.scrollY = this.scrollStep * 20 - 200;
         DrawUtil.drawSpriteAt(this.rankingTopImage, 0.0F, this.scrollY, color);
         this.scrollY2 = 800 - this.scrollStep * 10;
         DrawUtil.drawSpriteAt(this.host.transitionLayer.menuBottom, 0.0F, this.scrollY2, color);
      } else {
         DrawUtil.drawSpriteAt(this.rankingTopImage, 0.0F, 0.0F, color);
         DrawUtil.drawSpriteAt(this.host.transitionLayer.menuBottom, 0.0F, 695.0F, color);
      }

      if(this.scrollStep > 10 && this.scrollStep < 20) {
         // The button slides right from x -30: step 12 gives -18 and step 18 gives 18, and step 20
         // fixes it at 30.
         this.digitOffset = (this.scrollStep - 10) * 6 - 30;
         DrawUtil.drawSpriteAt(buttonSprites[0], this.digitOffset, 725.0F, color);
      } else if(this.scrollStep == 20) {
         DrawUtil.drawSpriteAt(buttonSprites[0], 30.0F, 725.0F, color);
      }

      DrawUtil.drawSpriteAt(this.ph1Image, 80.0F, 210.0F, color);
      DrawUtil.drawSpriteAt(this.ph2Image, 195.0F, 210.0F, color);
      DrawUtil.drawSpriteAt(this.ph3Image, 310.0F, 210.0F, color);
      DrawUtil.drawSpriteAt(this.ph4Image, 44.5F, 240.0F, color);
      DrawUtil.drawSpriteAt(this.ph4Image, 44.5F, 640.0F, color);

      for(int row = 0; row < scoreRecords.length && row + 2 < scoreRecords.length; ++row) {
         float progress = (float)this.rowProgress[row];
         if(progress > 0.0F) {
            int rowColor = fade | -256;
            // Counters go up in steps of 5, so the value 45 is clamped down to 44.
            if(progress > 44.0F) {
               progress = 44.0F;
            }

            if(progress >= 44.0F && scoreRecords[row][1] > 0) {
               TextureRegion digits = this.numberImage;
               float digitY = (float)(row * 65 + 271);
               int rankNumber = row + 1;

               // the number image is a strip of ten digits; draw the rank's digit
               for(int digitIndex = 0; digitIndex <= 0; ++digitIndex) {
                  // The loop runs once, which is enough for ranks 1 to 8. For rank 3 and a digit
                  // width w, the source columns are 3w to 4w, drawn so the digit ends at x 110.
                  int digitWidth = (int)(digits.size.width / 10.0F);
                  int digitHeight = (int)digits.size.height;
                  float digitX = 110 - digitWidth * digitIndex - digitWidth;
                  int srcLeft = rankNumber % 10 * digitWidth;
                  int srcRight = digitWidth + rankNumber % 10 * digitWidth;
                  DrawUtil.drawSpriteSwapped(digits, digitX, digitY, srcLeft, srcRight, digitHeight, rowColor);
               }

               // The icon index comes from Player.playerIndex - 1 at insertion and must be 0 to 3,
               // since there are four icons.
               TextureRegion planeIcon = this.planeIcons[scoreRecords[row][0]];
               float iconX = 195.0F;
               float iconY = (float)(row * 65 + 280 - 30);
               DrawUtil.drawSpriteAt(planeIcon, iconX, iconY, rowColor);
               DrawUtil.drawText(String.valueOf(scoreRecords[row][1]), 310, row * 65 + 271, 23, 34);
            }
         }
      }

      if(this.timer > 0 && this.newRecordIndex == 0 && this.state == 2) {
         // This shows only after a left-button press, while the 4-frame countdown runs: timer 4
         // gives level 255 and timer 1 gives 75, scaled by fade.
         int blinkLevel = timer * 60 + 15;
         int blinkColor = blinkLevel * fade / 255 | -256;
         DrawUtil.drawSpriteAt(buttonSprites[1], 30.0F, 725.0F, blinkColor);
      }
   }

   public final void loadImages() {
      this.ph1Image = ImageUtil.loadImage("ui/ph_im1.png");
      this.ph2Image = ImageUtil.loadImage("ui/ph_im2.png");
      this.ph3Image = ImageUtil.loadImage("ui/ph_im3.png");
      this.ph4Image = ImageUtil.loadImage("ui/ph_im4.png");
      this.numberImage = ImageUtil.loadImage("number1.png");

      for(int index = 0; index < this.planeIcons.length; ++index) {
         this.planeIcons[index] = ImageUtil.loadImage("smallplane" + (index + 1) + ".png");
      }

      this.rankingTopImage = ImageUtil.loadImage("ranking_top.png");
      buttonSprites[0] = ImageUtil.loadImage("sp/sp_zi11.png");
      buttonSprites[1] = ImageUtil.loadImage("sp/sp_zi12.png");
      buttonSprites[2] = ImageUtil.loadImage("sp/sp_zi21.png");
      buttonSprites[3] = ImageUtil.loadImage("sp/sp_zi22.png");
   }

   public final void onTouch(float touchX, float touchY) {
      switch(this.state) {
      case 2:
         // A press is accepted only when no earlier press is still counting down; both buttons
         // start a 4-frame countdown that ends by moving to state 10.
         if(this.timer == 0) {
            if(touchY > 700.0F && touchX < 200.0F) {
               this.newRecordIndex = 0;
               this.timer = 4;
               GameScreen.playEvent(1);
            } else if(touchY > 700.0F && touchX > 280.0F) {
               this.newRecordIndex = 20;
               this.timer = 4;
               GameScreen.playEvent(1);
            }
         }
      default:
      }
   }

   public final void submitScore(int score) {
      this.insertScore(score, 10);
   }

   /**
    * An entry is inserted only for a score above 0 that is at least the lowest stored score. Every
    * call restarts the board at state 0, clears the reveal counters, saves and switches the host
    * state.
    */
   public final void insertScore(int score, int delay) {
      this.state = 0;
      this.timer = 0;
      this.newRecordIndex = -1;
      if(score > 0) {
         int rank = 0;

         while(true) {
            if(rank >= scoreRecords.length) {
               break;
            }

            if(score >= scoreRecords[rank][1]) {
               // Inserting at rank 1 copies rows 6 down to 1 one place lower, so the old last row
               // is dropped, and then rank 1 is overwritten.
               int shift = scoreRecords.length - 1;

               // move lower entries down one place, then store the new score
               while(true) {
                  if(shift <= rank) {
                     scoreRecords[rank][0] = Player.playerIndex - 1;
                     scoreRecords[rank][1] = score;
                     this.newRecordIndex = rank;
                     break;
                  }

                  scoreRecords[shift][0] = scoreRecords[shift - 1][0];
                  scoreRecords[shift][1] = scoreRecords[shift - 1][1];
                  --shift;
               }
               break;
            }

            ++rank;
         }
      }

      this.alpha = 255;
      this.alphaStep = 10;

      for(int index = 0; index < this.rowProgress.length; ++index) {
         this.rowProgress[index] = 0;
      }

      this.delay = delay;
      GameSave.save();
      this.host.state = 35;
   }

   public final void draw() {
      this.host.menuLayer.onFrame(255);
      this.host.menuLayer.drawBackdrop();
      switch(this.state) {
      case 0:
      case 10:
         // In state 0 the timer reads 3, 6 and 9, which gives fades of 80, 155 and 230; in state
         // 10 it falls from 10 to 1, which gives fades from 255 down to 30.
         this.drawBoard(timer * 25 + 5);
         break;
      case 1:
      case 2:
         this.drawBoard(255);
      }

   }

   public final void update() {
      this.host.menuLayer.update();
      // Alpha bounces between 50 and 255 in steps of 10, and its direction flips at each bound.
      this.alpha += this.alphaStep;
      if(this.alpha >= 255) {
         this.alpha = 255;
         this.alphaStep = -Math.abs(this.alphaStep);
      } else if(this.alpha <= 50) {
         this.alpha = 50;
         this.alphaStep = Math.abs(this.alphaStep);
      }

      switch(this.state) {
      case 0:
         if(this.scrollStep < 20) {
            this.scrollStep += 2;
         }

         // After four updates the timer reaches 12 and the reveal state begins with the timer back
         // at 0.
         this.timer += 3;
         if(this.timer >= 10) {
            this.timer = 0;
            this.state = 1;
         }
         break;
      case 1:
         if(this.scrollStep < 20) {
            this.scrollStep += 2;
         }

         ++this.timer;

         // Row r starts growing once the timer reaches 2r+2. Row 7 starts at timer 16 and reaches
         // 45 at timer 24, which ends the reveal.
         for(int row = 0; row < this.timer / 2 && row < this.rowProgress.length; ++row) {
            if(this.rowProgress[row] < 45) {
               this.rowProgress[row] = (byte)(this.rowProgress[row] + 5);
            }
         }

         if(this.rowProgress[7] >= 44) {
            this.timer = 0;
            this.state = 2;
         }
         break;
      case 2:
         if(this.scrollStep < 20) {
            this.scrollStep += 2;
         }

         // The timer stays at 0 until onTouch starts a countdown, so the board waits here for a
         // button press.
         if(this.timer > 0) {
            --this.timer;
            if(this.timer <= 0) {
               this.state = 10;
               this.timer = 10;
            }
         }
         break;
      case 10:
         // The slide runs back in reverse, and the menu layer is reset once the 10-frame fade-out
         // ends.
         this.scrollStep -= 2;
         --this.timer;
         if(this.timer <= 0) {
            int pendingDelay = this.delay;
            this.host.menuLayer.reset();
         }
      }

   }
}
