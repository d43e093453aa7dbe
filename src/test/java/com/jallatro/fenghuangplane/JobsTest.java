/*
 * Each test starts a new Device and plays through taps, drags, Back and frames in 480×800 logical
 * units, sometimes setting game statics or spawning enemies directly, then checks
 * GameScreen.state, the popup kind in purchaseLayer.state and static fields. The helpers chain:
 * menu reaches state 10, next taps on and waits for a given state, play runs 15, 16, 17 and 20,
 * and goldPopup opens popup 56 on plane select. Waits for a state use until with a frame limit, so
 * a stuck screen fails an assertion instead of looping. Persisted values are zeroed and read back
 * with GameSave.load.
 */
package com.jallatro.fenghuangplane;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.a.a.effects.MissileTrail;
import com.jallatro.device.Device;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.BillingService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One test for each job of the game, played through MID as a player plays it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private Device device;

    /** What a new process would start from: the statics that the save file does not hold. */
    @After
    public void freshProcess() {
        // With paying off, a payment is not granted, as the unpaid halves of the purchase tests
        // show; a test that turns it on would otherwise leave it on for later tests.
        BillingService.setPaying(false);
        Player.playerIndex = 1;
        PhoenixPlaneScene.stageIndex = 1;
        GameScreen.speed = 1.0f;
        GameScreen.soundOn = true;
    }

    /** Launches the game and waits on the main menu, the daily reward taken. */
    private void menu() throws Exception {
        device = new Device(false);
        // State 11 comes first; dailyRewardIsGrantedAndSaved shows it carries purchaseLayer state
        // 57, and two taps at (240, 700), 20 frames apart, lead to state 10.
        assertTrue(device.until(11, 150));
        device.frames(15);
        device.tap(240, 700);
        device.frames(20);
        device.tap(240, 700);
        assertTrue(device.until(10, 60));
        device.frames(15);
    }

    /** Taps the screen's next button (the menu's start button), then waits on the next screen. */
    private void next(int state) {
        // State 10 has its start button at (240, 560); every other screen is left through (400,
        // 750).
        if (device.state() == 10) {
            device.tap(240, 560);
        } else {
            device.tap(400, 750);
        }
        // Up to 100 frames to arrive, then 30 more before the next tap.
        assertTrue(device.until(state, 100));
        device.frames(30);
    }

    /** From the menu through plane, level and upgrade selection into play, the tutorial done. */
    private void play() throws Exception {
        menu();
        // Without this, the step after state 17 lands in state 5 first, as
        // tutorialStepsAreShownAndSaved shows; with 5 it goes straight to 20.
        GameSave.highScore = 5;
        next(15);
        next(16);
        next(17);
        next(20);
    }

    /** On plane select with 100 gold, taps the 5000-gold plane: the gold popup opens. */
    private void goldPopup() throws Exception {
        menu();
        next(15);
        // Set after reaching state 15, so the tap on the 5000-gold plane at (370, 300) finds too
        // little gold and opens popup 56.
        PhoenixPlaneScene.scoreMultiplier = 100;
        device.tap(370, 300);
        popup(56);
    }

    private void popup(int kind) {
        // Popups show in state 11; purchaseLayer.state tells which kind, and 15 frames pass before
        // the next tap.
        assertTrue(device.until(11, 40));
        assertEquals(kind, device.game().purchaseLayer.state);
        device.frames(15);
    }

    @Test
    public void startShowsSplashThenMenuWithMusic() throws Exception {
        device = new Device(false);
        // No frame has run yet.
        assertEquals(0, device.state());
        assertTrue(device.until(10, 100));
        assertTrue(GameScreen.bgmMenu.isPlaying());
        // No ImageUtil error was logged while reaching the menu.
        assertEquals(0, device.missingAssets());
        assertTrue(device.gpu.drawCalls > 0);
    }

    @Test
    public void dailyRewardIsGrantedAndSaved() throws Exception {
        device = new Device(false);
        assertTrue(device.until(11, 150));
        // Right after start the popup is kind 57 and GameSave.shieldCount is already 1.
        assertEquals(57, device.game().purchaseLayer.state);
        assertEquals(1, GameSave.shieldCount);
        float gold = PhoenixPlaneScene.scoreMultiplier;
        device.frames(15);
        device.tap(240, 700);
        device.frames(20);
        device.tap(240, 700);
        assertTrue(device.until(10, 60));
        assertEquals(gold + 500, PhoenixPlaneScene.scoreMultiplier, 0.1);
        // Zeroing and then loading proves the 500 reached the save, not only memory.
        PhoenixPlaneScene.scoreMultiplier = 0;
        GameSave.load();
        assertEquals(gold + 500, PhoenixPlaneScene.scoreMultiplier, 0.1);
        // Date.getYear counts from 1900, so GameSave.unlockedPlanes must hold the current year.
        assertEquals(1900 + new java.util.Date().getYear(), GameSave.unlockedPlanes);
    }

    @Test
    public void menuStartsAndOpensTheBarAndTheExitDialog() throws Exception {
        menu();
        MenuScreen menu = device.game().menuLayer;
        // (400, 720) opens the bar; the taps at (60, 720), (160, 730), (240, 730) and (320, 730)
        // in other tests use it.
        device.tap(400, 720);
        device.frames(30);
        assertTrue(menu.menuExpanded);
        device.tap(60, 720);
        device.frames(10);
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(exit);
        // After the exit dialog is dismissed, the start button still leads to state 15.
        exit.dismiss();
        device.tap(240, 560);
        assertTrue(device.until(15, 60));
    }

    @Test
    public void challengeModeIsLockedUntilTheTutorialIsDone() throws Exception {
        menu();
        // With the tutorial not done the tap stays in state 10 and only shows a toast.
        device.tap(70, 620);
        device.frames(20);
        assertEquals(10, device.state());
        assertNotNull(ShadowToast.getLatestToast());
        assertFalse(GameSave.challengeMode);
        // At 4 the same tap enters state 15 and sets challengeMode.
        GameSave.highScore = 4;
        device.tap(70, 620);
        assertTrue(device.until(15, 60));
        assertTrue(GameSave.challengeMode);
    }

    @Test
    public void aboutOpensItsTabsAndGoesBack() throws Exception {
        menu();
        device.tap(400, 720);
        device.frames(30);
        device.tap(320, 730);
        assertTrue(device.until(12, 60));
        device.frames(30);
        // (300, 700) and (180, 700) switch showAlt on and off; Back returns to state 10.
        device.tap(300, 700);
        assertTrue(device.game().aboutLayer.showAlt);
        device.tap(180, 700);
        assertFalse(device.game().aboutLayer.showAlt);
        device.back();
        assertTrue(device.until(10, 60));
    }

    @Test
    public void soundSettingsToggleTheMusic() throws Exception {
        menu();
        device.tap(400, 720);
        device.frames(30);
        device.tap(240, 730);
        assertTrue(device.until(14, 60));
        device.frames(30);
        // Each tap flips soundOn and starts or stops the menu music, so two taps return to the
        // start.
        device.tap(240, 400);
        assertFalse(GameScreen.soundOn);
        assertFalse(GameScreen.bgmMenu.isPlaying());
        device.tap(240, 400);
        assertTrue(GameScreen.soundOn);
        assertTrue(GameScreen.bgmMenu.isPlaying());
        device.back();
        assertTrue(device.until(10, 60));
    }

    @Test
    public void rankBoardShowsTheSavedRecords() throws Exception {
        menu();
        // Set only in memory; some step between here and load writes it to the save, since zeroing
        // it and loading gives 9999 back.
        RankBoard.scoreRecords[0][1] = 9999;
        device.tap(400, 720);
        device.frames(30);
        device.tap(160, 730);
        assertTrue(device.until(35, 60));
        device.frames(60);
        device.back();
        assertTrue(device.until(10, 80));
        RankBoard.scoreRecords[0][1] = 0;
        GameSave.load();
        assertEquals(9999, RankBoard.scoreRecords[0][1]);
    }

    @Test
    public void planesAreBoughtWithGoldOrPayment() throws Exception {
        goldPopup();
        // (345, 370) closes the popup without buying: gold stays at 100 and the plane stays
        // locked.
        device.tap(345, 370);
        assertTrue(device.until(15, 60));
        device.frames(20);
        assertEquals(100, PhoenixPlaneScene.scoreMultiplier, 0.1);
        assertFalse(PlaneSelect.unlocked[0]);
        // With 6000 gold the same tap buys the 5000-gold plane, leaving 1000.
        PhoenixPlaneScene.scoreMultiplier = 6000;
        device.tap(370, 300);
        assertTrue(PlaneSelect.unlocked[0]);
        assertEquals(1000, PhoenixPlaneScene.scoreMultiplier, 0.1);
        // A second tap on the bought plane, then a tap on the plane at (370, 580), which stays
        // locked until paying is turned on; frames idle the main looper between steps.
        device.tap(370, 300);
        device.tap(370, 580);
        device.frames(30);
        assertFalse(PlaneSelect.unlocked[2]);
        BillingService.setPaying(true);
        device.tap(370, 580);
        device.frames(30);
        assertTrue(PlaneSelect.unlocked[2]);
        device.tap(400, 750);
        assertTrue(device.until(16, 60));
        // Selection sets Player.playerIndex to 2; freshProcess puts it back to 1.
        assertEquals(2, Player.playerIndex);
    }

    @Test
    public void levelSelectMovesBetweenLevelsAndAsksToUnlockPastTwo() throws Exception {
        menu();
        next(15);
        next(16);
        LevelSelect levels = device.game().levelLayer;
        // Stars on levels 1 and 2 let each tap at (440, 520) move currentLevel one further, to 1
        // and then 2.
        LevelSelect.levelStars[1] = 1;
        LevelSelect.levelStars[2] = 1;
        device.tap(440, 520);
        device.frames(30);
        assertEquals(1, levels.currentLevel);
        device.tap(440, 520);
        device.frames(30);
        assertEquals(2, levels.currentLevel);
        device.tap(400, 750);
        // Continuing from level 2 opens popup kind 10.
        popup(10);
    }

    @Test
    public void upgradesCostGold() throws Exception {
        menu();
        next(15);
        next(16);
        next(17);
        // 600 gold pays for one upgrade of item 0 but not the second tap, which opens popup 56.
        PhoenixPlaneScene.scoreMultiplier = 600;
        int before = UpgradePanel.itemCounts[0];
        device.tap(350, 150);
        device.frames(10);
        assertEquals(before + 1, UpgradePanel.itemCounts[0]);
        assertTrue(PhoenixPlaneScene.scoreMultiplier < 600);
        device.tap(350, 150);
        popup(56);
    }

    @Test
    public void playSpawnsTheLevelsWavesAndTheBossAndScores() throws Exception {
        play();
        PhoenixPlaneScene scene = device.game().progressLayer;
        float x = Player.posX;
        // Actions 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; dragging 60 units right
        // moves Player.posX 60, within 1.
        device.touch(0, 240, 650);
        device.touch(2, 300, 650);
        device.frames(20);
        assertEquals(x + 60, Player.posX, 1);
        int most = 0;
        // Up to 3000 frames while in state 20 and before bossTimer starts, keeping the most
        // enemies active at once.
        for (int i = 0; i < 3000 && device.state() == 20 && PhoenixPlaneScene.bossTimer == 0; i++) {
            device.frames(1);
            most = Math.max(most, EnemyPool.activeCount);
        }
        assertTrue(most >= 3);
        assertTrue(PhoenixPlaneScene.score > 0);
        assertTrue(PhoenixPlaneScene.bossTimer > 0);
        // The boss takes the first enemy slot.
        assertTrue(scene.enemies.sprites[0] instanceof com.a.a.targets.TwinGunBoss);
    }

    @Test
    public void itemWheelSlowsTimeAndItsBombClearsBullets() throws Exception {
        play();
        // Holding still for 120 frames, then lifting the finger, enters state 21 with
        // GameScreen.speed at 0.1.
        device.touch(0, 240, 650);
        device.touch(2, 240, 640);
        device.frames(120);
        device.touch(1, 240, 640);
        assertEquals(21, device.state());
        assertEquals(0.1f, GameScreen.speed, 0.001);
        device.frames(20);
        UpgradePanel.itemCounts[4] = 1;
        // Touching 100 left of and 60 below the player with one bomb uses it: back to state 20,
        // BombEffect active and the count 0.
        device.touch(0, Player.posX - 100, Player.posY + 60);
        assertEquals(20, device.state());
        assertTrue(BombEffect.active);
        assertEquals(0, UpgradePanel.itemCounts[4]);
        device.frames(60);
        device.touch(1, 240, 640);
        device.frames(20);
        // The same touch with no bomb left opens popup kind 52.
        device.touch(0, Player.posX - 100, Player.posY + 60);
        popup(52);
    }

    @Test
    public void weaponPickupsDropAndChangeTheWeapon() throws Exception {
        play();
        PhoenixPlaneScene scene = device.game().progressLayer;
        Player.weaponKind = 0;
        Player.gunLevel = 0;
        device.touch(0, 240, 650);
        device.touch(2, 240, 650);
        // Spawns a single enemy straight above the player; frames run until its pickup appears.
        scene.enemies.spawn(1, Player.posX, 200, 80, 0, 1001);
        for (int i = 0; i < 200 && scene.pickupSet.count == 0; i++) {
            device.frames(1);
        }
        assertEquals(1, scene.pickupSet.count);
        for (int i = 0; i < 300 && scene.pickupSet.count > 0; i++) {
            // Each frame the finger goes to the pickup's offset from the player, measured from the
            // touch-down point (240, 650), so the drag steers the player onto the pickup.
            device.touch(2, 240 + scene.pickupSet.particles[0].x - Player.posX,
                    650 + scene.pickupSet.particles[0].y - Player.posY);
            device.frames(1);
        }
        assertEquals(0, scene.pickupSet.count);
        // Collecting either raises the gun level from 0 or changes the weapon kind.
        assertTrue(Player.gunLevel == 1 || Player.weaponKind != 0);
        // A trail launched sideways turns up when its lifetime runs out and leaves the top.
        MissileTrail trail = new MissileTrail(null, 240, 400, 6, 90, 1);
        for (int i = 0; i < 100; i++) {
            trail.update(scene);
        }
        assertFalse(trail.alive);
    }

    @Test
    public void tutorialStepsAreShownAndSaved() throws Exception {
        menu();
        next(15);
        next(16);
        next(17);
        // With the tutorial not done, the step after state 17 is state 5; each tap at (365, 340)
        // raises GameSave.highScore by one, and after the second play begins.
        next(5);
        device.tap(365, 340);
        device.frames(20);
        assertEquals(1, GameSave.highScore);
        device.tap(365, 340);
        assertTrue(device.until(20, 40));
        assertEquals(2, GameSave.highScore);
    }

    @Test
    public void pauseMenuContinuesAndReturnsToTheMenu() throws Exception {
        play();
        // The pause button at (40, 40) enters state 25 within the two frames of the tap.
        device.tap(40, 40);
        assertEquals(25, device.state());
        device.frames(30);
        // (240, 230) continues into state 20; Back pauses again, and (240, 590) returns to state
        // 10.
        device.tap(240, 230);
        assertTrue(device.until(20, 40));
        device.back();
        assertEquals(25, device.state());
        device.frames(30);
        device.tap(240, 590);
        assertTrue(device.until(10, 80));
    }

    @Test
    public void losingTheLastLifeOffersARevive() throws Exception {
        GameSave.musicOn = true;
        play();
        GameSave.musicOn = true;
        // One life, item 3 at zero, and an enemy spawned on the player lead to state 30; the tap
        // at (240, 490) then reaches result state 31 with passed false.
        PhoenixPlaneScene.playerLives = 1;
        UpgradePanel.itemCounts[3] = 0;
        device.game().progressLayer.enemies.spawn(30, Player.posX, Player.posY, Player.posY, 0, 999);
        assertTrue(device.until(30, 300));
        device.frames(30);
        device.tap(240, 490);
        device.frames(30);
        assertTrue(device.until(31, 100));
        assertFalse(device.game().resultLayer.passed);
    }

    @Test
    public void clearingTheStageGivesStarsGoldAndTheNextLevel() throws Exception {
        play();
        float gold = PhoenixPlaneScene.scoreMultiplier;
        device.game().progressLayer.enemies.spawn(101, 240, 0, 0, 0, 1);
        device.frames(5);
        TextureRegion bossBar = ImageUtil.loadImage("game/ui_boss1.png");
        // An id above 0 means the boss bar was uploaded within those 5 frames.
        assertTrue(bossBar.getTextureId() > 0);
        device.game().progressLayer.player.triggerDeath();
        // After triggerDeath the result screen, state 31, reports passed.
        assertTrue(device.until(31, 400));
        assertTrue(device.game().resultLayer.passed);
        device.frames(200);
        assertTrue(LevelSelect.levelStars[1] > 0);
        assertTrue(PhoenixPlaneScene.scoreMultiplier > gold);
        device.tap(400, 750);
        assertTrue(device.until(15, 100));
        // Leaving the result screen moves stageIndex to 2; freshProcess puts it back to 1.
        assertEquals(2, PhoenixPlaneScene.stageIndex);
        // Leaving the game released the boss bar's texture.
        assertEquals(-1, bossBar.getTextureId());
    }

    @Test
    public void shopSendsGoldPacksToPayment() throws Exception {
        goldPopup();
        // (430, 200) in the gold popup opens state 13.
        device.tap(430, 200);
        assertTrue(device.until(13, 40));
        device.frames(20);
        device.tap(345, 180);
        device.frames(20);
        assertEquals(100, PhoenixPlaneScene.scoreMultiplier, 0.1);
        BillingService.setPaying(true);
        device.tap(345, 180);
        device.frames(20);
        // The paid pack adds 4000 to the 100 gold; loading gives the same 4100 back, so it was
        // saved.
        assertEquals(4100, PhoenixPlaneScene.scoreMultiplier, 0.1);
        PhoenixPlaneScene.scoreMultiplier = 0;
        GameSave.load();
        assertEquals(4100, PhoenixPlaneScene.scoreMultiplier, 0.1);
    }

    @Test
    public void unlockPopupGrantsTheGameOnlyWhenPaid() throws Exception {
        menu();
        // Opens popup kind 10 directly; the tap at (240, 700) returns to state 10 and grants
        // GameSave.musicOn only when paying is on.
        device.game().purchaseLayer.setState(10, 10);
        popup(10);
        device.tap(240, 700);
        assertTrue(device.until(10, 40));
        assertFalse(GameSave.musicOn);
        BillingService.setPaying(true);
        device.game().purchaseLayer.setState(10, 10);
        popup(10);
        device.tap(240, 700);
        assertTrue(device.until(10, 40));
        device.frames(5);
        assertTrue(GameSave.musicOn);
    }

    @Test
    public void pausingTheActivityPausesPlayAndMusic() throws Exception {
        play();
        assertTrue(GameScreen.bgmGame.isPlaying());
        // Pausing the activity moves play to state 25 and stops the game music; resuming restarts
        // the music but keeps state 25, even after Back and 20 frames.
        device.controller.pause();
        assertEquals(25, device.state());
        assertFalse(GameScreen.bgmGame.isPlaying());
        device.controller.resume();
        assertTrue(GameScreen.bgmGame.isPlaying());
        device.back();
        device.frames(20);
        assertEquals(25, device.state());
    }

    @Test
    public void exitDialogFinishesTheActivity() throws Exception {
        menu();
        // Back on the menu shows the exit dialog; its positive button calls System.exit, which the
        // trap turns into the swallowed SecurityException.
        device.back();
        device.frames(10);
        SecurityManager before = Device.trapExit();
        try {
            device.press(DialogInterface.BUTTON_POSITIVE);
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void stagesFromEightOnPlayEndlessWaves() throws Exception {
        play();
        // From stage 8 on, a reset pool still has enemies appear within 600 frames while play
        // stays in state 20.
        PhoenixPlaneScene.stageIndex = 8;
        device.game().progressLayer.enemies.reset();
        int spawned = 0;
        for (int i = 0; i < 600; i++) {
            device.frames(1);
            spawned = Math.max(spawned, EnemyPool.activeCount);
        }
        assertTrue(spawned > 0);
        assertEquals(20, device.state());
    }
}
