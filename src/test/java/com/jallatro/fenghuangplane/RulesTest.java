/*
 * Checks the game rules on a freshly launched Device: the save round trip and its fallback to
 * defaults, number parsing in level files, wave timing, purchase and revive callbacks, and the
 * image cache counted by device.gpu. The game keeps its state in static fields such as GameSave
 * and PhoenixPlaneScene, so values carry over from one test to the next. BillingService.setPaying
 * decides whether a purchase request answers paid. The @After hook turns paying off again after
 * every test.
 */
package com.jallatro.fenghuangplane;

import android.content.Context;

import com.a.a.targets.TwinGunBoss;
import com.jallatro.device.Device;
import com.jallatro.render.GLRenderer;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;
import com.a.a.targets.LevelSpawner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;

import billing.BillingService;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on: saving, level files, waves, purchases and images. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * The paying flag is static, so without this reset a paid answer from one test would carry
     * into later tests.
     */
    @After
    public void unpaid() {
        BillingService.setPaying(false);
    }

    /**
     * Every test starts here and fails at once unless device.until(10, 100) returns true.
     */
    private Device launched() throws Exception {
        Device device = new Device(false);
        assertTrue(device.until(10, 100));
        return device;
    }

    @Test
    public void saveWritesWhatLoadReadsBackAndABrokenFileResetsToDefaults() throws Exception {
        Device device = launched();
        GameSave.highScore = 3;
        GameSave.musicOn = true;
        GameSave.difficulty = 7;
        GameSave.shieldCount = 5;
        PhoenixPlaneScene.scoreMultiplier = 1234.75f;
        UpgradePanel.itemCounts[2] = 4;
        LevelSelect.levelStars[3] = 2;
        PlaneSelect.unlocked[1] = true;
        RankBoard.scoreRecords[7][1] = 777;
        // Save runs once, and then each field is cleared, so the assertions after load can only
        // pass if the values were read back from the file.
        GameSave.save();
        GameSave.highScore = 0;
        GameSave.musicOn = false;
        GameSave.difficulty = 0;
        PhoenixPlaneScene.scoreMultiplier = 0;
        UpgradePanel.itemCounts[2] = 0;
        LevelSelect.levelStars[3] = 0;
        PlaneSelect.unlocked[1] = false;
        RankBoard.scoreRecords[7][1] = 0;
        GameSave.load();
        assertEquals(3, GameSave.highScore);
        assertTrue(GameSave.musicOn);
        assertEquals(7, GameSave.difficulty);
        assertEquals(5, GameSave.shieldCount);
        // The stored 1234.75 comes back as 1234, so the save keeps only the whole part of the
        // multiplier.
        assertEquals(1234, PhoenixPlaneScene.scoreMultiplier, 0.001);
        assertEquals(4, UpgradePanel.itemCounts[2]);
        assertEquals(2, LevelSelect.levelStars[3]);
        assertTrue(PlaneSelect.unlocked[1]);
        assertEquals(777, RankBoard.scoreRecords[7][1]);

        // Six bytes that load can't read as a full save must reset everything to defaults, such as
        // difficulty 3, three bombs in itemCounts[4], and a star only on the first level.
        FileOutputStream out = device.activity.openFileOutput(GameSave.saveFileName, Context.MODE_PRIVATE);
        out.write(new byte[] {0, 0, 0, 9, 0, 0});
        out.close();
        GameSave.load();
        assertEquals(0, GameSave.highScore);
        assertFalse(GameSave.musicOn);
        assertEquals(3, GameSave.difficulty);
        assertEquals(3, UpgradePanel.itemCounts[4]);
        assertArrayEquals(new int[] {1, 0, 0, 0, 0, 0, 0, 0}, LevelSelect.levelStars);
        assertFalse(PlaneSelect.unlocked[1]);

        // With the file deleted, load runs twice and each time sets a planted highScore of 2 back
        // to 0.
        device.activity.deleteFile(GameSave.saveFileName);
        GameSave.highScore = 2;
        GameSave.load();
        assertEquals(0, GameSave.highScore);
        GameSave.highScore = 2;
        GameSave.load();
        assertEquals(0, GameSave.highScore);
    }

    @Test
    public void levelFilesReadNegativeNumbersAndANumberAtTheEnd() throws Exception {
        Device device = launched();
        int[] level = DrawUtil.readNumbersFromAsset("ZL/zl1.txt", device.activity);
        // The expected -40 shows that a minus sign is parsed into a negative number.
        assertArrayEquals(new int[] {3, 90, 3, 40, 1, 120, -40, 80, 0, 1}, java.util.Arrays.copyOf(level, 10));
        int[] last = DrawUtil.readNumbersFromAsset("ZL/zl8.txt", device.activity);
        // 1008 is the last number in zl8.txt, so a number at the very end of the file is still
        // read.
        assertEquals(1008, last[last.length - 1]);
        assertNull(DrawUtil.readNumbersFromAsset("ZL/none.txt", device.activity));
    }

    @Test
    public void spawnerPlaysTheWavesInOrderThenTheBoss() throws Exception {
        Device device = launched();
        EnemyPool pool = device.game().progressLayer.enemies;
        pool.loadAllImages();
        // With countdown 0 and stage index 1, the spawner reads zl1.txt and starts at once.
        PhoenixPlaneScene.stageIndex = 1;
        pool.reset();
        StageScene.countdown = 0;
        LevelSpawner spawner = pool.renderer;
        // The first 39 updates spawn nothing, and the 40th brings the first wave of 3, whose
        // second sprite has level 1001.
        for (int i = 0; i < 39; i++) {
            spawner.update(pool);
        }
        assertEquals(0, EnemyPool.activeCount);
        spawner.update(pool);
        assertEquals(3, EnemyPool.activeCount);
        assertEquals(1001, pool.sprites[1].level);
        // Each later wave waits for the field to clear, then for its own delay (30 in zl1.txt);
        // the boss comes the level's delay (90) after the last wave is cleared.
        int[] counts = {2, 2, 1};
        // A delay of 30 means the wave appears on the 31st call after the field clears. For
        // example, the boss's delay of 90 gives 91 calls.
        int[] waits = {31, 31, 91};
        for (int wave = 0; wave < counts.length; wave++) {
            // Setting activeCount to zero acts as clearing the field. The 200-call cap makes a
            // spawner that stalls fail the assertion instead of looping forever.
            EnemyPool.activeCount = 0;
            int calls = 0;
            while (EnemyPool.activeCount == 0 && calls < 200) {
                spawner.update(pool);
                calls++;
            }
            assertEquals(waits[wave], calls);
            assertEquals(counts[wave], EnemyPool.activeCount);
        }
        assertTrue(pool.sprites[0] instanceof TwinGunBoss);
    }

    @Test
    public void purchaseCodesSendTheirProductsAndGrantOnlyWhenPaid() throws Exception {
        Device device = launched();
        UiPanel panel = device.game().purchaseLayer;
        float gold = PhoenixPlaneScene.scoreMultiplier;
        // Unpaid requests change nothing, and frames(2) lets any callback result apply first.
        panel.onPurchase("8");
        panel.onPurchase("42");
        device.frames(2);
        assertEquals(gold, PhoenixPlaneScene.scoreMultiplier, 0.1);

        BillingService.setPaying(true);
        // Each paid "8" adds 2000 gold, so two make +4000. Then "10" adds 30000 for +34000, "7"
        // adds 5 to GameSave.difficulty, and "11" unlocks planes 0 to 2.
        panel.onPurchase("8");
        panel.onPurchase("8");
        device.frames(2);
        assertEquals(gold + 4000, PhoenixPlaneScene.scoreMultiplier, 0.1);
        panel.onPurchase("10");
        device.frames(2);
        assertEquals(gold + 34000, PhoenixPlaneScene.scoreMultiplier, 0.1);
        int skills = GameSave.difficulty;
        panel.onPurchase("7");
        device.frames(2);
        assertEquals(skills + 5, GameSave.difficulty);
        panel.onPurchase("11");
        device.frames(2);
        assertTrue(PlaneSelect.unlocked[0] && PlaneSelect.unlocked[1] && PlaneSelect.unlocked[2]);

        BillingService.setPaying(false);
        // In panel state 22, code "3" adds 2000 gold (34000 becomes 36000) with paying off and no
        // frame step.
        panel.state = 22;
        panel.onPurchase("3");
        assertTrue(PlaneSelect.unlocked[2]);
        assertEquals(gold + 36000, PhoenixPlaneScene.scoreMultiplier, 0.1);
    }

    @Test
    public void anUnpaidReviveRestartsTheOfferAndAPaidOneRevives() throws Exception {
        Device device = launched();
        ReviveDialog.reset();
        // Result code 1 on the revive product sets the offer back to stage 20. Code 0 revives with
        // 3 lives and one extra bomb.
        ShopPanel.onEvent(1, "CommonResurgence");
        assertEquals(20, ReviveDialog.stage);
        int bombs = UpgradePanel.itemCounts[4];
        ShopPanel.onEvent(0, "CommonResurgence");
        assertEquals(3, PhoenixPlaneScene.playerLives);
        assertEquals(bombs + 1, UpgradePanel.itemCounts[4]);
        float gold = PhoenixPlaneScene.scoreMultiplier;
        // Result code 1 on a gold product grants nothing.
        ShopPanel.onEvent(1, "Buy4000Gold");
        assertEquals(gold, PhoenixPlaneScene.scoreMultiplier, 0.1);
    }

    @Test
    public void imagesAreCachedByPathAndReloadAfterDisposeAndTextLabelsStayBounded() throws Exception {
        Device device = launched();
        TextureRegion digits = ImageUtil.loadImage("shu1.png");
        // The second load for the same path returns the same region, 200 by 24.
        assertSame(digits, ImageUtil.loadImage("shu1.png"));
        assertEquals(200, digits.size.width, 0);
        assertEquals(24, digits.size.height, 0);
        assertNull(ImageUtil.loadImage("no/such.png"));
        assertFalse(ShadowLog.getLogsForTag("ImageUtil").isEmpty());

        // The first draw uploads the texture, which gives it a positive id.
        GLRenderer.getInstance().drawRotatedTexture(digits, 0, 0, 0, 0, 1, 1, 0, -1);
        assertTrue(digits.getTextureId() > 0);
        // Disposing twice, or disposing null, is allowed and leaves the id at -1.
        ImageUtil.disposeImage(digits);
        ImageUtil.disposeImage(digits);
        ImageUtil.disposeImage(null);
        assertEquals(-1, digits.getTextureId());
        int calls = device.gpu.drawCalls;
        // Drawing a disposed region reloads it with a new id and its size kept, at a cost of one
        // draw call. A null region costs none.
        GLRenderer.getInstance().drawRotatedTexture(digits, 0, 0, 0, 0, 1, 1, 0, -1);
        assertEquals(calls + 1, device.gpu.drawCalls);
        assertTrue(digits.getTextureId() > 0);
        assertEquals(200, digits.size.width, 0);
        GLRenderer.getInstance().drawRotatedTexture(null, 0, 0, 0, 0, 1, 1, 0, -1);
        assertEquals(calls + 1, device.gpu.drawCalls);

        int held = device.gpu.textures;
        // 300 distinct labels must add fewer than 260 textures, so label textures do not grow
        // without bound.
        for (int i = 0; i < 300; i++) {
            DrawUtil.drawText("label " + i, 0, 0, 20, 1);
        }
        assertTrue(device.gpu.textures < held + 260);
    }
}
