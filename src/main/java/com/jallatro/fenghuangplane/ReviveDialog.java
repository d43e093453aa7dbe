/*
 * Runs a revive prompt as a small state machine held in static fields, which every instance
 * shares. Stage 0 fades the panel in over ten updates and stage 1 waits for a tap. Stage 10 counts
 * down after the offer button, then restores GameScreen.speed and calls PaymentManager.pay; stage
 * 20 fades out and opens the failed result screen. drawPanel picks one of three layouts from
 * GameSave.lives and tutorialDone and records in showingSingle which one is up, and onTouch reads
 * that, so a frame must be drawn before taps are judged.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.charge.PaymentManager;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class ReviveDialog
{
    static GameScreen game;

    /**
     * Current step: 0 is fade-in, 1 waits for input, 10 counts down after the offer button, and 20
     * fades out toward the result screen.
     */
    static int stage;

    /**
     * Frame counter for the current stage; it counts up in stages 0 and 20 and down in stage 10.
     */
    static int timer;

    /**
     * Which button ended stage 1: 1 is close, 2 is the offer in the standard layouts, and 3 is the
     * offer in the single layout.
     */
    static int reviveType;

    public static boolean active = false;

    TextureRegion overImage;

    TextureRegion reliveCImage;

    TextureRegion reliveHImage;

    TextureRegion reliveQImage;

    TextureRegion reliveBImage;

    TextureRegion reliveSImage;

    TextureRegion[] closeImages;

    TextureRegion[] reliveImages;

    public ReviveDialog(GameScreen game)
    {
        menuIndex = 0;
        showingSingle = false;
        closeImages = new TextureRegion[2];
        reliveImages = new TextureRegion[6];
        ReviveDialog.game = game;
    }
    
    /**
     * opacity sets only the low byte of the color and the upper three bytes are all ones, so 255
     * gives 0xffffffff and 130 gives 0xffffff82. More than one saved life shows the larger bundle;
     * otherwise an unfinished tutorial shows the single offer, and anything else shows the
     * one-item bundle. The second close or offer image is drawn over the first only while its
     * matching stage still has timer left.
     */
    private void drawPanel(int opacity)
    {
        int color = opacity | 0xffffff00;
        DrawUtil.drawSpriteAt(overImage, 40.0f, 250.0f, color);
        
        if (GameSave.lives > 1)
        {
            showingSingle = false;
            game.progressLayer.player.draw(110.0f, 335.0f, opacity);
            DrawUtil.drawText("X3", 170, 320, 22, 10);
            
            DrawUtil.drawSpriteAt(reliveBImage, 200.0f, 290.0f, color);
            DrawUtil.drawText("X2", 255, 300, 22, 10);
            
            DrawUtil.drawSpriteAt(reliveSImage, 200.0f, 330.0f, color);
            DrawUtil.drawText("X2", 255, 340, 22, 10);
            
            DrawUtil.drawSpriteAt(reliveCImage, 300.0f, 270.0f, color);
            DrawUtil.drawText("X3", 355, 280, 22, 10);
            
            DrawUtil.drawSpriteAt(reliveHImage, 300.0f, 310.0f, color);
            DrawUtil.drawText("X3", 355, 320, 22, 10);
            
            DrawUtil.drawSpriteAt(reliveQImage, 300.0f, 350.0f, color);
            DrawUtil.drawText("X3", 355, 360, 22, 10);
            
            DrawUtil.drawSpriteAt(closeImages[0], 390.0f, 260.0f, color);
            if (timer > 0 && reviveType == 1 && stage == 20)
                DrawUtil.drawSpriteAt(closeImages[1], 390.0f, 260.0f, color);
            
            DrawUtil.drawSpriteAt(reliveImages[4], 180.0f, 410.0f, color);
            if (timer > 0 && reviveType == 2 && stage == 10)
                DrawUtil.drawSpriteAt(reliveImages[5], 180.0f, 410.0f, color);
        }
        else if (!GameSave.tutorialDone)
        {
            showingSingle = true;
            game.progressLayer.player.draw(180.0f, 300.0f, opacity);
            DrawUtil.drawText("X3", 260, 300, 22, 10);
            
            DrawUtil.drawSpriteAt(closeImages[0], 390.0f, 260.0f, color);
            if (timer > 0 && reviveType == 1 && stage == 20)
                DrawUtil.drawSpriteAt(closeImages[1], 390.0f, 260.0f, color);
            
            DrawUtil.drawSpriteAt(reliveImages[0], 180.0f, 410.0f, color);
            if (timer > 0 && reviveType == 3 && stage == 10)
                DrawUtil.drawSpriteAt(reliveImages[1], 180.0f, 410.0f, color);
            DrawUtil.drawText("复活礼包仅需 ¥ 1元", 145, 370, 22, 10);
        }
        else
        {
            showingSingle = false;
            game.progressLayer.player.draw(110.0f, 335.0f, opacity);
            DrawUtil.drawText("X3", 170, 320, 22, 10);
            DrawUtil.drawSpriteAt(reliveBImage, 265.0f, 290.0f, color);
            DrawUtil.drawText("X1", 330, 300, 22, 10);
            DrawUtil.drawSpriteAt(reliveSImage, 265.0f, 335.0f, color);
            DrawUtil.drawText("X1", 330, 340, 22, 10);
            DrawUtil.drawSpriteAt(closeImages[0], 390.0f, 260.0f, color);
            if (timer > 0 && reviveType == 1 && stage == 20)
                DrawUtil.drawSpriteAt(closeImages[1], 390.0f, 260.0f, color);
            
            DrawUtil.drawSpriteAt(reliveImages[2], 180.0f, 410.0f, color);
            if (timer > 0 && reviveType == 2 && stage == 10)
                DrawUtil.drawSpriteAt(reliveImages[3], 180.0f, 410.0f, color);
        }
    }

    /**
     * Maps point 8 and point 9 to the two PaymentManager product names; any other string does
     * nothing.
     */
    private static void reportResurgence(String point)
    {
        if (point.equals("8"))
            PaymentManager.pay("CommonResurgence");
        else if (point.equals("9"))
            PaymentManager.pay("PacksResurgence");
    }
    
    /**
     * Sets the counters to zero, stops the player trail from shooting, clears active and sets
     * game.state to 30.
     */
    public static void reset()
    {
        stage = 0;
        timer = 0;
        reviveType = 0;
        game.progressLayer.player.trail.shooting = false;
        active = false;
        game.state = 30;
    }
    
    public static void update()
    {
        // The menu layer is advanced on every update, whatever the stage.
        game.menuLayer.update();
        switch (stage)
        {
            case 0:
                // Ten updates of fade-in. Stage 1 then starts with timer 0, which onTouch requires
                // before it accepts a tap.
                timer++;
                if (timer >= 10)
                {
                    timer = 0;
                    stage = 1;
                }
                break;
                
            case 1:
                if (timer > 0)
                    timer--;
                break;
                
            case 10:
                // Counts down from the 10 set in onTouch. Once timer is 0 or below, normal speed
                // is restored and the matching product is reported: reviveType 2 as point 8,
                // reviveType 3 as point 9.
                timer--;
                if (timer <= 0)
                {
                    GameScreen.speed = 1.0f;
                    if (reviveType == 2)
                        reportResurgence("8");
                    else if (reviveType == 3)
                        reportResurgence("9");
                }
                break;
                
            case 20:
                // Adding 2 each update reaches 10 in five updates. At that point lives reset to 3,
                // the player resets and the battle layer opens the result screen as failed.
                timer += 2;
                if (timer >= 10)
                {
                    PhoenixPlaneScene.playerLives = 3;
                    game.progressLayer.player.reset();
                    game.resultLayer.open(false);
                }
                break;
        }
    }
    
    /**
     * With more than one saved life, refills playerLives to 3, adds 3 to items 1 to 3 and 2 to
     * item 4, and raises difficulty by 2. Otherwise it refills lives and adds one to item 4 and to
     * difficulty. Either way it then reloads player powerups, resumes play with state 20, marks
     * the tutorial done and saves.
     */
    public static void applyRevive()
    {
        if (GameSave.lives > 1)
        {
            PhoenixPlaneScene.playerLives = 3;
            UpgradePanel.itemCounts[1] += 3;
            UpgradePanel.itemCounts[2] += 3;
            UpgradePanel.itemCounts[3] += 3;
            UpgradePanel.itemCounts[4] += 2;
            GameSave.difficulty += 2;
        }
        else
        {
            PhoenixPlaneScene.playerLives = 3;
            UpgradePanel.itemCounts[4]++;
            GameSave.difficulty++;
        }
        game.progressLayer.player.loadPowerups();
        game.state = 20;
        if (!GameSave.tutorialDone)
            GameSave.tutorialDone = true;
        GameSave.save();
    }
    
    /**
     * Starts the same fade-out as tapping close, beginning at timer 0.
     */
    public static void startRevive()
    {
        timer = 0;
        stage = 20;
        reviveType = 1;
        GameScreen.playEvent(1);
    }
    
    /**
     * Adds one life and resumes in state 20 without touching itemCounts.
     */
    public static void resumeGame()
    {
        GameSave.lives++;
        PhoenixPlaneScene.playerLives = 3;
        game.progressLayer.player.loadPowerups();
        game.state = 20;
        if (!GameSave.tutorialDone)
            GameSave.tutorialDone = true;
        GameSave.save();
    }
    
    /**
     * reliveImages pairs each normal frame with its highlighted frame: 0 and 1 for the single
     * layout, 2 and 3 for the one-item layout, and 4 and 5 for the larger bundle.
     */
    public final void loadImages()
    {
        overImage = ImageUtil.loadImage("ui/over.png");
        reliveCImage = ImageUtil.loadImage("relive/relivec.png");
        reliveHImage = ImageUtil.loadImage("relive/reliveh.png");
        reliveQImage = ImageUtil.loadImage("relive/reliveq.png");
        reliveBImage = ImageUtil.loadImage("relive/reliveb.png");
        reliveSImage = ImageUtil.loadImage("relive/relives.png");
        closeImages[0] = ImageUtil.loadImage("ui/close_n.png");
        closeImages[1] = ImageUtil.loadImage("ui/close_y.png");
        reliveImages[2] = ImageUtil.loadImage("ui/resurgence_n.png");
        reliveImages[3] = ImageUtil.loadImage("ui/resurgence_y.png");
        reliveImages[0] = ImageUtil.loadImage("relive/relive2yuan.png");
        reliveImages[1] = ImageUtil.loadImage("relive/relive2yuany.png");
        reliveImages[4] = ImageUtil.loadImage("relive/relive4yuan.png");
        reliveImages[5] = ImageUtil.loadImage("relive/relive4yuany.png");
    }
    
    final int optionA = 2;
    
    final int optionB = 3;
    
    /**
     * Set by drawPanel when the single-offer layout is shown; onTouch uses it to record reviveType
     * 3 instead of 2.
     */
    boolean showingSingle;
    
    int menuIndex;
    
    /**
     * Taps count only in stage 1 once timer is 0. The close box spans x 380 to 460 and y 210 to
     * 280, and the offer button spans x 110 to 370 and y 430 to 550, edges excluded. Both layouts
     * share these boxes and differ only in the reviveType recorded.
     */
    public final void onTouch(float tx, float ty)
    {
        switch (stage)
        {
            case 0:
                break;
                
            case 1:
                if (timer == 0)
                {
                    if (showingSingle)
                    {
                        if (tx > 380.0f && ty > 210.0f && tx < 380.0f + 80.0f && ty < 210.0f + 70.0f)
                        {
                            timer = 0;
                            stage = 20;
                            reviveType = 1;
                            GameScreen.playEvent(1);
                        }
                        else if (tx > 110.0f && ty > 430.0f && tx < 110.0f + 260.0f && ty < 430.0f + 120.0f)
                        {
                            timer = 10;
                            stage = 10;
                            reviveType = 3;
                            GameScreen.playEvent(1);
                        }
                    }
                    else
                    {
                        if (tx > 380.0f && ty > 210.0f && tx < 380.0f + 80.0f && ty < 210.0f + 70.0f)
                        {
                            timer = 0;
                            stage = 20;
                            reviveType = 1;
                            GameScreen.playEvent(1);
                        }
                        else if (tx > 110.0f && ty > 430.0f && tx < 110.0f + 260.0f && ty < 430.0f + 120.0f)
                        {
                            timer = 10;
                            stage = 10;
                            reviveType = 2;
                            GameScreen.playEvent(1);
                        }
                    }
                }
                break;
                
            case 10:
                break;
                
            case 20:
                break;
        }
    }
    
    /**
     * Draws the progress layer under the panel, then fades both by stage. In stage 0 opacity
     * climbs from 5 to 230 as timer runs from 0 to 9, and stage 1 holds 255. Stage 10 starts at
     * 255 with timer 10 and falls from there. Stage 20 uses 10 - timer, so timer 0 gives 255 and
     * timer 8 gives 55.
     */
    public final void draw()
    {
        game.progressLayer.render();
        switch (stage)
        {
            case 0:
                game.menuLayer.onFrame(timer * 18);
                drawPanel(5 + timer * 25);
                break;
                
            case 1:
                game.menuLayer.onFrame(180);
                drawPanel(255);
                break;
                
            case 10:
                game.menuLayer.onFrame(timer * 18);
                drawPanel(5 + timer * 25);
                break;
                
            case 20:
                game.menuLayer.onFrame(185 + timer * 7);
                drawPanel(5 + (10 - timer) * 25);
                break;
        }
    }
}
