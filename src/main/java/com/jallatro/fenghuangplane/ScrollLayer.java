/*
 * One scrolling image of a stage background, placed, moved and drawn according to its stage's
 * stageType and its own kind. The constructor loads the texture and sets the start position
 * through resetPosition, which reads stage.stageType, so the stage's type must be set before its
 * layers are built. Each move pushes the layer down by its fall speed plus the stage's spawnState,
 * and drifts it sideways only while it is on screen. StageScene calls resetPosition again when a
 * layer passes its limit, and draw paints either one copy or a stacked pair.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class ScrollLayer {
    final StageScene stage;
    TextureRegion texture;
    /**
     * Vertical units added per move, scaled by GameScreen.speed.
     */
    float fallSpeed;
    /**
     * Horizontal units per move, scaled by GameScreen.speed; zero unless the five-argument
     * constructor is used.
     */
    float driftX;
    float positionX;
    float positionY;
    /**
     * Picks the start position and draw style from the stage's tables; several layers in one stage
     * can share a kind, as the rock layers of stages 6 and 7 all use kind 1.
     */
    int kind;

    public ScrollLayer(StageScene stage, float driftX, float fallSpeed, String texturePath, int kind) { //创建一个场景图层
        this.stage = stage;
        setup(driftX, fallSpeed, texturePath, kind);
    }

    /**
     * Form for layers that only fall: drift is set to 0.
     */
    public ScrollLayer(StageScene stage, float fallSpeed, String texturePath, int kind) {
        this.stage = stage;
        setup(0.0F, fallSpeed, texturePath, kind);
    }

    /**
     * kind must be set before resetPosition, which switches on it.
     */
    private void setup(float driftX, float fallSpeed, String texturePath, int kind) {
        this.kind = kind;
        this.driftX = driftX;
        this.fallSpeed = fallSpeed;
        this.texture = ImageUtil.loadImage(texturePath);
        this.resetPosition();
    }

    final void resetPosition() {
        // For a stage type or kind not listed, no field is written and the position stays where it
        // was.
        switch (this.stage.stageType) {
            // Stages 1 and 5 ignore kind and put every layer at the origin.
            case 1:
            case 5:
                this.positionX = 0.0F;
                this.positionY = 0.0F;
                break;
            case 2:
                switch (this.kind) {
                    case 1:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        break;
                    case 2:
                        this.positionX = 375.0F;
                        this.positionY = 0.0F;
                        break;
                    case 3:
                        this.positionX = 52.0F;
                        // A negative y places the layer that many units above 0. With fall speed
                        // 5, GameScreen.speed 1 and spawnState 0, this one takes 160 moves to
                        // reach 0.
                        this.positionY = -800.0F;
                        break;
                    case 4:
                        this.positionX = 43.0F;
                        this.positionY = -420.0F;
                        break;
                    case 5:
                        this.positionX = 32.0F;
                        this.positionY = 0.0F;
                        break;
                    case 6:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        break;
                }
                break;
            case 3:
                switch (this.kind) {
                    case 1:
                        this.positionX = 400.0F;
                        this.positionY = -400.0F;
                        return;
                    case 2:
                        this.positionX = 0.0F;
                        this.positionY = -700.0F;
                        return;
                    case 3:
                        this.positionX = 388.0F;
                        this.positionY = -600.0F;
                        return;
                    case 4:
                        this.positionX = 338.0F;
                        this.positionY = -340.0F;
                        return;
                    case 5:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        return;
                    case 6:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.kind) {
                    case 1:
                    case 2:
                    case 3:
                        this.positionX = 100.0F;
                        this.positionY = -700.0F;
                        return;
                    case 4:
                        this.positionX = 10.0F;
                        this.positionY = -550.0F;
                        return;
                    case 5:
                        this.positionX = 0.0F;
                        this.positionY = -200.0F;
                        return;
                    case 6:
                        this.positionX = 274.0F;
                        this.positionY = -450.0F;
                        return;
                    case 7:
                        this.positionX = 0.0F;
                        this.positionY = -800.0F;
                        return;
                    case 8:
                        this.positionX = 141.0F;
                        this.positionY = -280.0F;
                        return;
                    case 9:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        return;
                    default:
                        return;
                }
            case 6:
                switch (this.kind) {
                    case 1:
                        // nextFloat is in [0, 1), so the layer gets a random x from 0 up to 800
                        // and a random y from -800 up to 0 each time it resets, which spreads the
                        // kind-1 layers apart.
                        this.positionX = GameScreen.random.nextFloat() * 800.0F;
                        this.positionY = GameScreen.random.nextFloat() * -800.0F;
                        return;
                    case 2:
                        this.positionX = 0.0F;
                        this.positionY = -2000.0F;
                        return;
                    case 3:
                        this.positionX = 401.0F;
                        this.positionY = -3000.0F;
                        return;
                    case 4:
                        this.positionX = 30.0F;
                        this.positionY = -250.0F;
                        return;
                    case 5:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        return;
                    default:
                        return;
                }
            case 7:
                switch (this.kind) {
                    case 1:
                        this.positionX = GameScreen.random.nextFloat() * 800.0F;
                        this.positionY = GameScreen.random.nextFloat() * -800.0F;
                        return;
                    case 2:
                        this.positionX = 180.0F;
                        this.positionY = -880.0F;
                        return;
                    case 3:
                        this.positionX = -100.0F;
                        this.positionY = -2800.0F;
                        return;
                    case 4:
                        this.positionX = 0.0F;
                        this.positionY = -1800.0F;
                        return;
                    case 5:
                        this.positionX = 0.0F;
                        this.positionY = 0.0F;
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    final void draw() {
        switch (this.stage.stageType) {
            case 1:
            case 5:
                // Tiled layers are drawn twice, the second copy 799 units higher, so as y runs
                // from 0 to 800 the upper copy covers the area above the lower one.
                DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY - 799.0F, -1);
                DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                return;
            case 2:
                switch (this.kind) {
                    case 1:
                    case 2:
                    case 5:
                    case 6:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY - 799.0F, -1);
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 3:
                    case 4:
                        // Kinds 3 and 4 in stage 2 are drawn once at their position.
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    default:
                        return;
                }
            case 3:
                switch (this.kind) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 5:
                    case 6:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY - 799.0F, -1);
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (this.kind) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // In stage 4 only kind 9 is drawn as a stacked pair; kinds 1 to 8 are
                        // drawn once.
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 9:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY - 799.0F, -1);
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    default:
                        return;
                }
            case 6:
                switch (this.kind) {
                    case 1:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 2:
                    case 3:
                    case 4:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 5:
                        // Kind 5 is the only stacked pair here; every other listed kind is drawn
                        // once.
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY - 799.0F, -1);
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    default:
                        return;
                }
            case 7:
                switch (this.kind) {
                    case 1:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 2:
                    case 3:
                    case 4:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    case 5:
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY - 799.0F, -1);
                        DrawUtil.drawSpriteAt(this.texture, this.positionX, this.positionY, -1);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    final void move() {
        // spawnState is added without the speed factor. For example, fallSpeed 6, GameScreen.speed
        // 1 and spawnState 2 move the layer 8 units down; once the stage countdown ends,
        // spawnState is 0 and the same layer moves 6.
        this.positionY += (this.fallSpeed * GameScreen.speed) + this.stage.spawnState;
        // Drift applies only while y is strictly between 0 and 800, so a layer waiting above that
        // range keeps its x until it arrives.
        if (this.positionY > 0.0F && this.positionY < 800.0F) {
            this.positionX += this.driftX * GameScreen.speed;
        }
    }
}
