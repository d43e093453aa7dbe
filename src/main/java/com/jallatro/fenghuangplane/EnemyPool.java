/*
 * Keeps the enemies of a level in a fixed array of 30 slots, with the live ones packed into the
 * first activeCount entries, and loads the image sets they are built with. loadAllImages has to
 * run before spawn, because spawn hands each new enemy the image array for its kind, and
 * releaseImages empties those arrays again. Each frame, update runs the LevelSpawner and then
 * advances every enemy, removing dead ones and counting those inside the visible band; animate and
 * render then draw them. reset clears the slots and has the spawner load the current stage.
 */
package com.jallatro.fenghuangplane;

import com.a.a.targets.AimingEnemy;
import com.a.a.targets.AngledEnemy;
import com.a.a.targets.BossEnemy;
import com.a.a.targets.CannonBoss;
import com.a.a.targets.CurvingEnemy;
import com.a.a.targets.DescendingGunship;
import com.a.a.targets.Enemy;
import com.a.a.targets.FortressBoss;
import com.a.a.targets.LevelSpawner;
import com.a.a.targets.PhoenixBoss;
import com.a.a.targets.RingEnemy;
import com.a.a.targets.SweepBoss;
import com.a.a.targets.SweepingEnemy;
import com.a.a.targets.TurretBoss;
import com.a.a.targets.TwinGunBoss;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class EnemyPool
{
    /**
     * Number of live slots at the front of sprites. It is static, so every EnemyPool instance
     * reads and writes the same counter.
     */
    public static int activeCount = 0;

    /**
     * Live enemies sit in indices 0 to activeCount-1; update removals and reset null the slots
     * they free.
     */
    public Enemy[] sprites;

    // Scratch buffer for random sprite selection.
    int[] spriteIndexBuffer;

    /**
     * Indexed by image group: slots 0 to 4 hold the two-frame sets for regular enemies, and the
     * rest of the 13 stay null.
     */
    TextureRegion[][] npcImages;

    /**
     * Slot kind-1 holds the frames loaded by loadImages(kind) for boss kinds 1 to 7; slots 7 to 12
     * stay null.
     */
    TextureRegion[][] bossImages;

    LevelSpawner renderer;

    int hitCount = 0;

    /**
     * Recomputed by each update as the number of surviving enemies strictly inside x 0 to 480 and
     * y 50 to 700.
     */
    public int visibleCount;
    
    public EnemyPool(GameScreen game)
    {
        sprites = new Enemy[30];
        spriteIndexBuffer = new int[sprites.length];
        npcImages = new TextureRegion[13][];
        bossImages = new TextureRegion[13][];
        renderer = new LevelSpawner(game);
    }
    
    /**
     * Loads one image group the first time it is asked for. Kind 0 fills all five regular-enemy
     * pairs at once but checks only npcImages[0]; kinds 1 to 7 fill bossImages[kind - 1], and any
     * other kind does nothing. A group already loaded is left alone, so repeat calls cost nothing
     * until releaseImages nulls the slots.
     */
    private void loadImages(int kind)
    {
        switch (kind)
        {
            case 0:
                if (npcImages[0] == null)
                {
                    npcImages[0] = new TextureRegion[2];
                    npcImages[0][0] = ImageUtil.loadImage("game/npc1.png");
                    npcImages[0][1] = ImageUtil.loadImage("game/npc1y.png");
                    
                    npcImages[1] = new TextureRegion[2];
                    npcImages[1][0] = ImageUtil.loadImage("game/npc3.png");
                    npcImages[1][1] = ImageUtil.loadImage("game/npc3y.png");
                    
                    npcImages[2] = new TextureRegion[2];
                    npcImages[2][0] = ImageUtil.loadImage("game/npc4.png");
                    npcImages[2][1] = ImageUtil.loadImage("game/npc4y.png");
                    
                    npcImages[3] = new TextureRegion[2];
                    npcImages[3][0] = ImageUtil.loadImage("game/npc5.png");
                    npcImages[3][1] = ImageUtil.loadImage("game/npc5y.png");
                    
                    npcImages[4] = new TextureRegion[2];
                    npcImages[4][0] = ImageUtil.loadImage("game/npc2.png");
                    npcImages[4][1] = ImageUtil.loadImage("game/npc2y.png");
                }
                break;
            case 1:
                if (bossImages[0] == null)
                {
                    bossImages[0] = new TextureRegion[3];
                    bossImages[0][0] = ImageUtil.loadImage("boss1_1.png");
                    bossImages[0][1] = ImageUtil.loadImage("boss1_2.png");
                    bossImages[0][2] = ImageUtil.loadImage("boss1_y.png");
                }
                break;
            case 2:
                if (bossImages[1] == null)
                {
                    bossImages[1] = new TextureRegion[3];
                    bossImages[1][0] = ImageUtil.loadImage("game/boss2_1.png");
                    bossImages[1][1] = ImageUtil.loadImage("game/boss2_2.png");
                    bossImages[1][2] = ImageUtil.loadImage("game/boss2_3.png");
                }
                break;
            case 3:
                if (bossImages[2] == null)
                {
                    bossImages[2] = new TextureRegion[3];
                    bossImages[2][0] = ImageUtil.loadImage("game/boss3_1.png");
                    bossImages[2][1] = ImageUtil.loadImage("game/boss3_2.png");
                    bossImages[2][2] = ImageUtil.loadImage("game/boss3_3.png");
                }
                break;
            case 4:
                if (bossImages[3] == null)
                {
                    bossImages[3] = new TextureRegion[3];
                    bossImages[3][0] = ImageUtil.loadImage("game/boss4_1.png");
                    bossImages[3][1] = ImageUtil.loadImage("game/boss4_2.png");
                    bossImages[3][2] = ImageUtil.loadImage("game/boss4_3.png");
                }
                break;
            case 5:
                if (bossImages[4] == null)
                {
                    // This boss set has four frames, where the other boss sets have two or three.
                    bossImages[4] = new TextureRegion[4];
                    bossImages[4][0] = ImageUtil.loadImage("game/boss5_1.png");
                    bossImages[4][1] = ImageUtil.loadImage("game/boss5_2.png");
                    bossImages[4][2] = ImageUtil.loadImage("game/boss5_3.png");
                    bossImages[4][3] = ImageUtil.loadImage("game/boss5_4.png");
                }
                break;
            case 6:
                if (bossImages[5] == null)
                {
                    bossImages[5] = new TextureRegion[2];
                    bossImages[5][0] = ImageUtil.loadImage("game/boss6_1.png");
                    bossImages[5][1] = ImageUtil.loadImage("game/boss6_2.png");
                }
                break;

            case 7:
                if (bossImages[6] == null)
                {
                    bossImages[6] = new TextureRegion[3];
                    bossImages[6][0] = ImageUtil.loadImage("game/boss7_1.png");
                    bossImages[6][1] = ImageUtil.loadImage("game/boss7_2.png");
                    bossImages[6][2] = ImageUtil.loadImage("game/boss7_3.png");
                }
                break;
        }
    }
    
    /**
     * Loads the hit image shared by all enemies, then every group, then clears GameSave.bossHit.
     */
    public final void loadAllImages()
    {
        Enemy.image = ImageUtil.loadImage("game/bosshy.png");
        loadImages(0);
        loadImages(1);
        loadImages(2);
        loadImages(3);
        loadImages(4);
        loadImages(5);
        loadImages(6);
        loadImages(7);
        GameSave.bossHit = false;
    }
    
    /**
     * Appends an enemy at index activeCount and does nothing once all 30 slots are full. Regular
     * kinds 1, 2, 10, 20, 30 and 40 take position, velocity and duration, with kinds 1 and 2
     * sharing npcImages[0]. Boss kinds 101 to 107 take only duration and bossImages[kind - 101].
     * The image arrays come from loadImages, so they are null if loadAllImages has not run or if
     * releaseImages ran last.
     */
    public final void spawn(int kind, float posX, float posY, float vx, float vy, int duration)
    {
        if (activeCount < sprites.length)
        {
            switch (kind)
            {
                case 1:
                    sprites[activeCount] = new AngledEnemy(npcImages[0], posX, posY, vx, vy, duration);
                    break;

                case 2:
                    sprites[activeCount] = new CurvingEnemy(npcImages[0], posX, posY, vx, vy, duration);
                    break;

                case 10:
                    sprites[activeCount] = new AimingEnemy(npcImages[1], posX, posY, vx, vy, duration);
                    break;

                case 20:
                    sprites[activeCount] = new SweepingEnemy(npcImages[2], posX, posY, vx, vy, duration);
                    break;

                case 30:
                    sprites[activeCount] = new RingEnemy(npcImages[3], posX, posY, vx, vy, duration);
                    break;

                case 40:
                    sprites[activeCount] = new DescendingGunship(npcImages[4], posX, posY, vx, vy, duration);
                    break;

                case 101:
                    sprites[activeCount] = new TwinGunBoss(bossImages[0], duration);
                    break;

                case 102:
                    sprites[activeCount] = new SweepBoss(bossImages[1], duration);
                    break;

                case 103:
                    sprites[activeCount] = new TurretBoss(bossImages[2], duration);
                    break;

                case 104:
                    sprites[activeCount] = new CannonBoss(bossImages[3], duration);
                    break;

                case 105:
                    sprites[activeCount] = new PhoenixBoss(bossImages[4], duration);
                    break;

                case 106:
                    sprites[activeCount] = new FortressBoss(bossImages[5], duration);
                    break;

                case 107:
                    sprites[activeCount] = new BossEnemy(bossImages[6], duration);
                    break;
            }
            activeCount++;
        }
    }
    
    public final void update(PhoenixPlaneScene ctx)
    {
        // The spawner receives this pool before any enemy moves this frame.
        renderer.update(this);
        visibleCount = 0;
        for (int pass = 0; pass < activeCount; pass++)
        {
            sprites[pass].update(ctx);
            if (!sprites[pass].alive)
            {
                // A dead enemy is removed by moving the last live one into its slot, so order is
                // not kept; pass-- makes the loop revisit this index. With five live enemies and
                // index 1 dead, index 4 moves to 1, the count drops to 4, and the moved enemy is
                // updated at index 1 in this same pass instead of being skipped.
                sprites[pass] = sprites[activeCount - 1];
                sprites[activeCount - 1] = null;
                activeCount--;
                pass--;
            }
            else
            {
                // Count visible sprites
                if (sprites[pass].posX > 0.0f && sprites[pass].posX < (480.0f) && sprites[pass].posY > (50.0f) && sprites[pass].posY < (700.0f))
                    visibleCount++;
            }
        }
    }
    
    /**
     * Drops every loaded frame and set, so the null checks in loadImages load them all again on
     * the next loadAllImages.
     */
    public final void releaseImages()
    {
        for (int i = 0; i < npcImages.length; i++)
        {
            if (npcImages[i] != null)
            {
                for (int j = 0; j < npcImages[i].length; j++)
                {
                    npcImages[i][j] = null;
                }
            }
            npcImages[i] = null;
        }

        for (int i = 0; i < bossImages.length; i++)
        {
            if (bossImages[i] != null)
            {
                for (int j = 0; j < bossImages[i].length; j++)
                {
                    bossImages[i][j] = null;
                }
            }
            bossImages[i] = null;
        }

        // Enemy.image is static, so this frees it for every pool; loadAllImages() loads it again
        // with the other arrays.
        ImageUtil.disposeImage(Enemy.image);
        Enemy.image = null;
    }
    
    /**
     * Empties all 30 slots, not only the live ones, zeroes the counters, and has the spawner load
     * the level for PhoenixPlaneScene.stageIndex.
     */
    public final void reset()
    {
        for (int i = 0; i < sprites.length; i++)
        {
            sprites[i] = null;
        }
        activeCount = 0;
        hitCount = 0;
        visibleCount = 0;
        renderer.loadLevel(PhoenixPlaneScene.stageIndex);
    }
    
    /**
     * Draws every live enemy. A nonzero index goes down by one after each draw and stops at zero,
     * so an index of 3 is drawn with 3, 2 and 1 and then stays 0.
     */
    public final void animate()
    {
        for (int i = 0; i < activeCount; i++)
        {
            if (sprites[i].index == 0)
                sprites[i].draw();
            else
            {
                sprites[i].draw();
                sprites[i].index--;
            }
        }
    }
    
    /**
     * Draws the overlay for each live enemy whose x is below 500, which is a looser bound than the
     * 480-wide band used elsewhere.
     */
    public final void render()
    {
        for (int i = 0; i < activeCount; i++)
        {
            if (sprites[i].posX < 500)
                sprites[i].drawOverlay();
        }
    }
    
    /**
     * Gathers the alive enemies strictly inside x 0 to 480 and y 0 to 800, then picks one of them
     * with DrawUtil.randomRange(0, count). Returns null when there are no enemies or none
     * qualifies.
     */
    public final Enemy pickRandomSprite()
    {
        int idx = -1;

        if (activeCount > 0)
        {
            int count = 0;

            for (int i = 0; i < activeCount; i++)
            {
                // Only collect sprites that are currently on screen
                if (sprites[i].alive && sprites[i].posX > 0 && sprites[i].posX < (480.0f) && sprites[i].posY > 0 && sprites[i].posY < (800.0f))
                    spriteIndexBuffer[count++] = i;
            }

            // spriteIndexBuffer is as long as sprites, so count cannot run past it; only its first
            // count entries are valid for this call.
            if (count > 0)
                idx = spriteIndexBuffer[DrawUtil.randomRange(0, count)];
        }

        return (idx >= 0) ? sprites[idx] : null;
    }
}
