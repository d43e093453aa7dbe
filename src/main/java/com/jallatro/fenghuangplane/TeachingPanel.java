/*
 * Loads the tutorial images into one TeachingState and draws the current tutorial step from it.
 * start chooses the step and resets the state's counters. draw paints the teacher, subtitle box
 * and step text, plus either an OK button or a focus marker placed around the player. loadImages
 * must run before draw.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class TeachingPanel {
    /**
     * Holds slots for three button frames and five content images; the constructor sets the engine
     * after this field is created.
     */
    TeachingState state = new TeachingState(new TextureRegion[3], new TextureRegion[5]);

    public TeachingPanel(GameScreen engine) {
        this.state.engine = engine;
    }

    public final void loadImages() {
        this.state.teacher = ImageUtil.loadImage("ui/teach_teacher.png");
        this.state.subtitleBox = ImageUtil.loadImage("ui/teach_subtitle_box.png");
        this.state.buttons[0] = ImageUtil.loadImage("ui/teach_ok1.png");
        this.state.buttons[1] = ImageUtil.loadImage("ui/teach_ok2.png");
        this.state.buttons[2] = ImageUtil.loadImage("ui/teach_ok3.png");
        this.state.focus = ImageUtil.loadImage("ui/teach_focus.png");
        // teach_content1 to 5 fill indices 0 to 4, one for each step value draw accepts.
        for (int i = 0; i < this.state.contents.length; i++) {
            this.state.contents[i] = ImageUtil.loadImage("ui/teach_content" + (i + 1) + ".png");
        }
        this.state.delay = 0;
    }

    /**
     * The first argument is stored in state.stage, which picks the content image and what draw
     * adds, and the second in state.mode. Steps 2 to 4 move the player to 240, 600, and the engine
     * state becomes 5.
     */
    public final void start(int mode, int difficulty) {
        this.state.stage = mode;
        this.state.mode = difficulty;
        this.state.phase = 0;
        this.state.subTimer = 0;
        this.state.frameIndex = 0;
        this.state.delay = 0;
        switch (this.state.stage) {
            case 2:
                Player.posX = 240.0f;
                Player.posY = 600.0f;
                break;
            case 3:
                Player.posX = 240.0f;
                Player.posY = 600.0f;
                break;
            case 4:
                Player.posX = 240.0f;
                Player.posY = 600.0f;
                break;
        }
        this.state.engine.state = 5;
    }

    public final void draw() { //教学过程中的绘制
        // Moves the teacher in from -480 by 48 per slideStep, reaching 0 at step 10.
        this.state.slideX = (this.state.slideStep * 48) - 480;
        DrawUtil.drawSpriteAt(this.state.teacher, (float) this.state.slideX, 40.0f, -1);
        DrawUtil.drawSpriteAt(this.state.subtitleBox, 0.0f, 220.0f, -1);
        DrawUtil.drawSpriteAt(this.state.contents[this.state.stage], 55.0f, 260.0f, -1);
        switch (this.state.stage) {
            case 0:
                // frameIndex / 10 picks the button: 0 to 9 give button 0 and 20 to 29 give button
                // 2, so frameIndex must stay below 30 for the three buttons.
                DrawUtil.drawSpriteAt(this.state.buttons[this.state.frameIndex / 10], 340.0f, 320.0f, -1);
                return;
            case 1:
                DrawUtil.drawSpriteAt(this.state.buttons[this.state.frameIndex / 10], 340.0f, 320.0f, -1);
                return;
            case 2:
                // Steps 2 to 4 draw frame frameIndex / 10 of the focus image at a fixed offset
                // from the player's position, which start set to 240, 600.
                DrawUtil.drawSpriteFrame(this.state.focus, Player.posX - 56.0f, Player.posY - 165.0f, this.state.frameIndex / 10);
                return;
            case 3:
                DrawUtil.drawSpriteFrame(this.state.focus, Player.posX + 42.0f, Player.posY + 10.0f, this.state.frameIndex / 10);
                return;
            case 4:
                DrawUtil.drawSpriteFrame(this.state.focus, Player.posX - 150.0f, Player.posY + 10.0f, this.state.frameIndex / 10);
                return;
            default:
                return;
        }
    }
}
