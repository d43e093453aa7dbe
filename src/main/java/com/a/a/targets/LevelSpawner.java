/*
 * Drives enemy spawning for a stage from a numeric level file; loadLevel must run first to parse
 * the file and reset the counters that update reads. update runs each tick once
 * StageScene.countdown reaches zero and flips waveActive between waiting to spawn and waiting for
 * the pool to empty. Below level 8 it plays the waves in order and then one level-specific spawn;
 * from level 8 on it loops, running 1 to 5 random waves and then a single spawn whose type and
 * last argument grow with loopCount.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.EnemyPool;
import com.jallatro.fenghuangplane.GameSave;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.MID;
import com.jallatro.fenghuangplane.StageScene;

public final class LevelSpawner {
    /**
     * waveIndex is the current wave below level 8 and, from level 8 on, the count of random waves
     * left before the single spawn; spawnDelay is the wait before that spawn.
     */
    public int tickCount, waveIndex, spawnDelay;
    /**
     * Static sum of the enemy counts of all waves in the last loaded file.
     */
    public static int totalEnemies;
    int level;
    /**
     * Each row holds its delay at index 0, then six spawn arguments per enemy.
     */
    int[][] waves;
    boolean waveActive, levelDone;
    GameScreen game;
    int randomWave, loopCount;

    public LevelSpawner(GameScreen game) {
        this.game = game;
    }

    public final void loadLevel(int level) {
        this.level = level;
        //a wave has 6 components per spawned enemy, and one component for the delay
        //in the file each wave is preceded by its enemy count
        int temp[];
        if (GameSave.challengeMode) {
            temp = DrawUtil.readNumbersFromAsset("ZL/zltiaozhan" + this.level + ".txt", MID.instance);
        } else {
            temp = DrawUtil.readNumbersFromAsset("ZL/zl" + this.level + ".txt", MID.instance);
        }
        // Example: data 1, 90, 2 followed by 13 numbers gives one row of length 13, spawnDelay 90
        // and totalEnemies 2.
        int ii = 2;
        waves = new int[temp[0]][];
        totalEnemies = 0;
        spawnDelay = temp[1];
        for (int i = 0; ii < temp.length; i++) {
            waves[i] = new int[temp[ii] * 6 + 1];
            totalEnemies += temp[ii];
            ii++;
            for (int j = 0; j < waves[i].length; j++) {
                waves[i][j] = temp[ii++];
            }
        }

        this.levelDone = false;
        this.waveActive = true;
        this.tickCount = 0;
        this.waveIndex = 0;
        if (this.level >= 8) {
            randomWave = Math.abs(GameScreen.random.nextInt() % waves.length);
            waveIndex = DrawUtil.randomRange(1, 5);
            loopCount = 0;
        }
    }

    public final void update(EnemyPool s) { //allows enemies to rain from the sky or spawn to attack
        if (StageScene.countdown <= 0) {
            if (this.level < 8) {
                if (waveActive) { //wave active, so time to spawn enemies
                    this.tickCount++;

                    if (waveIndex < waves.length) { //spawning an enemy based on normal spawn rules
                        // The delay counts from the previous clear, then all enemies of the row
                        // spawn in this one tick: a row of length 13 gives (13 - 1) / 6 = 2
                        // spawns, from indices 1..6 and 7..12.
                        if (tickCount >= waves[waveIndex][0]) {

                            //spawn the rolling set of enemies on the current wave index
                            for (int i = 0; i < (waves[waveIndex].length - 1) / 6; i++) {
                                s.spawn(waves[waveIndex][(i * 6) + 1], waves[waveIndex][(i * 6) + 2], waves[waveIndex][(i * 6) + 3], waves[waveIndex][(i * 6) + 4], waves[waveIndex][(i * 6) + 5], waves[waveIndex][(i * 6) + 6]);
                            }
                            waveActive = false;
                            tickCount = 0;
                            return;
                        }
                    } else { //waves have exceeded the number are present, so spawn boss according to current level
                        if (tickCount >= spawnDelay) {
                            switch (this.level) {
                                case 1:
                                    s.spawn(101, 0, 0, 0, 0, 1);
                                    break;
                                case 2:
                                    s.spawn(102, 0, 0, 0, 0, 1);
                                    break;
                                case 3:
                                    s.spawn(103, 0, 0, 0, 0, 1);
                                    break;
                                case 4:
                                    s.spawn(104, 0, 0, 0, 0, 1);
                                    break;
                                case 5:
                                    s.spawn(105, 0, 0, 0, 0, 1);
                                    break;
                                case 6:
                                    s.spawn(106, 0, 0, 0, 0, 1);
                                    break;
                                case 7:
                                    s.spawn(107, 0, 0, 0, 0, 1);
                                    break;
                            }
                            // waveIndex already equals waves.length here, so the clear check below
                            // no longer advances and the spawner stays in the waiting phase.
                            this.waveActive = false;
                            this.tickCount = 0;
                        }
                    }

                } else { //rolling set of enemies are flying, so wait until they're all defeated
                    this.tickCount++;
                    //slows the game down and shows the weapon layer at a set wave
                    if (GameSave.highScore == 2) {
                        // tickCount was reset at spawn, so this fires on the 40th waiting tick
                        // after wave 0, 1 or 2 appears, for highScore 2, 3 or 4 respectively.
                        if (waveIndex == 0 && tickCount == 40) {
                            GameScreen.speed = 0.1f;
                            game.weaponLayer.reset();
                        }
                    } else if (GameSave.highScore == 3) {
                        if (waveIndex == 1 && tickCount == 40) {
                            GameScreen.speed = 0.1f;
                            game.weaponLayer.reset();
                        }
                    } else if (GameSave.highScore == 4) {
                        if (waveIndex == 2 && tickCount == 40) {
                            GameScreen.speed = 0.1f;
                            game.weaponLayer.reset();
                        }
                    }

                    // Reaching waves.length plays event 11; the spawner then counts toward
                    // spawnDelay for the final spawn.
                    if (waveIndex < waves.length && s.activeCount <= 0) { //a wave has passed, so prepare for the next one
                        tickCount = 0;
                        waveIndex++;
                        if (waveIndex == waves.length) {
                            GameScreen.playEvent(11);
                        }
                        waveActive = true;
                    }
                }
            } else {
                if (waveActive) { //waiting to spawn the next wave
                    this.tickCount++;
                    if (waveIndex > 0) {
                        // tickCount is reset when the field clears, not at spawn, so this delay
                        // counts from the clear.
                        if (tickCount >= waves[randomWave][0]) {
                            for (int i = 0; i < (waves[randomWave].length - 1) / 6; i++) {
                                s.spawn(waves[randomWave][(i * 6) + 1], waves[randomWave][(i * 6) + 2], waves[randomWave][(i * 6) + 3], waves[randomWave][(i * 6) + 4], waves[randomWave][(i * 6) + 5], waves[randomWave][(i * 6) + 6]);
                            }
                            waveActive = false;
                            return;
                        }
                    } else {
                        if (tickCount >= spawnDelay) {
                            // The type cycles through 101 to 107 and the last argument rises every
                            // seven cycles: loopCount 9 spawns type 103 with 2.
                            s.spawn(101 + (loopCount % 7), 0, 0, 0, 0, 1 + (loopCount / 7));
                            waveActive = false;
                        }
                    }
                } else { //enemies are currently active, so wait until all are defeated
                    if (s.activeCount <= 0) {
                        tickCount = 0;
                        // Counting down runs the random waves k..1, then the single spawn at 0;
                        // when that clears, waveIndex drops below 0 and a new cycle of 1 to 5
                        // waves begins.
                        waveIndex--;
                        randomWave = Math.abs(GameScreen.random.nextInt() % waves.length);
                        if (waveIndex < 0) {
                            waveIndex = DrawUtil.randomRange(1, 5);
                            loopCount++;
                        }
                        waveActive = true;
                    }
                }
            }
        }
    }
}
