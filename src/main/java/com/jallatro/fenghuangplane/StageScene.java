/*
 * Builds and runs the set of scrolling layers for one stage type. loadStage creates the layers,
 * update moves them and recycles each one that passes its limit, and render paints them from last
 * to first. The layers read stageType and spawnState from this object, so loadStage sets stageType
 * before constructing them. update and render need layers to be non-null, so they must follow
 * loadStage. The static countdown keeps spawnState at 2, an extra push on every layer, for the
 * first 100 updates after loadStage or resetCounters.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.Logger;

public final class StageScene {
    int stageType;
    ScrollLayer[] layers;
    int elapsed;
    /**
     * Extra y added to every layer on each move: 2 while countdown is above 0, else 0.
     */
    int spawnState;
    int scrollLimit;
    int laneCount;
    float speed = 0.0F;
    int cycle = 0;
    public static int shadowOffsetX = -80;
    public static int shadowOffsetY = 80;
    /**
     * Static, so loadStage or resetCounters on any StageScene restarts it for all of them.
     */
    public static int countdown;
    GameScreen engine;

    public StageScene(GameScreen engine) {
        this.engine = engine;
    }

    /**
     * Gives false for stage types other than 2 and 4. Stage 2 compares layers 2 and 3 with each
     * other using 460 units. Stage 4 uses 285: layers 0 to 2 are checked against 3, 5, 6 and 7;
     * layer 3 against 0, 5, 6 and 7; layers 5 to 7 against 0 and 3; and layers 4 and 8 get false.
     */
    private boolean isClear(int index) { //判断该图层与其他图层在纵向上是否过近，过近时返回true
        boolean ret = true;
        switch (this.stageType) {
            case 2:
                if (index == 2) {
                    if (Math.abs(this.layers[index].positionY - this.layers[3].positionY) < 460.0f) {
                        Logger.logVerbose("devtag-----------oneself=" + index);
                        Logger.logVerbose("devtag-----------oneselfY=" + this.layers[index].positionY);
                        Logger.logVerbose("devtag-----------oneselfY=" + this.layers[3].positionY);
                        return ret;
                    }
                    break;
                }
                if (index == 3 && Math.abs(this.layers[index].positionY - this.layers[2].positionY) < 460.0f) {
                    Logger.logVerbose("devtag-----------oneself=" + index);
                    Logger.logVerbose("devtag-----------oneselfY=" + this.layers[index].positionY);
                    Logger.logVerbose("devtag-----------oneselfY=" + this.layers[2].positionY);
                    return ret;
                }
                break;
            case 4:
                // Indexes 0 to 2 skip this block and reach the check at the bottom, which compares
                // them with 3, 5, 6 and 7.
                if (index != 0 && index != 1 && index != 2) {
                    if (index == 3) {
                        if (!(Math.abs(this.layers[index].positionY - this.layers[5].positionY) < 285.0f)
                                && !(Math.abs(this.layers[index].positionY - this.layers[6].positionY) < 285.0f)
                                && !(Math.abs(this.layers[index].positionY - this.layers[7].positionY) < 285.0f)
                                && !(Math.abs(this.layers[index].positionY - this.layers[0].positionY) < 285.0f)) {
                            break;
                        }
                        Logger.logVerbose("devtag-----------oneself=" + index);
                        Logger.logVerbose("devtag-----------oneselfY=" + this.layers[index].positionY);
                        Logger.logVerbose("devtag-----------oneselfY=" + this.layers[0].positionY);
                        for (int i = 5; i <= 7; i++) {
                            Logger.logVerbose("devtag-----------oneselfY=" + this.layers[i].positionY);
                        }
                        return ret;
                    }
                    // Indexes 4 and 8 pass this test and break to return false, so update never
                    // raises them.
                    if ((index != 5 && index != 6 && index != 7)
                            || (!(Math.abs(this.layers[index].positionY - this.layers[3].positionY) < 285.0f)
                            && !(Math.abs(this.layers[index].positionY - this.layers[0].positionY) < 285.0f))) {
                        break;
                    }
                    Logger.logVerbose("devtag-----------oneself=" + index);
                    Logger.logVerbose("devtag-----------oneselfY=" + this.layers[index].positionY);
                    Logger.logVerbose("devtag-----------oneselfY=" + this.layers[0].positionY);
                    Logger.logVerbose("devtag-----------oneselfY=" + this.layers[3].positionY);
                    return ret;
                }
                if (!(Math.abs(this.layers[index].positionY - this.layers[5].positionY) < 285.0f)
                        && !(Math.abs(this.layers[index].positionY - this.layers[6].positionY) < 285.0f)
                        && !(Math.abs(this.layers[index].positionY - this.layers[7].positionY) < 285.0f)
                        && !(Math.abs(this.layers[index].positionY - this.layers[3].positionY) < 285.0f)) {
                    break;
                }
                Logger.logVerbose("devtag-----------oneself=" + index);
                Logger.logVerbose("devtag-----------oneselfY=" + this.layers[index].positionY);
                Logger.logVerbose("devtag-----------oneselfY=" + this.layers[3].positionY);
                for (int i = 5; i <= 7; i++) {
                    Logger.logVerbose("devtag-----------oneselfY=" + this.layers[i].positionY);
                }
                return ret;
            default:
                break;
        }
        Logger.logVerbose("devtag-----------return false oneself=" + index);
        return false;
    }

    /**
     * Clears each slot before dropping the array itself.
     */
    public final void releaseLayers() {
        int i;
        if (this.layers != null) {
            for (i = 0; i < this.layers.length; i++) {
                this.layers[i] = null;
            }
        }
        this.layers = null;
    }

    public final void loadStage(int type) {
        this.stageType = type;
        // Type 8 is replaced by the value of DrawUtil.randomRange(1, 8) before the layers are
        // built.
        if (this.stageType == 8) {
            this.stageType = DrawUtil.randomRange(1, 8);
        }
        switch (this.stageType) {
            case 1:
                // Index order sets drawing depth: render paints from the highest index down, so
                // the background image at the last index ends up underneath.
                this.layers = new ScrollLayer[2];
                this.layers[0] = new ScrollLayer(this, 8.0f, "game/leve1_props1.png", 1);
                this.layers[1] = new ScrollLayer(this, 6.0f, "game/bg01_1.jpg", 2);
                break;
            case 2:
                this.layers = new ScrollLayer[6];
                this.layers[0] = new ScrollLayer(this, 6.0f, "game/spaceport_props1.png", 1);
                this.layers[1] = new ScrollLayer(this, 6.0f, "game/spaceport_props2.png", 2);
                this.layers[2] = new ScrollLayer(this, 5.0f, "game/spaceport_props3.png", 3);
                this.layers[3] = new ScrollLayer(this, 5.0f, "game/spaceport_props4.png", 4);
                this.layers[4] = new ScrollLayer(this, 4.0f, "game/spaceport_props5.png", 5);
                this.layers[5] = new ScrollLayer(this, 1.0f, "game/bg02_1.jpg", 6);
                break;
            case 3:
                this.layers = new ScrollLayer[6];
                this.layers[0] = new ScrollLayer(this, 6.0f, "game/desert_props1.png", 1);
                this.layers[1] = new ScrollLayer(this, 6.0f, "game/desert_props2.png", 2);
                this.layers[2] = new ScrollLayer(this, 6.0f, "game/desert_props3.png", 3);
                this.layers[3] = new ScrollLayer(this, 6.0f, "game/desert_props4.png", 4);
                this.layers[4] = new ScrollLayer(this, 6.0f, "game/desert_props5.png", 5);
                this.layers[5] = new ScrollLayer(this, 1.0f, "game/bg05_1.jpg", 6);
                break;
            case 4:
                this.layers = new ScrollLayer[9];
                // Layers 0 to 2 share their start position and speeds, drift 0.2 sideways, and are
                // shown one at a time by render as an animation.
                this.layers[0] = new ScrollLayer(this, 0.2f, 5.9f, "game/sea_props1.png", 1);
                this.layers[1] = new ScrollLayer(this, 0.2f, 5.9f, "game/sea_props2.png", 2);
                this.layers[2] = new ScrollLayer(this, 0.2f, 5.9f, "game/sea_props3.png", 3);
                this.layers[3] = new ScrollLayer(this, 6.0f, "game/sea_props4.png", 4);
                this.layers[4] = new ScrollLayer(this, 6.0f, "game/sea_props5.png", 5);
                this.layers[5] = new ScrollLayer(this, 6.0f, "game/sea_props6.png", 6);
                this.layers[6] = new ScrollLayer(this, 6.0f, "game/sea_props7.png", 7);
                this.layers[7] = new ScrollLayer(this, 6.0f, "game/sea_props8.png", 8);
                this.layers[8] = new ScrollLayer(this, 6.0f, "game/bg03_1.jpg", 9);
                break;
            case 5:
                this.layers = new ScrollLayer[1];
                this.layers[0] = new ScrollLayer(this, 6.0f, "game/bg04_1.jpg", 1);
                break;
            case 6:
                this.layers = new ScrollLayer[11];
                // The seven rock layers share kind 1, so each one gets its own random position
                // from resetPosition and falls at 18.
                this.layers[0] = new ScrollLayer(this, 18.0f, "game/aerolite1.png", 1);
                this.layers[1] = new ScrollLayer(this, 18.0f, "game/aerolite2.png", 1);
                this.layers[2] = new ScrollLayer(this, 18.0f, "game/aerolite3.png", 1);
                this.layers[3] = new ScrollLayer(this, 18.0f, "game/aerolite4.png", 1);
                this.layers[4] = new ScrollLayer(this, 18.0f, "game/aerolite5.png", 1);
                this.layers[5] = new ScrollLayer(this, 18.0f, "game/aerolite6.png", 1);
                this.layers[6] = new ScrollLayer(this, 18.0f, "game/aerolite7.png", 1);
                this.layers[7] = new ScrollLayer(this, 2.3f, "game/aether1_props2.png", 2);
                this.layers[8] = new ScrollLayer(this, 2.15f, "game/aether1_props3.png", 3);
                this.layers[9] = new ScrollLayer(this, 2.0f, "game/aether1_props4.png", 4);
                this.layers[10] = new ScrollLayer(this, 2.0f, "game/bg06_1.jpg", 5);
                break;
            case 7:
                this.layers = new ScrollLayer[11];
                this.layers[0] = new ScrollLayer(this, 18.0f, "game/aerolite1.png", 1);
                this.layers[1] = new ScrollLayer(this, 18.0f, "game/aerolite2.png", 1);
                this.layers[2] = new ScrollLayer(this, 18.0f, "game/aerolite3.png", 1);
                this.layers[3] = new ScrollLayer(this, 18.0f, "game/aerolite4.png", 1);
                this.layers[4] = new ScrollLayer(this, 18.0f, "game/aerolite5.png", 1);
                this.layers[5] = new ScrollLayer(this, 18.0f, "game/aerolite6.png", 1);
                this.layers[6] = new ScrollLayer(this, 18.0f, "game/aerolite7.png", 1);
                this.layers[7] = new ScrollLayer(this, 0.5f, 2.0f, "game/aether2_props2.png", 2);
                this.layers[8] = new ScrollLayer(this, 1.0f, 2.0f, "game/aether2_props3.png", 3);
                this.layers[9] = new ScrollLayer(this, 2.1f, "game/aether2_props4.png", 4);
                this.layers[10] = new ScrollLayer(this, 2.0f, "game/bg07_1.jpg", 5);
                break;
        }
        // These values are the same for every stage type; countdown 100 gives the first 100
        // updates a spawnState of 2.
        this.speed = 800.0f;
        this.spawnState = 2;
        this.laneCount = 4;
        this.scrollLimit = 800;
        this.elapsed = 0;
        countdown = 100;
    }

    /**
     * Restarts the countdown without rebuilding layers, so every layer again gets the extra 2 per
     * move for 100 updates.
     */
    public final void resetCounters() {
        this.elapsed = 0;
        countdown = 100;
    }

    public final void render() {
        switch (this.stageType) {
            case 4:
                // cycle runs from 0 to 59 and advances once per render, so cycle / 20 picks layer
                // 0 for 20 renders, then layer 1, then layer 2.
                this.cycle++;
                if (this.cycle >= 60) {
                    this.cycle = 0;
                }
                // The loop ends at index 2 and draws the chosen one of layers 0 to 2 in that slot,
                // so it is painted last, over layers 3 to 8.
                for (int i = this.layers.length - 1; i >= 2; i--) {
                    if (i == 2) {
                        this.layers[this.cycle / 20].draw();
                    } else {
                        this.layers[i].draw();
                    }
                }
                return;
            default:
                // Painted from the last index to 0, so lower indexes appear over higher ones.
                for (int i = this.layers.length - 1; i >= 0; i--) {
                    this.layers[i].draw();
                }
                return;
        }
    }

    public final void update() {
        int i;
        // Counts down only while positive, so after it reaches 0 every later update sets
        // spawnState to 0.
        if (countdown > 0) {
            countdown--;
            this.spawnState = 2;
        } else {
            this.spawnState = 0;
        }
        switch (this.stageType) {
            case 1:
            case 3:
            case 5:
                // These stages recycle a layer once its y exceeds 800, with no spacing check.
                for (i = 0; i < this.layers.length; i++) {
                    this.layers[i].move();
                    if (this.layers[i].positionY > 800.0f) {
                        this.layers[i].resetPosition();
                    }
                }
                return;
            case 2:
                for (i = 0; i < this.layers.length; i++) {
                    this.layers[i].move();
                    if (!(i == 2 || i == 3)) {
                        if (this.layers[i].positionY > 800.0f) {
                            this.layers[i].resetPosition();
                        }
                    } else if (this.layers[i].positionY > 800.0f) { //重置后上移，直到不再与其他图层过近
                        this.layers[i].resetPosition();
                        while (isClear(i)) {
                            this.layers[i].positionY -= 10.0f;
                        }
                    }
                }
                return;
            case 4:
                for (i = 0; i < this.layers.length; i++) {
                    this.layers[i].move();
                    // Layers 4 to 7 recycle past 800. isClear gives false for 4, so it is never
                    // raised, while 5 to 7 rise until they are 285 from layers 0 and 3.
                    if (i == 4 || i == 5 || i == 6 || i == 7) {
                        if (this.layers[i].positionY > 800.0f) {
                            this.layers[i].resetPosition();
                            while (isClear(i)) {
                                this.layers[i].positionY -= 10.0f;
                            }
                        }
                    } else if (i == 0 || i == 1 || i == 2 || i == 3) {
                        // Layers 0 to 3 run to 2400 before recycling, then rise until they are 285
                        // clear of the layers isClear checks them against.
                        if (this.layers[i].positionY > 2400.0f) {
                            this.layers[i].resetPosition();
                            while (isClear(i)) {
                                this.layers[i].positionY -= 10.0f;
                            }
                        }
                    } else if (i == 8 && this.layers[i].positionY > 800.0f) {
                        this.layers[i].resetPosition();
                    }
                }
                return;
            case 6:
                for (i = 0; i < this.layers.length; i++) {
                    this.layers[i].move();
                    // Both branches end in resetPosition, so in stage 6 any layer, 7 and 8
                    // included, is reset once its y passes 800.
                    if ((i != 7 && i != 8) || !(this.layers[i].positionY > 3500.0f)) {
                        if (this.layers[i].positionY > 800.0f) {
                            this.layers[i].resetPosition();
                        }
                    } else {
                        this.layers[i].resetPosition();
                    }
                }
                return;
            case 7:
                for (i = 0; i < this.layers.length; i++) {
                    this.layers[i].move();
                    // As in stage 6, but with layers 7 to 9: both branches reset, so any layer
                    // past 800 is recycled.
                    if ((i != 7 && i != 8 && i != 9) || !(this.layers[i].positionY > 3800.0f)) {
                        if (this.layers[i].positionY > 800.0f) {
                            this.layers[i].resetPosition();
                        }
                    } else {
                        this.layers[i].resetPosition();
                    }
                }
                return;
            default:
                return;
        }
    }
}
