/*
 * Runs the game's screen state machine. The byte field state chooses which sub-screen tick
 * advances, render draws and handleTouch or handleBackKey feeds with input. Each sub-screen gets
 * this object in its constructor and changes screens by writing its state field, for example
 * through owner, game or engine references. The overlay states 5, 11, 21 and 25 draw the screen
 * beneath them before drawing themselves. Static fields hold the music players, sound pool, shake
 * values and pulse values, which are created during the splash countdown in tick, so playEvent and
 * the music calls depend on that countdown having passed frame 5.
 */
package com.jallatro.fenghuangplane;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.jallatro.fenghuangplanemod.R;
import com.jallatro.render.Config;
import com.jallatro.render.GLRenderer;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 游戏主画面, 包含游戏状态机的更新、渲染与输入处理.
 */
public final class GameScreen {

    // ══════ 背景音乐 ══════
    public static MediaPlayer bgmMenu;// 主菜单
    /**
     * These players stay null until tick's splash countdown reaches 5, where each one is created
     * from a raw resource; the menu, game and boss tracks are set to loop.
     */
    public static MediaPlayer bgmGame;// 游戏
    public static MediaPlayer bgmBoss;// BOSS
    /**
     * The win and loss clips are created with looping turned off, so each start plays them once.
     */
    public static MediaPlayer sfxWin;
    public static MediaPlayer sfxLost;

    // ══════ 音效播放 ══════
    public static AudioManager audioManager;
    /**
     * Created on the same splash frame as audioManager; playSound reads the music-stream volume
     * from audioManager and plays the chosen slot through this pool at that volume.
     */
    public static SoundPool soundPool;// 音效播放

    // ══════ 画笔 ══════
    public static Paint paint;

    // ══════ 随机数 ══════
    public static Random random = new Random();

    // ══════ 音效开关 ══════
    public static boolean soundOn = true;

    // ══════ 音乐状态 ══════
    public static int musicState = 0; // 1=正在播放主菜单音乐

    public static boolean itemWheelEnabled = true; // lifting the finger in a run opens the item wheel
    /**
     * The in-game menu's resume branch in tick puts this back to 1.0 before returning to play.
     */
    public static float speed = 1.0f; // 默认速率

    // ══════ 受伤闪烁与抖动 ══════
    public static boolean shaking = false;
    /**
     * Used only while shaking is false: each tick decrements it and alternates a 2-unit horizontal
     * offset until it reaches zero. When shaking is true, a 5-unit shake driven by shakePhase is
     * used instead.
     */
    public static int shakeFrames = 0;

    // ══════ 闪烁动画参数 ══════
    public static int pulseAlpha = 255;
    /**
     * Each tick adds this step to pulseAlpha and flips its sign at the bounds, so pulseAlpha
     * bounces between 100 and 255 in steps of 15; for example, 245 + 15 = 260 is clamped to 255
     * and the step becomes -15.
     */
    public static int pulseStep = 15;

    /**
     * Indexed by playSound's argument and filled by soundPool.load on splash frame 5; playEvent
     * maps its event IDs 0–11 onto these slots.
     */
    public static int[] soundIds = new int[13];// 13个音源的音效的ID

    Resources resources;

    // ══════ 状态机 ══════
    public byte state = 0;
    int pendingState = 0;
    /**
     * Cycles 0 through 3 while shaking is true; phases 0 and 1 push the view to +5 and phases 2
     * and 3 to -5, so the screen moves in two-frame steps.
     */
    int shakePhase = 0;

    // ══════ 主要场景子对象 ══════
    MenuScreen menuLayer;
    PlaneSelect planeLayer;
    LevelSelect levelLayer;
    UpgradePanel upgradeLayer;
    PhoenixPlaneScene progressLayer;
    /**
     * Drives state 25, the in-game menu; its selected field is the menu's phase and flashTimer its
     * frame counter, both advanced in tick.
     */
    HudMenu transitionLayer;
    MusicPanel musicLayer;
    ReviveDialog reviveLayer;
    /**
     * When tutorial stages 2–4 close, tick replays the saved tap point into this panel's onTouch,
     * so that tap also acts on the item panel.
     */
    public ItemPanel weaponLayer;
    RankBoard rankLayer;
    ResultScreen resultLayer;
    ShopPanel shopLayer;
    /**
     * Pop-up panel for state 11; its open and close animation lives in the static fields
     * UiPanel.animTimer (phase) and UiPanel.animPhase (frame count), not in this instance.
     */
    UiPanel purchaseLayer;
    HudPanel aboutLayer;
    /**
     * Tutorial overlay for state 5; its nested state object holds phase, stage, timers, the tap
     * pivot and mode, the screen to return to, all advanced by tick and handleTouch.
     */
    public TeachingPanel specialLayer;

    // ══════ Logo 与逐渐显示 ══════
    TextureRegion logo;
    TextureRegion logo2;
    /**
     * Starts at 255 with a step of 20; tick bounces it between 0 and 255 in the same way it
     * bounces pulseAlpha.
     */
    int fadeAlpha;
    int fadeStep;
    /**
     * Splash countdown that starts at 20. Each resumed tick decrements it: images load at 8, audio
     * at 5, saved data at 3, and menu music starts at 2. Touch, back and rendering leave the
     * splash only once it has reached 0.
     */
    int introTimer;

    // ══════════════════════════════════════════
    //  构造器 (onCreate)
    // ══════════════════════════════════════════

    public GameScreen() {
        // Replaces the generator already made by the static initializer; playEvent and the other
        // static users draw from whichever instance is current.
        random = new Random();
        Config.setSlowFrameRate();
        Config.enableFpsLog();
        Config.setBlueClearColor();

        // Each sub-screen receives this object, so the overlay cases below can reach back through
        // fields such as owner, game and engine to draw or switch other layers.
        menuLayer = new MenuScreen(this);
        planeLayer = new PlaneSelect(this);
        levelLayer = new LevelSelect(this);
        upgradeLayer = new UpgradePanel(this);
        progressLayer = new PhoenixPlaneScene(this);
        transitionLayer = new HudMenu(this);
        musicLayer = new MusicPanel(this);
        reviveLayer = new ReviveDialog(this);
        weaponLayer = new ItemPanel(this);
        rankLayer = new RankBoard(this);
        resultLayer = new ResultScreen(this);
        shopLayer = new ShopPanel(this);
        purchaseLayer = new UiPanel(this);
        aboutLayer = new HudPanel(this);
        specialLayer = new TeachingPanel(this);

        // The splash logo is loaded here instead of in tick's staged loading, because state 0
        // draws it from the very first frame.
        logo = ImageUtil.loadImage("logo.jpg");
        logo2 = ImageUtil.loadImage("logo2.png");

        // The fade begins fully opaque and moving down by 20 per tick, while state 0 holds the
        // splash for the 20-frame introTimer countdown.
        fadeAlpha = 255;
        fadeStep = 20;
        state = 0;
        introTimer = 20;
    }

    /**
     * 按事件播放音效
     * @param soundId 事件ID
     */
    public static void playEvent(int soundId) {
        // Most event IDs play the slot one above them. Event 0 picks slot 0 or 1 with even odds.
        // Events 8, 9 and 10 play slots 9, 10 and 11 only 50%, 40% and 20% of the time. Event 11
        // plays slot 12, and any other ID is silent.
        if (soundOn) {
            switch (soundId) {
                case 0:
                    // nextFloat is uniform in [0, 1), so the test below 0.5 picks slot 0 about
                    // half the time; the break inside the if skips the fallback to slot 1.
                    if (random.nextFloat() < 0.5) {
                        playSound(0);
                        break;
                    }
                    playSound(1);
                    break;
                case 1: playSound(2); break;
                case 2: playSound(3); break;
                case 3: playSound(4); break;
                case 4: playSound(5); break;
                case 5: playSound(6); break;
                case 6: playSound(7); break;
                case 7: playSound(8); break;
                case 8:
                    if (random.nextFloat() < 0.5) { playSound(9); }
                    break;
                case 9:
                    if (random.nextFloat() < 0.4) { playSound(10); }
                    break;
                case 10:
                    if (random.nextFloat() < 0.2) { playSound(11); }
                    break;
                case 11: playSound(12); break;
                default:
                    break;
            }
        }
    }

    // ══════════════════════════════════════════
    //  状态机渲染 (renderState)
    // ══════════════════════════════════════════

    /** 按状态机当前层渲染 */
    private void renderState(int state) {
        // Each case draws one screen. Fade arguments of the form counter * 25 + 5 turn a 0–10
        // counter into an alpha of 5–255; for example, a counter of 4 gives 105.
        switch (state) {

            // 状态 0: 闪屏
            case 0:
                GLRenderer.getInstance().fillScreen(-1);
                DrawUtil.drawSpriteAt(logo, 150.0F, 350.0F, -1);
                // Rendering can also leave the splash: once introTimer has reached 0, the next
                // frame resets the menu layer without waiting for input.
                if (introTimer <= 0) {
                    menuLayer.reset();
                }
                break;

            // 状态 5: 教程, 叠加在目标界面之上
            case 5: {
                // Draws the screen stored in mode underneath by calling renderState recursively;
                // mode must not be 5, or the recursion would never end.
                TeachingPanel teaching = specialLayer;
                teaching.state.engine.renderState(teaching.state.mode);
                // Phases 0 and 10 are the tutorial's open and close animations and phase 1 is its
                // steady display; any other phase draws only the screen underneath.
                switch (teaching.state.phase) {
                    case 0:
                    case 10:
                        GLRenderer.getInstance().fillScreen(teaching.state.subTimer * 0);
                        teaching.draw();
                        break;
                    case 1:
                        GLRenderer.getInstance().fillScreen(0);
                        teaching.draw();
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 10: 主菜单
            case 10: {
                MenuScreen menu = menuLayer;
                // The about (12), shop (13) and result (31) screens also call onFrame(255) and
                // then drawBackdrop on the menu layer, so the menu backdrop serves as their
                // background.
                menu.onFrame(255);
                menu.drawBackdrop();
                // menuState 0 fades in as tick raises item from 0 toward 10, and menuState 10
                // fades out as item drops by 2 from 10; both draw the menu at item * 25 + 5.
                switch (menu.menuState) {
                    case 0:
                    case 10:
                        menu.draw(menu.item * 25 + 5);
                        break;
                    case 1:
                        menu.draw(255);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 11: 弹出面板, 叠加在来源界面之上
            case 11: {
                UiPanel panel = purchaseLayer;
                // The panel sits over the screen stored in its mode, drawn here through the static
                // UiPanel.game reference.
                UiPanel.game.renderState(panel.mode);
                // animTimer 0 is the opening, 1 is fully shown and 10 is closing; animPhase is the
                // frame count. At animPhase 5 the screen is dimmed by 150 and the panel drawn at
                // 250. The closing phase 11 falls to default, so only the screen underneath is
                // drawn.
                switch (UiPanel.animTimer) {
                    case 0:
                    case 10:
                    case 56:
                    case 57:
                    case 58:
                        GLRenderer.getInstance().fillScreen(UiPanel.animPhase * 30);
                        panel.draw(UiPanel.animPhase * 50);
                        break;
                    case 1:
                        GLRenderer.getInstance().fillScreen(150);
                        panel.draw(255);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 12: 关于界面
            case 12: {
                HudPanel about = aboutLayer;
                // The about screen draws the menu backdrop through its owner reference and fades
                // with the same timer * 25 + 5 rule as the menu.
                about.owner.menuLayer.onFrame(255);
                about.owner.menuLayer.drawBackdrop();
                switch (about.mode) {
                    case 0:
                    case 10:
                        about.draw(about.timer * 25 + 5);
                        break;
                    case 1:
                        about.draw(255);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 13: 商店界面
            case 13: {
                ShopPanel shop = shopLayer;
                shop.game.menuLayer.onFrame(255);
                shop.game.menuLayer.drawBackdrop();
                // shop.state is the phase (0 opening, 1 idle, 10 closing), and shop.stage is its
                // 0–10 fade counter.
                switch (shop.state) {
                    case 0:
                    case 10:
                        shop.render(shop.stage * 25 + 5);
                        break;
                    case 1:
                        shop.render(255);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 14: 音乐设置界面
            case 14:
                // States 14–17, 20, 30 and 35 are drawn entirely by their own layer, with no
                // shared backdrop or fade handled here.
                musicLayer.render();
                break;

            // 状态 15: 飞机选择界面
            case 15:
                planeLayer.draw();
                break;

            // 状态 16: 关卡选择/缩略图
            case 16:
                levelLayer.draw();
                break;

            // 状态 17: 升级界面
            case 17:
                upgradeLayer.render();
                break;

            // 状态 20: 游戏主流程
            case 20:
                progressLayer.render();
                break;

            // 状态 21: 道具界面, 叠加在游戏画面之上
            case 21: {
                ItemPanel items = weaponLayer;
                // The running game is drawn first and then dimmed through onFrame: by timer * 18
                // (0–162) while opening or closing, and by a fixed 180 in states 1 and 20.
                items.game.progressLayer.render();
                switch (items.state) {
                    case 0:
                    case 10:
                        items.game.menuLayer.onFrame(items.timer * 18);
                        items.draw(items.timer * 25 + 5);
                        break;
                    case 1:
                        items.game.menuLayer.onFrame(180);
                        items.draw(255);
                        break;
                    // tick switches the item panel into state 20 when GameSave.highScore is 2, 3
                    // or 4, to check for a tutorial step; it is drawn the same way as the idle
                    // state 1.
                    case 20:
                        items.game.menuLayer.onFrame(180);
                        items.draw(255);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 25: 游戏中菜单, 叠加在游戏画面之上
            case 25: {
                HudMenu hud = transitionLayer;
                // The in-game menu also draws the game underneath, but tick's state 25 branch does
                // not update it, so the game stays frozen while the menu is open.
                hud.engine.progressLayer.render();
                switch (hud.selected) {
                    case 0:
                    case 10:
                        hud.engine.menuLayer.onFrame(hud.flashTimer * 18);
                        hud.draw(hud.flashTimer * 25 + 5);
                        break;
                    case 1:
                        hud.engine.menuLayer.onFrame(180);
                        hud.draw(255);
                        break;
                    case 20:
                    case 30:
                        // In the 20 and 30 closes, the dimming and the menu fade move in opposite
                        // directions: at flashTimer 0 the dimming is 185 and the menu alpha 255,
                        // and at flashTimer 10 the dimming is 255 and the alpha 5.
                        hud.engine.menuLayer.onFrame(hud.flashTimer * 7 + 185);
                        hud.draw((10 - hud.flashTimer) * 25 + 5);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 30: 复活界面
            case 30:
                reviveLayer.draw();
                break;

            // 状态 31: 结算界面
            case 31: {
                ResultScreen battle = resultLayer;
                // Entering the result screen stops the 5-unit shake; a running shakeFrames wobble
                // can still play out in tick.
                shaking = false;
                // battle.state is the phase: 0 opening, 1 shown, 10 closing, and 20–22 the
                // bonus-star sequence. subState is the phase's frame counter.
                switch (battle.state) {
                    case 0:
                    case 10:
                        battle.game.menuLayer.onFrame(255);
                        battle.game.menuLayer.drawBackdrop();
                        battle.draw(battle.subState * 25 + 5);
                        break;
                    case 1:
                        battle.game.menuLayer.onFrame(255);
                        battle.game.menuLayer.drawBackdrop();
                        battle.draw(255);
                        // On a passed stage all three star slots are drawn at rest: the first
                        // bonusCount with starOne and the rest with starThree, then the title
                        // frame on top.
                        if (battle.passed) {
                            for (int k = 0; k < 3; k++) {
                                if (k < battle.bonusCount) {
                                    DrawUtil.drawSprite(battle.starOne, battle.rowX[k], battle.rowY[k],
                                            64.0F, 64.0F, battle.rowScale[k], battle.rowScale[k], -1);
                                } else {
                                    DrawUtil.drawSprite(battle.starThree, battle.rowX[k], battle.rowY[k],
                                            64.0F, 64.0F, battle.rowScale[k], battle.rowScale[k], -1);
                                }
                            }
                            DrawUtil.drawSpriteAt(battle.titleFrame, 61.5F, 0.0F, -1);
                        }
                        break;
                    case 20:
                        // State 20 draws the last game frame and fades the menu backdrop and panel
                        // in over it, both at subState * 25 + 5.
                        battle.game.progressLayer.render();
                        battle.game.menuLayer.onFrame(battle.subState * 25 + 5);
                        battle.game.menuLayer.drawBackdrop();
                        battle.draw(battle.subState * 25 + 5);
                        break;
                    case 21: {
                        battle.game.menuLayer.onFrame(255);
                        battle.game.menuLayer.drawBackdrop();
                        battle.draw(255);
                        // Stars below index selected have already been revealed and are drawn at
                        // rest; the star at index selected is animated below.
                        for (int k = 0; k < battle.selected; k++) {
                            if (k < battle.bonusCount) {
                                DrawUtil.drawSprite(battle.starOne, battle.rowX[k], battle.rowY[k],
                                        64.0F, 64.0F, battle.rowScale[k], battle.rowScale[k], -1);
                            } else {
                                DrawUtil.drawSprite(battle.starThree, battle.rowX[k], battle.rowY[k],
                                        64.0F, 64.0F, battle.rowScale[k], battle.rowScale[k], -1);
                            }
                        }
                        int current = battle.selected;
                        if (current < battle.bonusCount) {
                            // 当前图标由大缩小落下
                            float grow = 1.0F + (10 - battle.subState) / 3.0F;
                            DrawUtil.drawSprite(battle.starOne, battle.rowX[current], battle.rowY[current],
                                    64.0F, 64.0F, grow * battle.rowScale[current], grow * battle.rowScale[current],
                                    battle.subState * 25 + 5 | 0xffffff00);
                            // The earned star has been drawn, so this break skips the
                            // unearned-star drawing below.
                            break;
                        }
                        // An unearned star instead grows from zero to full scale as subState
                        // rises, while the eighth argument falls from 100 to 0; at subState 5 it
                        // is drawn at half scale with 50.
                        DrawUtil.drawTransformed(battle.starThree, battle.rowX[current], battle.rowY[current],
                                64.0F, 64.0F, battle.rowScale[current] * battle.subState / 10.0F,
                                battle.rowScale[current] * battle.subState / 10.0F,
                                100 - battle.subState * 10, battle.subState * 25 + 5 | 0xffffff00);
                        break;
                    }
                    case 22:
                        battle.game.menuLayer.onFrame(255);
                        battle.game.menuLayer.drawBackdrop();
                        battle.draw(255);
                        for (int k = 0; k < 3; k++) {
                            if (k < battle.bonusCount) {
                                DrawUtil.drawSprite(battle.starOne, battle.rowX[k], battle.rowY[k],
                                        64.0F, 64.0F, battle.rowScale[k], battle.rowScale[k], -1);
                            } else {
                                DrawUtil.drawSprite(battle.starThree, battle.rowX[k], battle.rowY[k],
                                        64.0F, 64.0F, battle.rowScale[k], battle.rowScale[k], -1);
                            }
                        }
                        // The title frame settles in: the x scale is 3 - subState / 2.5 and the y
                        // scale subState / 5. At subState 5, the value at which tick leaves state
                        // 22, both scales reach 1 and the fade reaches 255.
                        DrawUtil.drawSprite(battle.titleFrame, 61.5F, 0.0F, 79.0F, 38.0F,
                                3.0F - battle.subState / 2.5F, battle.subState / 5.0F,
                                battle.subState * 50 + 5 | 0xffffff00);
                        break;
                    default:
                        break;
                }
                break;
            }

            // 状态 35: 排行榜
            case 35:
                rankLayer.draw();
                break;

            default:
                break;
        }
    }

    /**
     * 播放音效
     * @param soundIndex 音效ID
     */
    private static void playSound(int soundIndex) {
        // soundOn is checked again so that direct calls are muted too, and indexes outside 0–12
        // are ignored. audioManager and soundPool exist only after splash frame 5, so calls must
        // come after that. The sound plays once (loop 0) at normal rate with priority 1, using the
        // music-stream volume for both channels.
        if (soundOn && soundIndex >= 0 && soundIndex < soundIds.length) {
            int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            soundPool.play(soundIds[soundIndex], volume, volume, 1, 0, 1.0F);
        }
    }

    // ══════════════════════════════════════════
    //  渲染 (onDraw)
    // ══════════════════════════════════════════

    public final void render() {
        // Drawing depends only on state and the counters tick advances, so without tick running,
        // every fade and blink stays frozen.
        renderState(state);
    }

    // ══════════════════════════════════════════
    //  输入 (handleTouch / handleBackKey)
    // ══════════════════════════════════════════

    /** 返回键处理 */
    public final boolean handleBackKey(int keyCode) {
        boolean handled;
        // Back is turned into a synthetic tap, so each layer's own touch handling decides what
        // back does. Menu-style screens get (60, 750), play and the item panel get (25, 25), and
        // the revive dialog gets (400, 230). State 25 and unlisted states such as 5 and 11 consume
        // back without any action; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (state) {
                case 0:
                    if (introTimer <= 0) {
                        menuLayer.reset();
                    }
                    break;
                case 10:
                    menuLayer.onTouch(60.0F, 750.0F);
                    break;
                case 12:
                    aboutLayer.onTouch(60.0F, 750.0F);
                    break;
                case 13:
                    shopLayer.onTouch(60.0F, 750.0F);
                    break;
                case 14:
                    musicLayer.onTouch(60.0F, 750.0F);
                    break;
                case 15:
                    planeLayer.onTouch(60.0F, 750.0F);
                    break;
                case 16:
                    levelLayer.onTouch(60.0F, 750.0F);
                    break;
                case 17:
                    upgradeLayer.onTouch(60.0F, 750.0F);
                    break;
                case 20:
                    progressLayer.onTouch(25.0F, 25.0F);
                    break;
                case 21:
                    weaponLayer.onTouch(25.0F, 25.0F);
                    break;
                case 25:
                    break;
                case 30:
                    reviveLayer.onTouch(400.0F, 230.0F);
                    break;
                case 31:
                    resultLayer.onTouch(60.0F, 750.0F);
                    break;
                case 35:
                    rankLayer.onTouch(60.0F, 750.0F);
                    break;
                default:
                    break;
            }
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /** 处理触摸事件, 支持点击、滑动 */
    public final boolean handleTouch(MotionEvent event) {
        float tx = event.getX();
        float ty = event.getY();

        // 坐标转换到 480x800 的逻辑坐标
        if (480 != MID.screenWidth || 800 != MID.screenHeight) {
            // Scales raw pixels into the 480 × 800 layout that every hit box uses; for example, on
            // a 720 × 1280 screen a touch at (360, 640) becomes (240, 400). The screen width and
            // height must be non-zero.
            tx = tx * 480.0F / MID.screenWidth;
            ty = ty * 800.0F / MID.screenHeight;
        }

        // 按下
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Most screens act on touch-down. The tutorial (5) and pop-up (11) hit boxes are
            // tested directly here instead of in their layers.
            switch (state) {
                case 0:
                    if (introTimer <= 0) {
                        menuLayer.reset();
                    }
                    break;
                case 5: // 教程
                    // Taps count only while the tutorial is fully shown (phase 1). A hit sets
                    // phase 10 with subTimer 5, and tick then runs a five-frame close before
                    // deciding where to go.
                    if (specialLayer.state.phase == 1) {
                        switch (specialLayer.state.stage) {
                            case 0:
                                // Stages 0 and 1 share the box x 320–410, y 300–375. delay records
                                // which of them closed (1 or 2), and tick skips the slide-out only
                                // when delay is 1.
                                if (tx > 320 && tx < 410 && ty > 300 && ty < 375) {
                                    specialLayer.state.slideStep = 10;
                                    specialLayer.state.subTimer = 5;
                                    specialLayer.state.phase = 10;
                                    specialLayer.state.delay = 1;
                                }
                                break;
                            case 1:
                                if (tx > 320 && tx < 410 && ty > 300 && ty < 375) {
                                    specialLayer.state.slideStep = 10;
                                    specialLayer.state.subTimer = 5;
                                    specialLayer.state.phase = 10;
                                    specialLayer.state.delay = 2;
                                }
                                break;
                            case 2: // 点击玩家飞机上方区域
                                // Stages 2–4 use regions measured from the player's position;
                                // stage 2 wants a tap 48–170 above the plane and within 65 on
                                // either side. The tap is saved in pivotX and pivotY so tick can
                                // replay it into the item panel.
                                if (ty < Player.posY - 48 && ty > Player.posY - 170
                                        && tx > Player.posX - 65 && tx < Player.posX + 65) {
                                    specialLayer.state.slideStep = 10;
                                    specialLayer.state.pivotX = tx;
                                    specialLayer.state.pivotY = ty;
                                    specialLayer.state.subTimer = 5;
                                    specialLayer.state.phase = 10;
                                }
                                break;
                            case 3: // 点击玩家飞机右下区域
                                // Stage 3 box: up to 130 below the plane's y, and 42–170 to the
                                // right of its x.
                                if (ty < Player.posY + 130 && ty > Player.posY
                                        && tx > Player.posX + 42 && tx < Player.posX + 170) {
                                    specialLayer.state.slideStep = 10;
                                    specialLayer.state.pivotX = tx;
                                    specialLayer.state.pivotY = ty;
                                    specialLayer.state.subTimer = 5;
                                    specialLayer.state.phase = 10;
                                }
                                break;
                            case 4: // 点击玩家飞机左下区域
                                // Stage 4 box: up to 130 below the plane's y, and 10–140 to the
                                // left of its x.
                                if (ty < Player.posY + 130 && ty > Player.posY
                                        && tx > Player.posX - 140 && tx < Player.posX - 10) {
                                    specialLayer.state.slideStep = 10;
                                    specialLayer.state.pivotX = tx;
                                    specialLayer.state.pivotY = ty;
                                    specialLayer.state.subTimer = 5;
                                    specialLayer.state.phase = 10;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 10: // 主菜单
                    menuLayer.onTouch(tx, ty);
                    break;
                case 11: { // 弹出面板
                    UiPanel window = this.purchaseLayer;
                    // Pop-up taps count only while the panel is fully open (animTimer 1). A hit
                    // usually sets animPhase to 5 and animTimer to 10, which starts the five-frame
                    // close in tick; tick then acts on window.state.
                    if (UiPanel.animTimer == 1) {
                        switch (window.state) {
                            case 0:
                                if (tx > 320 && ty > 180 && tx < 420 && ty < 260) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                // The two lower boxes close the panel and open a pay dialog, each
                                // with its own string resource and option number, 4 or 5.
                                if (tx > 140 && ty > 280 && tx < 340 && ty < 430) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.showPayDialog(R.string.S04, 4);
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 140 && ty > 440 && tx < 340 && ty < 620) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.showPayDialog(R.string.S05, 5);
                                    playEvent(1);
                                }
                                break;
                            case 10:
                                // Kind 10 records the choice in toggleState: 0 for the top-right
                                // corner and 1 for the lower button. When the close finishes, tick
                                // calls onPurchase("1") only if toggleState is 1.
                                if (tx > 400 && ty < 80) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.toggleState = 0;
                                    playEvent(1);
                                    break;
                                }
                                if (tx < 360 && tx > 120 && ty > 620 && ty < 760) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.toggleState = 1;
                                    playEvent(1);
                                }
                                break;
                            case 20:
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                                if (tx > 320 && ty > 180 && tx < 420 && ty < 260) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                // The lower button builds an AlertDialog on the activity with a
                                // white 18-size TextView body and leaves the pop-up open;
                                // DefaultPayListener handles the confirm button, and the cancel
                                // button has no listener. The top-right box closes without a
                                // dialog.
                                if (tx > 140 && ty > 520 && tx < 340 && ty < 680) {
                                    TextView textView = new TextView(MID.instance);
                                    textView.setText(MID.resources.getString(R.string.S03));
                                    textView.setTextSize(18.0f);
                                    textView.setTextColor(-1);
                                    AlertDialog.Builder dialog = new AlertDialog.Builder(MID.instance);
                                    dialog.setTitle("确认支付").setView(textView)
                                            .setNegativeButton("取消", null);
                                    dialog.setPositiveButton("确定", new DefaultPayListener(window));
                                    dialog.show();
                                    playEvent(1);
                                }
                                break;
                            case 30:
                            case 40:
                            case 41:
                            case 42:
                                // These kinds close on a tap anywhere.
                                UiPanel.animPhase = 5;
                                UiPanel.animTimer = 10;
                                playEvent(1);
                                break;
                            case 50:
                                // Kinds 50–55 share one layout: the small top-right box only
                                // closes, and the lower button triggers a command or purchase. In
                                // 52 and 53 the lower button buys without closing the panel.
                                if (tx > 380 && ty > 280 && tx < 450 && ty < 350) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 140 && ty > 410 && tx < 340 && ty < 520) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    PlaneSelect.onCommand("2");
                                    playEvent(1);
                                }
                                break;
                            case 51:
                                if (tx > 380 && ty > 220 && tx < 450 && ty < 290) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 140 && ty > 530 && tx < 340 && ty < 640) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.onPurchase("11");
                                    playEvent(1);
                                }
                                break;
                            case 52:
                                if (tx > 380 && ty > 220 && tx < 450 && ty < 290) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 140 && ty > 530 && tx < 340 && ty < 640) {
                                    window.onPurchase("6");
                                    playEvent(1);
                                }
                                break;
                            case 53:
                                if (tx > 380 && ty > 220 && tx < 450 && ty < 290) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 140 && ty > 530 && tx < 340 && ty < 640) {
                                    window.onPurchase("7");
                                    playEvent(1);
                                }
                                break;
                            case 55:
                                if (tx > 380 && ty > 280 && tx < 450 && ty < 350) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 140 && ty > 410 && tx < 340 && ty < 520) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    ShopPanel.purchaseByKey("6");
                                    playEvent(1);
                                }
                                break;
                            case 56:
                                // This region is tested first, so the strip x 380–420, y 320–340,
                                // where it overlaps the second box, reopens the shop with the
                                // pop-up's mode and closes with toggleState 0. The second box
                                // closes with toggleState 1, which tick turns into a purchase.
                                if (tx > 380 && ty < 340) {
                                    UiPanel.game.shopLayer.reset(window.mode);
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.toggleState = 0;
                                    playEvent(1);
                                    break;
                                }
                                if (tx < 420 && tx > 270 && ty > 320 && ty < 420) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.toggleState = 1;
                                    playEvent(1);
                                }
                                break;
                            case 57:
                                // A tap on the slider box sets slideStarted. Once the panel
                                // reports slideDone, any tap pays the reward and closes. The
                                // reward depends on GameSave.shieldCount, the 1–7 day streak
                                // counted by the main menu's daily check.
                                if (tx > 130 && ty > 660 && tx < 350 && ty < 728) {
                                    window.slideStarted = true;
                                }
                                if (window.slideDone) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.toggleState = 0;
                                    // 按连续登录天数发放奖励
                                    switch (GameSave.shieldCount) {
                                        case 1:
                                            // Days 1, 3, 5 and 6 add 500, 800, 1200 and 1500 to
                                            // scoreMultiplier. Days 2 and 4 add items (index 4,
                                            // and on day 4 also index 3) and increment
                                            // GameSave.difficulty.
                                            PhoenixPlaneScene.scoreMultiplier += 500.0f;
                                            break;
                                        case 2:
                                            UpgradePanel.itemCounts[4]++;
                                            GameSave.difficulty++;
                                            break;
                                        case 3:
                                            PhoenixPlaneScene.scoreMultiplier += 800.0f;
                                            break;
                                        case 4:
                                            UpgradePanel.itemCounts[3]++;
                                            UpgradePanel.itemCounts[4]++;
                                            GameSave.difficulty++;
                                            break;
                                        case 5:
                                            PhoenixPlaneScene.scoreMultiplier += 1200.0f;
                                            break;
                                        case 6:
                                            PhoenixPlaneScene.scoreMultiplier += 1500.0f;
                                            break;
                                        case 7:
                                            // Day 7 adds one item at the panel's randomIndex and
                                            // its bonusAmount to scoreMultiplier; since the streak
                                            // caps at 7, this repeats on every later consecutive
                                            // day.
                                            UpgradePanel.itemCounts[window.randomIndex]++;
                                            PhoenixPlaneScene.scoreMultiplier += (float) window.bonusAmount;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Saving here stores the reward before the close animation
                                    // starts.
                                    GameSave.save();
                                }
                                break;
                            case 58:
                                // Kind 58 has two buttons in one row: the left one closes the
                                // pop-up, and the right one finishes the activity and ends the
                                // process.
                                if (tx > 90 && ty > 379 && tx < 216 && ty < 420) {
                                    UiPanel.animPhase = 5;
                                    UiPanel.animTimer = 10;
                                    window.toggleState = 0;
                                    playEvent(1);
                                    break;
                                }
                                if (tx > 263 && ty > 379 && tx < 389 && ty < 420) {
                                    MID.instance.finish();
                                    System.exit(0);
                                    playEvent(1);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
                case 12: // 关于界面
                    aboutLayer.onTouch(tx, ty);
                    break;
                case 13: // 商店界面
                    shopLayer.onTouch(tx, ty);
                    break;
                case 14: // 音乐界面
                    musicLayer.onTouch(tx, ty);
                    break;
                case 15: // 飞机选择界面
                    planeLayer.onTouch(tx, ty);
                    break;
                case 16: // 缩略图片界面
                    levelLayer.onTouch(tx, ty);
                    break;
                case 17: // 升级界面
                    upgradeLayer.onTouch(tx, ty);
                    break;
                case 20: // 游戏过程中
                    progressLayer.onTouch(tx, ty);
                    break;
                case 21: // 道具界面
                    weaponLayer.onTouch(tx, ty);
                    break;
                case 25:
                    break;
                case 30: // 复活或者重新开始
                    reviveLayer.onTouch(tx, ty);
                    break;
                case 31: // 结算
                    resultLayer.onTouch(tx, ty);
                    break;
                case 35: // 排行榜
                    rankLayer.onTouch(tx, ty);
                    break;
                default:
                    break;
            }
        }
        // 弹起
        else if (event.getAction() == MotionEvent.ACTION_UP) {
            // On release, plane select, level select and play each hand off to their own release
            // handler. State 21 and every unlisted state return true at once; states 13 and 25
            // fall through to the shared return.
            switch (state) {
                case 13:
                    break;
                case 15: // 飞机选择界面
                    PlaneSelect.onEnter();
                    return true;
                case 16: // 缩略图片界面
                    levelLayer.releaseSwipe();
                    return true;
                case 20: // 游戏过程中
                    progressLayer.onLose();
                    return true;
                case 21:
                    return true;
                case 25: { // 游戏中菜单
                    HudMenu hud = transitionLayer;
                    switch (hud.selected) {
                        case 1:
                            // The in-game menu picks its option on release, only when idle
                            // (flashTimer 0) and inside x 60–420, y 190–670. Rows are 120 high
                            // from y 190, so y 250 gives 0 and y 500 gives 2. flashTimer 4 then
                            // delays tick's action for four frames.
                            if (hud.flashTimer == 0 && tx > 60 && tx < 420 && ty > 190 && ty < 670) {
                                hud.selectedIndex = (int) ((ty - 230.0F + 40.0F) / 120.0F);
                                hud.flashTimer = 4;
                                playEvent(1);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                }
                default:
                    return true;
            }
        }
        // 移动
        else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Drags reach the game's onTouchMove both during play and under the item panel. Level
            // select uses only the x coordinate, as its scroll target.
            switch (state) {
                case 15: // 飞机选择界面
                    PlaneSelect.onExit();
                    break;
                case 16: // 缩略图片界面
                    levelLayer.setScrollTarget(tx);
                    break;
                case 20: // 游戏过程中
                    progressLayer.onTouchMove(tx, ty);
                    break;
                case 21: // 道具界面
                    weaponLayer.game.progressLayer.onTouchMove(tx, ty);
                    break;
                default:
                    break;
            }
        }
        // Every event is reported as consumed, whatever the state and action.
        return true;
    }

    // ══════════════════════════════════════════
    //  逻辑更新 (update)
    // ══════════════════════════════════════════

    /** 主更新循环 */
    public final void tick() {
        // Nothing advances while MID.resumed is false, not even the splash countdown or the shake.
        if (!MID.resumed) return;

        // ── 闪烁动画 ──
        pulseAlpha += pulseStep;
        if (pulseAlpha > 255) {
            pulseAlpha = 255;
            pulseStep = -Math.abs(pulseStep);
        } else if (pulseAlpha < 100) {
            pulseAlpha = 100;
            pulseStep = Math.abs(pulseStep);
        }

        // ── 场景过渡 ──
        fadeAlpha += fadeStep;
        // fadeAlpha bounces between 0 and 255 in steps of 20; for example, 240 + 20 = 260 is
        // clamped to 255 and the step turns negative.
        if (fadeAlpha > 255) {
            fadeAlpha = 255;
            fadeStep = -Math.abs(fadeStep);
        } else if (fadeAlpha < 0) {
            fadeAlpha = 0;
            fadeStep = Math.abs(fadeStep);
        }

        // ── 状态机更新 ──
        switch (this.state) {
            case 0: // 闪屏, 分帧加载资源
                // Counting down from 20, images load at 8, audio at 5, saved data at 3 and music
                // starts at 2. Music has to come after frame 5, because that frame creates
                // bgmMenu.
                if (introTimer > 0) {
                    introTimer--;
                    if (introTimer == 5) {
                        // audioManager has to be set before any playSound call, because playSound
                        // reads the stream volume from it.
                        audioManager = (AudioManager) MID.instance.getSystemService(Context.AUDIO_SERVICE);
                        // 主菜单音乐
                        bgmMenu = MediaPlayer.create(MID.instance, R.raw.menu_mp);
                        bgmMenu.setLooping(true);
                        // 游戏音乐
                        bgmGame = MediaPlayer.create(MID.instance, R.raw.game_mp);
                        bgmGame.setLooping(true);
                        // BOSS音乐
                        bgmBoss = MediaPlayer.create(MID.instance, R.raw.boss_mp);
                        bgmBoss.setLooping(true);
                        // 游戏胜利音乐
                        sfxWin = MediaPlayer.create(MID.instance, R.raw.mp_win);
                        sfxWin.setLooping(false);
                        // 游戏失败音乐
                        sfxLost = MediaPlayer.create(MID.instance, R.raw.mp_lost);
                        sfxLost.setLooping(false);
                        // 最多同时播放8个音源, 使用音乐音量
                        soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 100);

                        // The slot numbers here are the indexes that playEvent and playSound use.
                        // The last argument is the load priority: 1 for most slots, 2 for slots
                        // 8–9 and 3 for slots 10–11.
                        soundIds[0] = soundPool.load(MID.instance, R.raw.s_b1, 1);
                        soundIds[1] = soundPool.load(MID.instance, R.raw.s_b2, 1);
                        soundIds[2] = soundPool.load(MID.instance, R.raw.s_an, 1);
                        soundIds[3] = soundPool.load(MID.instance, R.raw.s_dj, 1);
                        soundIds[4] = soundPool.load(MID.instance, R.raw.s_jb, 1);
                        soundIds[5] = soundPool.load(MID.instance, R.raw.s_s, 1);
                        soundIds[6] = soundPool.load(MID.instance, R.raw.s_bs, 1);
                        soundIds[7] = soundPool.load(MID.instance, R.raw.s_xing, 1);
                        soundIds[8] = soundPool.load(MID.instance, R.raw.s_zd1, 2);
                        soundIds[9] = soundPool.load(MID.instance, R.raw.s_zd2, 2);
                        soundIds[10] = soundPool.load(MID.instance, R.raw.s_jg, 3);
                        soundIds[11] = soundPool.load(MID.instance, R.raw.s_huo, 3);
                        soundIds[12] = soundPool.load(MID.instance, R.raw.s_boss, 1);
                    }
                    else if (introTimer == 8) {
                        // 图片加载
                        menuLayer.loadResources();
                        progressLayer.loadPlayerAssets();
                        planeLayer.load();
                        levelLayer.load();
                        upgradeLayer.loadImages();
                        transitionLayer.loadImages();
                        musicLayer.loadImages();
                        reviveLayer.loadImages();
                        // item 加载
                        weaponLayer.icons[0] = ImageUtil.loadImage("game/weapon_c_1.png");
                        weaponLayer.icons[1] = ImageUtil.loadImage("game/weapon_c_2.png");
                        weaponLayer.icons[2] = ImageUtil.loadImage("game/weapon_a_1.png");
                        weaponLayer.icons[3] = ImageUtil.loadImage("game/weapon_a_2.png");
                        weaponLayer.icons[4] = ImageUtil.loadImage("game/weapon_b_1.png");
                        weaponLayer.icons[5] = ImageUtil.loadImage("game/weapon_b_2.png");
                        weaponLayer.icons[6] = ImageUtil.loadImage("game/bomb_1.png");
                        weaponLayer.icons[7] = ImageUtil.loadImage("game/bomb_2.png");
                        weaponLayer.icons[8] = ImageUtil.loadImage("game/go_ballistic_1.png");
                        weaponLayer.icons[9] = ImageUtil.loadImage("game/go_ballistic_2.png");

                        rankLayer.loadImages();
                        resultLayer.loadTextures();
                        shopLayer.loadImages();
                        // The about layer's label and icon textures are also assigned from here,
                        // not loaded by the layer itself.
                        aboutLayer.labelTexture = ImageUtil.loadImage("about.png");
                        aboutLayer.labelTextures[0] = ImageUtil.loadImage("about_button_n.png");
                        aboutLayer.labelTextures[1] = ImageUtil.loadImage("about_button_y.png");

                        aboutLayer.iconTextures[0] = ImageUtil.loadImage("ui/zi31.png");
                        aboutLayer.iconTextures[1] = ImageUtil.loadImage("ui/zi32.png");
                        aboutLayer.iconTexture = ImageUtil.loadImage("ui/help_txt.png");
                        specialLayer.loadImages();
                    }
                    else if (introTimer == 3) {
                        // Saved data is loaded before the splash ends, so the main menu's daily
                        // check compares against the stored date and not the defaults.
                        GameSave.load();
                    }
                    else if (introTimer == 2) {
                        // 开关为真, 播放音乐
                        if (soundOn) {
                            bgmMenu.start();
                        }
                        // musicState is set to 1 even when sound is off, which marks the menu
                        // track as the current one.
                        musicState = 1;
                    }
                }
                break;
            case 5: // 教程
                // Phase 0 opens over five frames. Phase 1 waits for handleTouch while frameIndex
                // cycles 0, 2, …, 28. Phase 10 closes over the five subTimer frames set by the
                // tap.
                switch (this.specialLayer.state.phase) {
                    case 0: // 渐入
                        if (this.specialLayer.state.slideStep < 10) {
                            this.specialLayer.state.slideStep++;
                        }
                        this.specialLayer.state.subTimer++;
                        if (this.specialLayer.state.subTimer >= 5) {
                            this.specialLayer.state.subTimer = 0;
                            this.specialLayer.state.phase = 1;
                        }
                        break;
                    case 1: // 正常显示
                        if (this.specialLayer.state.slideStep < 10) {
                            this.specialLayer.state.slideStep++;
                        }
                        this.specialLayer.state.frameIndex += 2;
                        if (this.specialLayer.state.frameIndex >= 30) {
                            this.specialLayer.state.frameIndex -= 30;
                        }
                        break;
                    case 10: // 关闭
                        // Stage 0's close (delay 1) keeps slideStep where it is; the other closes
                        // slide out by 2 per frame.
                        if (this.specialLayer.state.delay != 1) {
                            this.specialLayer.state.slideStep -= 2;
                        }
                        this.specialLayer.state.subTimer--;
                        if (this.specialLayer.state.subTimer <= 0) {
                            // GameSave.highScore is incremented on each tutorial close and works
                            // as a step counter: the item panel in state 21 checks it for 2, 3 or
                            // 4 to start the next step.
                            GameSave.highScore++;
                            switch (this.specialLayer.state.stage) {
                                case 0:
                                    // Stage 0 moves straight on to stage 1 without leaving the
                                    // tutorial; stage 1 returns to the screen stored in mode.
                                    this.specialLayer.state.stage = 1;
                                    this.specialLayer.state.phase = 1;
                                    this.specialLayer.state.delay = 0;
                                    break;
                                case 1:
                                    this.specialLayer.state.delay = 0;
                                    this.specialLayer.state.engine.state = (byte) this.specialLayer.state.mode;
                                    break;
                                case 2:
                                    // Stages 2–4 return to mode and replay the saved tap into
                                    // weaponLayer.onTouch, so the tap that ends the tutorial also
                                    // acts on the item panel.
                                    this.specialLayer.state.engine.state =
                                            (byte) this.specialLayer.state.mode;
                                    this.specialLayer.state.engine.weaponLayer
                                            .onTouch(this.specialLayer.state.pivotX, this.specialLayer.state.pivotY);
                                    break;
                                case 3:
                                    this.specialLayer.state.engine.state =
                                            (byte) this.specialLayer.state.mode;
                                    this.specialLayer.state.engine.weaponLayer
                                            .onTouch(this.specialLayer.state.pivotX, this.specialLayer.state.pivotY);
                                    break;
                                case 4:
                                    this.specialLayer.state.engine.state =
                                            (byte) this.specialLayer.state.mode;
                                    this.specialLayer.state.engine.weaponLayer
                                            .onTouch(this.specialLayer.state.pivotX, this.specialLayer.state.pivotY);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 10: { // 主菜单
                MenuScreen menu = this.menuLayer;
                menu.update();
                // 闪烁
                menu.buttonAlpha += menu.alphaDirection;
                // Clamping at 255 or 50 flips the sign of alphaDirection, so the button alpha
                // bounces between those bounds.
                if (menu.buttonAlpha >= 255) {
                    menu.buttonAlpha = 255;
                    menu.alphaDirection = -Math.abs(menu.alphaDirection);
                } else if (menu.buttonAlpha <= 50) {
                    menu.buttonAlpha = 50;
                    menu.alphaDirection = Math.abs(menu.alphaDirection);
                }
                // menuState 0 fades in over ten frames, 1 is idle and runs the daily check, and 10
                // fades out by two per frame and then opens the screen chosen by pointer.
                switch (menu.menuState) {
                    case 0: // 渐入
                        menu.item++;
                        if (menu.item >= 10) {
                            menu.item = 0;
                            menu.menuState = 1;
                        }
                        break;
                    case 1: {
                        new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
                        Date date = new Date(System.currentTimeMillis());
                        // 获取当前时间年份
                        int year = date.getYear() + 1900;
                        // 获取当前时间月份（月份从0开始）
                        int mouth = date.getMonth() + 1;
                        // 获取当前时间的日期，几号
                        int day = date.getDate();
                        // Runs on every idle frame but acts only when today's date differs from
                        // the stored one. GameSave.unlockedPlanes, gamesPlayed and bestCombo hold
                        // the year, month and day of the last check.
                        if (year != GameSave.unlockedPlanes
                                || mouth != GameSave.gamesPlayed
                                || day != GameSave.bestCombo) {
                            // 判断今天是否紧接上次登录的日期
                            boolean messageLogin;
                            // The streak continues only when today is exactly the day after the
                            // stored date. For example, the first day of month 3 continues it only
                            // if the stored day of month 2 is 28 in a common year or 29 in a leap
                            // year.
                            if (year > GameSave.unlockedPlanes) {
                                // 跨年: 只有上次是12月31日且今天是1月1日才算连续
                                messageLogin = GameSave.unlockedPlanes == year - 1
                                        && GameSave.gamesPlayed == 12
                                        && GameSave.bestCombo == 31
                                        && mouth == 1
                                        && day == 1;
                            } else if (mouth > GameSave.gamesPlayed) {
                                // Within the same year, a later month counts only when today is
                                // the 1st and the stored month is the one just before.
                                if (day != 1 || mouth - 1 != GameSave.gamesPlayed) {
                                    messageLogin = false;
                                } else {
                                    // 跨月: 上次须是上个月的最后一天
                                    switch (mouth) {
                                        // The cases name today's month, so each one checks the
                                        // length of the month before it: months 2, 4, 6, 8, 9 and
                                        // 11 follow 31-day months, and 5, 7, 10 and 12 follow
                                        // 30-day months.
                                        case 2:
                                        case 4:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 11:
                                            messageLogin = GameSave.bestCombo == 31;
                                            break;
                                        case 3:
                                            // This is the Gregorian leap rule: divisible by 4 but
                                            // not by 100, or divisible by 400; && binds tighter
                                            // than ||.
                                            boolean leap = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
                                            if (leap) {
                                                // 闰年
                                                messageLogin = GameSave.bestCombo == 29;
                                            } else {
                                                // 平年
                                                messageLogin = GameSave.bestCombo == 28;
                                            }
                                            break;
                                        case 5:
                                        case 7:
                                        case 10:
                                        case 12:
                                            messageLogin = GameSave.bestCombo == 30;
                                            break;
                                        default:
                                            messageLogin = GameSave.bestCombo == day - 1;
                                            break;
                                    }
                                }
                            } else {
                                // Otherwise months are compared no further, and the streak
                                // continues only if the stored day is exactly one less than today.
                                messageLogin = GameSave.bestCombo == day - 1;
                            }
                            // A continued streak increments shieldCount; either way the login
                            // reward pop-up, kind 57, is requested next, and handleTouch pays its
                            // reward.
                            if (messageLogin) {
                                // The counter caps at 7, so from then on every consecutive day
                                // counts as day 7.
                                if (++GameSave.shieldCount > 7) {
                                    GameSave.shieldCount = 7;
                                }
                            } else {
                                // 中断了, 从第1天重新计算
                                GameSave.shieldCount = 1;
                            }
                            // 弹出登录奖励窗口
                            menu.game.purchaseLayer.setState(57, 10);
                        }
                        // 保存日期
                        GameSave.unlockedPlanes = year;
                        // The date is stored and saved on every idle frame, so the streak and
                        // pop-up code above runs at most once per calendar day.
                        GameSave.gamesPlayed = mouth;
                        GameSave.bestCombo = day;
                        GameSave.save();
                        // A positive item here is a press delay. When it reaches 0, pointer picks
                        // the action: 0–3 and 6 start the closing fade, 5 shows the exit dialog,
                        // and 14 toggles the expanded menu.
                        if (menu.item > 0) {
                            menu.item--;
                            if (menu.item <= 0) {
                                switch (menu.pointer) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 6:
                                        menu.menuState = 10;
                                        menu.item = 10;
                                        break;
                                    case 5:
                                        // Android dialogs must be created on the UI thread, so the
                                        // exit dialog is posted through runOnUiThread instead of
                                        // being built on this update thread.
                                        MID.instance.runOnUiThread(new ExitDialogRunnable());
                                        break;
                                    case 14:
                                        menu.menuExpanded = !menu.menuExpanded;
                                        if (menu.menuExpanded) {
                                            menu.expandProgress = 0;
                                            break;
                                        }
                                        menu.expandProgress = 24;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    }
                    case 10: // 关闭处理
                        // Closing counts item down by 2 from 10, which takes five frames, and then
                        // opens the screen for pointer.
                        menu.item -= 2;
                        if (menu.item <= 0) {
                            switch (menu.pointer) {
                                case 0:
                                    // Starting a game clears PhoenixPlaneScene's static run data
                                    // before plane select opens.
                                    PhoenixPlaneScene.resetStatics();
                                    menu.game.planeLayer.enter();
                                    break;
                                case 1:
                                    menu.game.shopLayer.reset(10);
                                    break;
                                case 2: { // 关于
                                    HudPanel about = menu.game.aboutLayer;
                                    // The about screen is opened here directly by resetting its
                                    // fields and setting its owner's state to 12; planeIndex
                                    // starts at 255 with a blink step of 10.
                                    about.mode = 0;
                                    about.timer = 0;
                                    about.subState = 0;
                                    about.planeIndex = 255;
                                    about.slotIndex = 10;
                                    about.owner.state = 12;
                                    break;
                                }
                                case 3:
                                    menu.game.rankLayer.submitScore(0);
                                    break;
                                case 6:
                                    menu.game.musicLayer.reset(10);
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 11: { // 弹出面板
                UiPanel panel = this.purchaseLayer;
                panel.counter++;
                // animTimer 0 loads images if needed and opens over five frames. 1 brings
                // animPhase back to 0. 10 closes over five frames and then acts on the panel kind.
                // 11 is a second close whose only action is for kind 24.
                switch (UiPanel.animTimer) {
                    case 0:
                        // Images load on the first opening frame if panelImage is null, and are
                        // released when the close finishes.
                        if (panel.panelImage == null) {
                            panel.loadImages();
                        }
                        if (++UiPanel.animPhase >= 5) {
                            UiPanel.animPhase = 0;
                            UiPanel.animTimer = 1;
                        }
                        break;
                    case 1:
                        if (UiPanel.animPhase > 0) {
                            UiPanel.animPhase--;
                        }
                        break;
                    case 10:
                        if (--UiPanel.animPhase <= 0) {
                            panel.releaseImages();
                            switch (panel.state) {
                                case 0:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 30:
                                case 40:
                                case 41:
                                case 42:
                                case 50:
                                case 51:
                                case 52:
                                case 53:
                                case 54:
                                case 55:
                                    // These kinds only return to the screen stored in mode.
                                    UiPanel.game.state = (byte) panel.mode;
                                    break;
                                case 10:
                                    // Kind 10 buys code "1" when toggleState is 1. toggleState is
                                    // reset to 0 only when GameSave.musicOn is true, and both
                                    // paths return to mode.
                                    if (panel.toggleState == 1) {
                                        panel.onPurchase("1");
                                    }
                                    if (!GameSave.musicOn) {
                                        UiPanel.game.state = (byte) panel.mode;
                                        break;
                                    }
                                    panel.toggleState = 0;
                                    UiPanel.game.state = (byte) panel.mode;
                                    break;
                                case 56:
                                    if (panel.toggleState == 1) {
                                        // Kind 56 buys code "8" and increments GameSave.level
                                        // while level is 2 or less, and buys code "10" once level
                                        // is above 2.
                                        if (GameSave.level > 2) {
                                            panel.onPurchase("10");
                                        } else {
                                            panel.onPurchase("8");
                                            GameSave.level++;
                                        }
                                    }
                                    if (!GameSave.musicOn) {
                                        UiPanel.game.state = (byte) panel.mode;
                                        break;
                                    }
                                    panel.toggleState = 0;
                                    UiPanel.game.state = (byte) panel.mode;
                                    break;
                                case 57:
                                    if (!GameSave.musicOn) {
                                        UiPanel.game.state = (byte) panel.mode;
                                        break;
                                    }
                                    panel.toggleState = 0;
                                    UiPanel.game.state = (byte) panel.mode;
                                    break;
                                case 58:
                                    if (panel.toggleState == 0) {
                                        Log.d("******   save   ******", "  wwwwwwwwwwwwww       ");
                                        UiPanel.game.state = (byte) panel.mode;
                                        break;
                                    }
                                    UiPanel.game.state = (byte) panel.mode;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 11:
                        if (--UiPanel.animPhase <= 0) {
                            panel.releaseImages();
                            switch (panel.state) {
                                case 24:
                                    // Kind 24's close restores three lives and reloads the
                                    // player's power-ups before returning to mode.
                                    PhoenixPlaneScene.playerLives = 3;
                                    UiPanel.game.progressLayer.player.loadPowerups();
                                    UiPanel.game.state = (byte) panel.mode;
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 12: { // 关于界面
                HudPanel about = this.aboutLayer;
                about.owner.menuLayer.update();
                // planeIndex and slotIndex serve as a blink alpha and its step, bouncing between
                // 50 and 255.
                about.planeIndex += about.slotIndex;
                if (about.planeIndex >= 255) {
                    about.planeIndex = 255;
                    about.slotIndex = -Math.abs(about.slotIndex);
                } else if (about.planeIndex <= 50) {
                    about.planeIndex = 50;
                    about.slotIndex = Math.abs(about.slotIndex);
                }
                // The about screen follows the menu's pattern: it opens over ten frames, idles,
                // then closes by 2 per frame and resets the menu layer when subState is 0.
                switch (about.mode) {
                    case 0: // 渐入
                        about.timer++;
                        if (about.timer >= 10) {
                            about.timer = 0;
                            about.mode = 1;
                        }
                        break;
                    case 1:
                        // In idle, a positive timer is a press delay; when it reaches 0 with
                        // subState 0, the close begins.
                        if (about.timer > 0) {
                            about.timer--;
                            if (about.timer <= 0) {
                                switch (about.subState) {
                                    case 0:
                                        about.timer = 10;
                                        about.mode = 10;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 10: // 关闭
                        about.timer -= 2;
                        if (about.timer <= 0) {
                            switch (about.subState) {
                                case 0:
                                    about.owner.menuLayer.reset();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 13: { // 商店界面
                ShopPanel shop = this.shopLayer;
                shop.game.menuLayer.update();
                // The shop's blink uses the same bounce between 50 and 255.
                shop.alpha += shop.alphaStep;
                if (shop.alpha >= 255) {
                    shop.alpha = 255;
                    shop.alphaStep = -Math.abs(shop.alphaStep);
                } else if (shop.alpha <= 50) {
                    shop.alpha = 50;
                    shop.alphaStep = Math.abs(shop.alphaStep);
                }
                switch (shop.state) {
                    case 0: // 渐入
                        shop.stage++;
                        if (shop.stage >= 10) {
                            shop.stage = 0;
                            shop.state = 1;
                        }
                        break;
                    case 1:
                        // In idle, a positive stage is a press delay. At 0, selected 0 or 20
                        // closes the shop, while 1, 2 and 3 buy codes "8", "9" and "10" through
                        // the pop-up layer and leave the shop open.
                        if (shop.stage > 0) {
                            shop.stage--;
                            if (shop.stage <= 0) {
                                switch (shop.selected) {
                                    case 0:
                                    case 20:
                                        shop.stage = 10;
                                        shop.state = 10;
                                        break;
                                    case 1:
                                        shop.game.purchaseLayer.onPurchase("8");
                                        break;
                                    case 2:
                                        shop.game.purchaseLayer.onPurchase("9");
                                        break;
                                    case 3:
                                        shop.game.purchaseLayer.onPurchase("10");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 10: // 关闭
                        shop.stage--;
                        if (shop.stage <= 0) {
                            switch (shop.selected) {
                                case 0:
                                case 20:
                                    // 返回打开商店前的界面
                                    switch (shop.mode) {
                                        // Modes 10, 15 and 17 lead to the main menu, plane select
                                        // and upgrade screen; for any other mode this branch
                                        // leaves state unchanged.
                                        case 10:
                                            shop.game.menuLayer.reset();
                                            break;
                                        case 15:
                                            shop.game.planeLayer.enter();
                                            break;
                                        case 17:
                                            shop.game.upgradeLayer.reset();
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 14: // 音乐音效界面
                this.musicLayer.update();
                break;
            case 15: // 飞机选择界面
                this.planeLayer.update();
                break;
            case 16: // 缩略图片界面
                this.levelLayer.update();
                break;
            case 17: // 升级界面
                this.upgradeLayer.update();
                break;
            case 20: // 游戏过程中
                // While pendingExit is set, the game is not updated and holds its last frame.
                if (!this.progressLayer.pendingExit) {
                    this.progressLayer.update();
                }
                break;
            case 21: { // 道具界面
                ItemPanel items = this.weaponLayer;
                // The game keeps updating under the item panel, unlike under the in-game menu.
                items.game.progressLayer.update();
                switch (items.state) {
                    case 0:
                        items.timer++;
                        if (items.timer >= 10) {
                            items.timer = 0;
                            items.state = 1;
                        }
                        break;
                    case 1:
                        // When GameSave.highScore, the tutorial step counter, is 2, 3 or 4, idle
                        // switches to state 20 to check whether the next tutorial step is due.
                        if (GameSave.highScore != 2 && GameSave.highScore != 3 && GameSave.highScore != 4) {
                            break;
                        }
                        items.timer = 0;
                        items.state = 20;
                        break;
                    case 10:
                        items.timer--;
                        break;
                    case 20:
                        // timer rises by 3 and reaches 10 in four frames; then the matching
                        // tutorial step opens over state 21 if waveIndex matches and tickCount is
                        // above 40. If not, idle sends the panel back here next frame, so the
                        // check repeats every few frames.
                        items.timer += 3;
                        if (items.timer >= 10) {
                            items.state = 1;
                            if (GameSave.highScore == 2 && items.game.progressLayer.enemies.renderer.waveIndex == 0
                                    && items.game.progressLayer.enemies.renderer.tickCount > 40) {
                                items.game.specialLayer.start(2, 21);
                            }
                            if (GameSave.highScore == 3 && items.game.progressLayer.enemies.renderer.waveIndex == 1
                                    && items.game.progressLayer.enemies.renderer.tickCount > 40) {
                                items.game.specialLayer.start(3, 21);
                            }
                            if (GameSave.highScore == 4 && items.game.progressLayer.enemies.renderer.waveIndex == 2
                                    && items.game.progressLayer.enemies.renderer.tickCount > 40) {
                                items.game.specialLayer.start(4, 21);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 25: { // 游戏中菜单
                HudMenu hud = this.transitionLayer;
                hud.engine.menuLayer.update();
                hud.alpha += hud.fadeStep;
                if (hud.alpha >= 255) {
                    hud.alpha = 255;
                    hud.fadeStep = -Math.abs(hud.fadeStep);
                } else if (hud.alpha <= 50) {
                    hud.alpha = 50;
                    hud.fadeStep = Math.abs(hud.fadeStep);
                }
                // selected 0 opens over ten frames, and 1 idles until handleTouch sets flashTimer.
                // 10 closes toward resume or restart, 20 closes toward music settings or the main
                // menu, and 30 counts back down to idle.
                switch (hud.selected) {
                    case 0:
                        if (hud.slideStep < 20) {
                            // slideStep rises by 2 up to 20 while open and falls by 2 on each
                            // closing frame.
                            hud.slideStep += 2;
                        }
                        hud.flashTimer++;
                        if (hud.flashTimer >= 10) {
                            hud.flashTimer = 0;
                            hud.selected = 1;
                        }
                        break;
                    case 1:
                        if (hud.slideStep < 20) {
                            hud.slideStep += 2;
                        }
                        if (hud.flashTimer > 0) {
                            hud.flashTimer--;
                            if (hud.flashTimer <= 0) {
                                // selectedIndex comes from the touched row: 0 and 1 take the
                                // ten-frame close in phase 10, and 2 and 3 take the rising close
                                // in phase 20.
                                switch (hud.selectedIndex) {
                                    case 0:
                                    case 1:
                                        hud.selected = 10;
                                        hud.flashTimer = 10;
                                        break;
                                    case 2:
                                    case 3:
                                        hud.selected = 20;
                                        hud.flashTimer = 0;
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    case 10:
                        hud.slideStep -= 2;
                        hud.flashTimer--;
                        if (hud.flashTimer <= 0) {
                            switch (hud.selectedIndex) {
                                case 0: // 继续游戏
                                    speed = 1.0F;
                                    hud.engine.state = 20;
                                    break;
                                case 1: // 重新开始
                                    PhoenixPlaneScene.resetStatics();
                                    hud.engine.progressLayer.reset();
                                    hud.engine.progressLayer.player.loadPowerups();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 20:
                        hud.slideStep -= 2;
                        hud.flashTimer++;
                        if (hud.flashTimer >= 10) {
                            switch (hud.selectedIndex) {
                                case 2:
                                    // Option 2 opens the music panel and passes 25, this menu's
                                    // state.
                                    hud.engine.musicLayer.reset(25);
                                    break;
                                case 3: // 回到主菜单
                                    // Returning to the menu pauses whichever game track is playing
                                    // and starts the menu track; musicState is set to 1 even with
                                    // sound off.
                                    if (soundOn) {
                                        if (bgmGame.isPlaying()) {
                                            bgmGame.pause();
                                        }
                                        if (bgmBoss.isPlaying()) {
                                            bgmBoss.pause();
                                        }
                                        bgmMenu.start();
                                    }
                                    musicState = 1;
                                    hud.engine.menuLayer.reset();
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 30:
                        hud.flashTimer--;
                        if (hud.flashTimer <= 0) {
                            hud.flashTimer = 0;
                            hud.selected = 1;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 30: // 复活或者重新开始
                // The revive dialog is advanced through a static method.
                ReviveDialog.update();
                break;
            case 31: { // 结算
                ResultScreen battle = this.resultLayer;
                battle.game.menuLayer.update();
                // 闪烁
                battle.alpha += battle.slideTimer;
                if (battle.alpha >= 255) {
                    battle.alpha = 255;
                    battle.slideTimer = -Math.abs(battle.slideTimer);
                } else if (battle.alpha <= 50) {
                    battle.alpha = 50;
                    battle.slideTimer = Math.abs(battle.slideTimer);
                }
                // State 0 opens, 1 waits for a press delay, and 10 closes and leaves. States 20–22
                // reveal the bonus stars, add their points and return to 1.
                switch (battle.state) {
                    case 0: // 渐入
                        battle.subState++;
                        if (battle.subState >= 10) {
                            battle.subState = 0;
                            battle.state = 1;
                        }
                        break;
                    case 1:
                        if (battle.subState > 0) {
                            battle.subState--;
                            if (battle.subState <= 0) {
                                // Game assets are released once the press delay ends, before the
                                // close starts.
                                battle.game.progressLayer.releaseAssets();
                                battle.subState = 10;
                                battle.state = 10;
                            }
                        }
                        break;
                    case 10: // 关闭
                        battle.subState -= 2;
                        if (battle.subState <= 0) {
                            // selected 0 goes to the main menu, recording the score with
                            // submitScore when passed and with insertScore(score, 15) otherwise.
                            // selected 1 advances stageIndex and opens plane select when passed,
                            // or resets the run and opens upgrades when not. Each path restarts
                            // menu music if sound is on.
                            switch (battle.selected) {
                                case 0:
                                    if (battle.passed) {
                                        battle.game.rankLayer.submitScore(PhoenixPlaneScene.score);
                                        battle.game.menuLayer.reset();
                                        if (soundOn) {
                                            bgmMenu.start();
                                        }
                                        break;
                                    }
                                    battle.game.rankLayer.insertScore(PhoenixPlaneScene.score, 15);
                                    battle.game.menuLayer.reset();
                                    if (soundOn) {
                                        bgmMenu.start();
                                    }
                                    break;
                                case 1:
                                    if (battle.passed) {
                                        PhoenixPlaneScene.stageIndex++;
                                        battle.game.planeLayer.enter();
                                        if (soundOn) {
                                            bgmMenu.start();
                                        }
                                        break;
                                    }
                                    PhoenixPlaneScene.resetStatics();
                                    battle.game.upgradeLayer.reset();
                                    if (soundOn) {
                                        bgmMenu.start();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case 20:
                        battle.subState++;
                        if (battle.subState >= 10) {
                            battle.selected = 0;
                            battle.subState = 0;
                            battle.state = 21;
                        }
                        break;
                    case 21: // 逐个显示奖励图标
                        battle.subState++;
                        // values[3] is redrawn every frame from randomRange(10, bonusCount * 50 +
                        // 51); with two bonus stars the bounds are 10 and 151.
                        battle.values[3] = DrawUtil.randomRange(10, battle.bonusCount * 50 + 50 + 1);
                        if (battle.subState >= 10) {
                            // Each ten-frame step reveals one star, indexes 0 to 2. Earned stars
                            // (index below bonusCount) play event 6, and after the third star the
                            // sequence moves to state 22.
                            if (battle.selected < battle.bonusCount) {
                                playEvent(6);
                            }
                            battle.subState = 0;
                            battle.selected++;
                            if (battle.selected > 2) {
                                battle.subState = 0;
                                battle.selected = 0;
                                battle.state = 22;
                            }
                        }
                        break;
                    case 22: // 结算奖励分数
                        battle.subState++;
                        battle.values[3] = DrawUtil.randomRange(10, battle.bonusCount * 50 + 50 + 1);
                        if (battle.subState >= 5) {
                            battle.subState = 0;
                            battle.selected = 0;
                            battle.state = 1;
                            // After five frames, the last random roll of values[3] is the amount
                            // added to scoreMultiplier.
                            PhoenixPlaneScene.scoreMultiplier += battle.values[3];
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case 35: // 排行榜
                this.rankLayer.update();
                break;
            default:
                break;
        }

        // ── 画面抖动 ──
        if (shaking) {
            // The 5-unit shake holds +5 for two frames, then -5 for two frames, repeating while
            // shaking is true.
            switch (shakePhase) {
                case 0: GLRenderer.offsetX = 5.0F; break;
                case 1: GLRenderer.offsetX = 5.0F; break;
                case 2: GLRenderer.offsetX = -5.0F; break;
                case 3: GLRenderer.offsetX = -5.0F; break;
                default: break;
            }
            shakePhase++;
            if (shakePhase > 3) {
                shakePhase = 0;
            }
        } else if (shakeFrames > 0) {
            // Pre-decrementing makes shakeFrames 3 give -2, +2, -2 and then a zero offset; the
            // value never goes negative here, so the remainder is always 0 or 1.
            switch (--shakeFrames % 2) {
                case 0: GLRenderer.offsetX = -2.0F; break;
                case 1: GLRenderer.offsetX = 2.0F; break;
                default: break;
            }
        } else {
            // With no shake, the horizontal offset is reset on every frame, so the view does not
            // stay displaced after a shake ends.
            GLRenderer.offsetX = 0.0F;
        }
    }
}
