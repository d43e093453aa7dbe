/*
 * Plays a screen-clearing bomb as a four-phase animation that advances one step per update. Phase
 * 0 flies eight sprites in from the edges. Phase 1 grows a central sprite, phase 2 spins it while
 * hurting on-screen enemies and spawning effects, and phase 3 shrinks it away. start arms the bomb
 * and sets the static active flag; update moves frame and phase on and clears active at the end.
 * draw and playSound only read frame and phase, and images must be loaded before draw runs.
 */
package com.jallatro.fenghuangplane;

import com.a.a.targets.Enemy;
import com.jallatro.render.GLRenderer;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class BombEffect {
    /**
     * Static, so every instance shares it. start sets it, and both reset and the end of phase 3 in
     * update clear it.
     */
    public static boolean active = false;

    PhoenixPlaneScene stage;
    /**
     * Seven frames, loaded from game/bs_1.png to game/bs_7.png; phases 1 to 3 step index through
     * them.
     */
    TextureRegion[] images=new TextureRegion[7];
    /**
     * frame counts updates within a phase, up in phases 0 to 2 and down in phase 3; index and
     * angle move only once phase is above 0.
     */
    int frame, phase, index, angle;

    public BombEffect(PhoenixPlaneScene screen) {
        stage=screen;
    }



    /**
     * Stops a running bomb and its screen shake but leaves frame and phase as they are; the next
     * start rewinds those.
     */
    public static void reset() {
        active = false;
        GameScreen.shaking = false;
    }

    public final void loadImages() {
        for (int i = 0; i < images.length; i++) {
            images[i]=ImageUtil.loadImage("game/bs_"+(i+1)+".png");
        }

    }

    public final void releaseImages() {
        for (int i = 0; i < images.length; i++) {
            ImageUtil.disposeImage(images[i]);
            images[i]=null;
        }

    }

    /**
     * Rewinds every counter, so a bomb that is interrupted mid-phase starts again from the fly-in.
     */
    public final void start() {
        // Takes one from itemCounts[4] with no lower bound, so callers must check the count first.
        UpgradePanel.itemCounts[4]-=1;
        frame=0;
        phase=0;
        index=0;
        angle=0;
        active=true;
    }

    /**
     * Fills the screen through the renderer. In phase 0 the value is frame*30, rising from 0 to
     * 120. Phases 1 and 2 hold 150. In phase 3 frame counts down from 5, giving 150, 120 ... 30,
     * which carries on from the held level.
     */
    public final void playSound() {
        switch (phase) {
            case 0:
            case 3:
                GLRenderer.getInstance().fillScreen(frame*30);
                return;
            case 1:
            case 2:
                GLRenderer.getInstance().fillScreen(150);
                return;
            default:
                return;
        }
    }

    public final void draw() {
        switch (phase) {
            case 0:
            	// Each sprite starts at an edge or corner and heads for (240, 400). Straight ones
            	// move 80 px per frame and diagonal ones 56 px on each axis, so all would meet at
            	// frame 5; for example the first has x = 5*80 - 160 = 240. The image index is
            	// random on every draw.
            	DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], (float)(frame * 80 - 160), 400.f, 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], 240, 800 - frame * 80, 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], 640 - frame * 80, 400, 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], 240, frame * 80, 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], (float) (frame * 56 - 40), (float) (frame * 56 + 120), 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], (float) (520 - frame * 56), (float) (frame * 56 + 120), 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], (float) (frame * 56 - 40), (float) (680 - frame * 56), 200.f, 200.f, 0.1f, 0.1f, -1);
                DrawUtil.drawSprite(images[DrawUtil.randomRange(0, 7)], (float) (520 - frame * 56), (float) (680 - frame * 56), 200.f, 200.f, 0.1f, 0.1f, -1);
                break;
            case 1:
                // Scale grows 0.1 per frame, from 0.1 at frame 0 (the fly-in size) to 1.0 at frame
                // 9, the last frame before phase 2.
                DrawUtil.drawSprite(images[index], 240.f, 400.f, 200.f, 200.f, (frame * 0.1f) + 0.1f, (frame * 0.1f) + 0.1f, -1);
                break;
            case 2:
                // Full size, turned by angle, which gains 2 degrees each update.
                DrawUtil.drawSpriteRotated(images[index], 240, 400, angle, 200.f, 200.f, -1);
                break;
            case 3:
                // Scale falls from 1.0 at frame 5 to 0.8 at frame 4 and 0.2 at frame 1.
                DrawUtil.drawSpriteFlipped(images[index], 240, 400, angle, 200.f, 200.f, frame * 0.2f, frame * 0.2f, -1);
                break;
            default:
                break;
        }
    }

    public final void update() {
        int i;
        // The frame image and the rotation advance only after the fly-in. angle wraps once it
        // passes 360, so 362 becomes 2.
        if (phase > 0) {
            index++;
            if (index >= 7) {
                index = 0;
            }
            angle += 2;
            if (angle > 360) {
                angle -= 360;
            }
        }
        switch (phase) {
            case 0:
                frame++;
                if (frame >= 5) {
                    frame = 0;
                    phase = 1;
                    // The enemies' bullets are cleared as the flash begins, one frame after the
                    // fly-in ends.
                    stage.enemyBullets.clear();
                    // Set again on every update in phases 1 and 2, so clearing it elsewhere lasts
                    // only until the next step.
                    GameScreen.shaking = true;
                    return;
                }
                return;
            case 1:
                GameScreen.shaking = true;
                frame++;
                // Ten updates of growth, frame 0 to 9.
                if (frame >= 10) {
                    frame = 0;
                    phase = 2;
                    return;
                }
                return;
            case 2:
                GameScreen.shaking = true;
                frame++;
                // Phase 2 lasts 30 updates (frame 1 to 30), each taking 10 health, so an enemy
                // that stays on screen the whole time loses up to 300.
                EnemyPool hazards = this.stage.enemies;
                // damage every living enemy that is on screen
                for (i = 0; i < EnemyPool.activeCount; i++) {
                    if (hazards.sprites[i].alive) {
                        Enemy enemy = hazards.sprites[i];
                        // Only enemies strictly inside the 480 by 800 area are hit; one exactly at
                        // x 0 or 480 is left alone.
                        if (enemy.posX > 0 && enemy.posX < 480 && enemy.posY > 0 && enemy.posY < 800) {
                            enemy.health -= 10.0f;
                            if (enemy.health <= 0.0f) {
                                enemy.die(this.stage);
                            }
                        }
                    }
                }
                // Three effects per update at random points within x 50 to 430 and y 100 to 700.
                // The randomRange(0, 100) < 50 test picks either first argument 50 with a last
                // argument of 50 to 100, or randomRange(1, 3) with 6 to 15.
                for (i = 0; i < 3; i++) {
                    float px = (float) DrawUtil.randomRange(50, 430);
                    float py = (float) DrawUtil.randomRange(100, 700);
                    if (DrawUtil.randomRange(0, 100) < 50) {
                        this.stage.effectSet.spawn(50, px, py, DrawUtil.randomRange(-3, 1), DrawUtil.randomRange(50, 100));
                    } else {
                        this.stage.effectSet.spawn(DrawUtil.randomRange(1, 3), px, py, DrawUtil.randomRange(-3, 1), DrawUtil.randomRange(6, 15));
                    }
                }
                // Sound event 0 fires on roughly half of the phase 2 updates.
                if (GameScreen.random.nextFloat() < 0.5d) {
                    GameScreen.playEvent(0);
                }
                if (frame >= 30) {
                    // Starting the countdown at 5 makes phase 3 open at scale 1.0 and fill value
                    // 150, matching phase 2.
                    frame = 5;
                    phase = 3;
                    return;
                }
                return;
            case 3:
                GameScreen.shaking = false;
                frame--;
                // Five updates later (frame 4 down to 0) the bomb ends, so a full bomb takes 5 +
                // 10 + 30 + 5 = 50 updates.
                if (frame <= 0) {
                    frame = 0;
                    active = false;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
