/*
 * Runs one round of a touch-controlled vertical shooter. It owns the player, the enemy pool and
 * the lists of bullets, effects, coins and weapon pickups, loads and frees their images, and
 * advances and draws them each frame. A caller loads images with loadAssets and loadPlayerAssets,
 * starts a round with reset, then alternates update and render while passing touches to onTouch
 * and onTouchMove, and frees the images with releaseAssets. Round-wide values such as score, lives
 * and the boss bar sit in static fields, next to statics of GameScreen, GameSave, UpgradePanel and
 * Player that the scene both reads and writes. The enemy bullet, effect, coin and pickup lists are
 * arrays plus a count, and update removes a dead entry by moving the last entry into its slot. Two
 * skill charges fill while the screen is crowded. Once a charge is full, a tap in its fixed zone
 * starts a drag at a preset point.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class PhoenixPlaneScene {
    /**
     * The constructor sets this, so it always holds the most recently constructed scene.
     */
    public static PhoenixPlaneScene instance;
	public static int score;
	public static int stageIndex;
    /**
     * render draws one life icon per unit, 40 pixels apart starting at x 90. resetStatics sets it
     * to 3.
     */
    public static int playerLives;
    /**
     * Only coin pickups in update change this, adding 1 per coin or 1.5 with powerup 0. Nothing in
     * this class lowers or resets it.
     */
    public static float scoreMultiplier;
    /**
     * Runs from 0 to 10. Each update moves it one step toward 10 while bossTimer is positive and
     * toward 0 otherwise, which slides the boss bar in and out.
     */
    public static int bossIconCount;
    /**
     * render fills the boss bar by bossHealth / bossTimer. A positive bossTimer also switches the
     * music to the boss track in update.
     */
    public static int bossHealth;
    public static int bossTimer;
    public static int bonusCounter;
	
	/**
	 * blinkAlpha moves by blinkStep each update and bounces between 50 and 255. With the step of
	 * 15 set by reset, it drops from 255 to a clamped 50 in 14 ticks, then climbs back.
	 */
	int blinkAlpha;
	int blinkStep;
	
	/**
	 * Whole seconds since the epoch, taken when reset starts a round.
	 */
	public long startTime;
	/**
	 * At 800 or above this counter is idle. Below 800, update counts it back up, and useShield
	 * checks it against 800.
	 */
	int reviveTimer;
    public long  lastTickTime;
    /**
     * This and kills are floats because a coin can add 1.5 to coinsCollected.
     */
    public float coinsCollected;
    public BombEffect bomb;
    public Player player;
    public EffectManager playerBullets;
    public EnemyPool enemies;
    public ParticleManager enemyBullets;
    public ParticleSystem coinSet;
    public ParticlePool pickupSet;
    public EffectSpawner effectSet;
    public com.a.a.effects.EffectManager smoke;
	TextureRegion bossImage1;
	TextureRegion bossImage2;
	TextureRegion bonusImage1;
	TextureRegion bonusImage2;
	TextureRegion bonusImage3;
	TextureRegion shuImage;
    /**
     * Set when a purchase layer is opened for a missing item, and cleared by the next onTouch or
     * by reset.
     */
    boolean pendingExit;
    public boolean damaged;
    public boolean itemUsed;
    public float kills;
	/**
	 * Ticks left before update starts calling the special layer. Both loadAssets and reset set it
	 * to 50.
	 */
	int spawnDelay;
	TextureRegion statusImage;
	TextureRegion topBarImage;
	GameScreen context;
	StageScene background;
    /**
     * render indexes this with Player.playerIndex - 1, so playerIndex must be between 1 and 4.
     */
    TextureRegion[] smallIcons = new TextureRegion[4];
    /**
     * Advances by 3 each render and wraps back once it passes 360.
     */
    int rotation;
	/**
	 * For each skill, charge runs from 0 to 5. A positive cooldown is a hold time that delays
	 * draining after a full charge, and a negative cooldown is a lockout that counts up to 0
	 * before charging can start again.
	 */
	int skillACooldown;
	int skillACharge;
	int skillBCharge;
	int skillBCooldown;

	/**
	 * render cycles this through 0 to 5, one step per frame.
	 */
	int frameIndex;
	
	static {
        // These are the class-load values. resetStatics later replaces score with 0 and
        // playerLives with 3, and loadAssets passes stageIndex to the background.
        PhoenixPlaneScene.instance = null;
        PhoenixPlaneScene.stageIndex = 1;
        PhoenixPlaneScene.scoreMultiplier = 1586.0f;
        PhoenixPlaneScene.bossIconCount = 0;
        PhoenixPlaneScene.bossHealth = 0;
        PhoenixPlaneScene.bossTimer = 0;
        PhoenixPlaneScene.bonusCounter = 0;
        PhoenixPlaneScene.playerLives = 1;
        PhoenixPlaneScene.score = 165487;
	}
	/**
	 * Builds every sub-system but loads no images; loadAssets and loadPlayerAssets must run before
	 * render can draw.
	 */
	public PhoenixPlaneScene(final GameScreen gameScreen) {
        this.frameIndex = 0;
        this.rotation = 0;
        // Assigned before the children below are built, so any of them that reads
        // PhoenixPlaneScene.instance during construction gets this scene.
        PhoenixPlaneScene.instance = this;
        this.context = gameScreen;
        this.background = new StageScene(gameScreen);
        this.bomb = new BombEffect(this);
        this.player = new Player(this);
        this.playerBullets = new EffectManager();
        this.enemies = new EnemyPool(this.context);
        this.enemyBullets = new ParticleManager(this);
        this.effectSet = new EffectSpawner();
        this.smoke = new com.a.a.effects.EffectManager();
        this.coinSet = new ParticleSystem();
        this.pickupSet = new ParticlePool();
    }
	
	/**
	 * Prepares the statics for a new game: score 0, three lives, and GameSave.lives cleared.
	 */
	public static void resetStatics() {
		PhoenixPlaneScene.score = 0;
        PhoenixPlaneScene.playerLives =3;
		GameSave.lives=0;
	}
	
	/**
	 * Fills the image arrays that the enemy bullet, effect and coin lists index by row and frame.
	 * Each row's array length is its frame count. releaseAssets disposes the same arrays, so after
	 * it runs this method must be called again before render.
	 */
	public final void loadAssets() {
        this.background.loadStage(PhoenixPlaneScene.stageIndex);
        this.enemies.loadAllImages();
        // Plain images for enemy bullets. The two rows of effectImages below hold two frames each.
        enemyBullets.images[0] =ImageUtil.loadImage("game/nzd1.png");
        enemyBullets.images[1] = ImageUtil.loadImage("game/nzd2.png");
        enemyBullets.images[2] = ImageUtil.loadImage("game/nzd3.png");
        (enemyBullets.effectImages[0] = new TextureRegion[2])[0] = ImageUtil.loadImage("game/nzd11.png");
        enemyBullets.effectImages[0][1] = ImageUtil.loadImage("game/nzd12.png");
        (enemyBullets.effectImages[1] = new TextureRegion[2])[0] = ImageUtil.loadImage("game/nzd21.png");
        enemyBullets.effectImages[1][1] =ImageUtil.loadImage("game/nzd22.png");
        (effectSet.frames[0] = new TextureRegion[9])[0] = ImageUtil.loadImage("tx1_1.png");
        effectSet.frames[0][1] = ImageUtil.loadImage("tx1_2.png");
        effectSet.frames[0][2] = ImageUtil.loadImage("tx1_3.png");
        effectSet.frames[0][3] = ImageUtil.loadImage("tx1_4.png");
        effectSet.frames[0][4] = ImageUtil.loadImage("tx1_5.png");
        effectSet.frames[0][5] = ImageUtil.loadImage("tx1_6.png");
        effectSet.frames[0][6] =ImageUtil.loadImage("tx1_7.png");
        effectSet.frames[0][7] =ImageUtil.loadImage("tx1_8.png");
        effectSet.frames[0][8] =ImageUtil.loadImage("tx1_9.png");
        (effectSet.frames[1] = new TextureRegion[4])[0] =ImageUtil.loadImage("tx12_1.png");
        effectSet.frames[1][1] = ImageUtil.loadImage("tx12_2.png");
        effectSet.frames[1][2] =ImageUtil.loadImage("tx12_3.png");
        effectSet.frames[1][3] =ImageUtil.loadImage("tx12_4.png");
        (effectSet.frames[3] = new TextureRegion[1])[0] = ImageUtil.loadImage("game/tx6_1.png");
        (effectSet.frames[4] = new TextureRegion[5])[0] = ImageUtil.loadImage("game/tx4_1.png");
        effectSet.frames[4][1] = ImageUtil.loadImage("game/tx4_2.png");
        effectSet.frames[4][2] =ImageUtil.loadImage("game/tx4_3.png");
        effectSet.frames[4][3] =ImageUtil.loadImage("game/tx4_4.png");
        effectSet.frames[4][4] =ImageUtil.loadImage("game/tx4_5.png");
        (effectSet.frames[5] = new TextureRegion[10])[0] =ImageUtil.loadImage("game/tx5_1.png");
        effectSet.frames[5][1] =ImageUtil.loadImage("game/tx5_2.png");
        effectSet.frames[5][2] =ImageUtil.loadImage("game/tx5_3.png");
        effectSet.frames[5][3] =ImageUtil.loadImage("game/tx5_4.png");
        effectSet.frames[5][4] =ImageUtil.loadImage("game/tx5_5.png");
        effectSet.frames[5][5] =ImageUtil.loadImage("game/tx5_6.png");
        effectSet.frames[5][6] =ImageUtil.loadImage("game/tx5_7.png");
        effectSet.frames[5][7] =ImageUtil.loadImage("game/tx5_8.png");
        effectSet.frames[5][8] = ImageUtil.loadImage("game/tx5_9.png");
        effectSet.frames[5][9] =ImageUtil.loadImage("game/tx5_10.png");
        (effectSet.frames[6] = new TextureRegion[9])[0] = ImageUtil.loadImage("game/tx3_1.png");
        effectSet.frames[6][1] =ImageUtil.loadImage("game/tx3_2.png");
        effectSet.frames[6][2] = ImageUtil.loadImage("game/tx3_3.png");
        effectSet.frames[6][3] = ImageUtil.loadImage("game/tx3_4.png");
        effectSet.frames[6][4] =ImageUtil.loadImage("game/tx3_5.png");
        effectSet.frames[6][5] =ImageUtil.loadImage("game/tx3_6.png");
        effectSet.frames[6][6] =ImageUtil.loadImage("game/tx3_7.png");
        effectSet.frames[6][7] =ImageUtil.loadImage("game/tx3_8.png");
        effectSet.frames[6][8] =ImageUtil.loadImage("game/tx3_9.png");
        (effectSet.frames[7] = new TextureRegion[6])[0] =ImageUtil.loadImage("game/tx7_1.png");
        effectSet.frames[7][1] =ImageUtil.loadImage("game/tx7_2.png");
        effectSet.frames[7][2] =ImageUtil.loadImage("game/tx7_3.png");
        effectSet.frames[7][3] =ImageUtil.loadImage("game/tx7_4.png");
        effectSet.frames[7][4] =ImageUtil.loadImage("game/tx7_5.png");
        effectSet.frames[7][5] =ImageUtil.loadImage("game/tx7_6.png");
        // Row 8 is allocated in its own statement, and its seven frames are then filled one by one
        // like the rows above.
        effectSet.frames[8] = new TextureRegion[7];
        effectSet.frames[8][0] =ImageUtil.loadImage("game/tx8_1.png");
        effectSet.frames[8][1] = ImageUtil.loadImage("game/tx8_2.png");
        effectSet.frames[8][2] =ImageUtil.loadImage("game/tx8_3.png");
        effectSet.frames[8][3] =ImageUtil.loadImage("game/tx8_4.png");
        effectSet.frames[8][4] =ImageUtil.loadImage("game/tx8_5.png");
        effectSet.frames[8][5] = ImageUtil.loadImage("game/tx8_6.png");
        effectSet.frames[8][6] =ImageUtil.loadImage("game/tx8_7.png");
        // coinSet.loadFrames supplies the frameSets that releaseAssets disposes row by row.
        this.coinSet.loadFrames();
        this.bomb.loadImages();
        this.topBarImage = ImageUtil.loadImage("game/ui_top.png");
        this.statusImage = ImageUtil.loadImage("game/ui_zt.png");
        this.bossImage1 =ImageUtil.loadImage("game/ui_boss1.png");
        this.bossImage2 =ImageUtil.loadImage("game/ui_boss2.png");
        this.bonusImage1 = ImageUtil.loadImage("game/gd01.png");
        this.bonusImage2 =ImageUtil.loadImage("game/gd02.png");
        this.bonusImage3 =ImageUtil.loadImage("game/gd03.png");
        this.shuImage =ImageUtil.loadImage("shu3.png");
        // All four slots load the same image, so the life icon looks the same whatever
        // Player.playerIndex picks.
        this.smallIcons[0] = ImageUtil.loadImage("game/ui_sm1.png");
        this.smallIcons[1] = ImageUtil.loadImage("game/ui_sm1.png");
        this.smallIcons[2] = ImageUtil.loadImage("game/ui_sm1.png");
        this.smallIcons[3] = ImageUtil.loadImage("game/ui_sm1.png");
        this.spawnDelay = 50;
    }
	
	/**
	 * Each touch clears pendingExit. A full skill charge turns its screen zone into a shortcut;
	 * any other touch goes to the top-left corner check and then starts a player drag.
	 */
	public final void onTouch(float x, float y) {
        this.pendingExit = false;
        // Skill A zone is x 235 to 340 and y 220 to 325. It only reacts when skillACharge has
        // reached 5.
        if (this.skillACharge >= 5 && x > 235.0f && y > 220.0f && x < 340.0f && y < 325.0f) {
            if (MusicPanel.loaded) {
                // The recursive call falls through both skill zones and the corner check, because
                // its x is outside 235 to 340 and its y is not below 80. It therefore only calls
                // player.beginDrag at the preset point: (414, 630) when MusicPanel.loaded is set,
                // otherwise (65, 630).
                this.onTouch(414.0f, 630.0f);
            }
            else {
                this.onTouch(65.0f, 630.0f);
            }
            // Spending the charge starts the 500-tick lockout that update counts up to 0 before
            // skill A can charge again.
            this.skillACooldown = -500;
            this.skillACharge = 0;
        }
        else if (this.skillBCharge >= 5 && x > 235.0f && y > 325.0f && x < 340.0f && y < 440.0f) {
            if (MusicPanel.loaded) {
                this.onTouch(414.0f, 540.0f);
            }
            else {
                this.onTouch(65.0f, 540.0f);
            }
            this.skillBCooldown = -500;
            this.skillBCharge = 0;
        }
        else {
            // A touch in the 80 by 80 top-left square resets the transition layer, fires event 1
            // and stops the screen shake.
            if (x < 80.0f && y < 80.0f) {
                this.context.transitionLayer.reset();
                GameScreen.playEvent(1);
                GameScreen.shaking = false;
            }
            else if (MusicPanel.loaded && x > 360.0f && y > 670.0f && y < 770.0f) {}
            this.player.beginDrag(x, y);
        }
    }
	
	/**
	 * Fills playerBullets.textures row by row. The length of each row is the frame count for that
	 * bullet type, and smoke loads its own images last.
	 */
	public final void loadPlayerAssets() {
        this.player.loadAllImages();
        (playerBullets.textures[0] = new TextureRegion[8])[0] = ImageUtil.loadImage("player/pzd11.png");
        playerBullets.textures[0][1] = ImageUtil.loadImage("player/pzd41.png");
        playerBullets.textures[0][2] = ImageUtil.loadImage("player/pzd42.png");
        playerBullets.textures[0][3] = ImageUtil.loadImage("player/pzd12.png");
        playerBullets.textures[0][4] = ImageUtil.loadImage("player/pzd13.png");
        playerBullets.textures[0][5] =ImageUtil.loadImage("player/pzd14.png");
        playerBullets.textures[0][6] = ImageUtil.loadImage("player/pzd33.png");
        playerBullets.textures[0][7] = ImageUtil.loadImage("player_zd34.png");
        (playerBullets.textures[1] = new TextureRegion[3])[0] = ImageUtil.loadImage("player/pzd21.png");
        playerBullets.textures[1][1] = ImageUtil.loadImage("player/pzd22.png");
        playerBullets.textures[1][2] = ImageUtil.loadImage("player/pzd23.png");
        (playerBullets.textures[2] = new TextureRegion[4])[2] = ImageUtil.loadImage("player/pzd34.png");
        playerBullets.textures[2][3] = ImageUtil.loadImage("pzd35.png");
        (playerBullets.textures[3] = new TextureRegion[5])[0] = ImageUtil.loadImage("player/huo1.png");
        playerBullets.textures[3][1] = ImageUtil.loadImage("player/huo2.png");
        playerBullets.textures[3][2] = ImageUtil.loadImage("player/huo3.png");
        playerBullets.textures[3][3] = ImageUtil.loadImage("player/huo4.png");
        playerBullets.textures[3][4] = ImageUtil.loadImage("player/huo5.png");
        (playerBullets.textures[4] = new TextureRegion[3])[0] = ImageUtil.loadImage("player/hq1.png");
        playerBullets.textures[4][1] = ImageUtil.loadImage("player/hq2.png");
        playerBullets.textures[4][2] = ImageUtil.loadImage("player/hq3.png");
        (playerBullets.textures[5] = new TextureRegion[2])[0] = ImageUtil.loadImage("player/pzd31.png");
        playerBullets.textures[5][1] = ImageUtil.loadImage("player/pzd32.png");
        (playerBullets.textures[6] = new TextureRegion[2])[0] = ImageUtil.loadImage("player/pzd_jg1.png");
        playerBullets.textures[6][1] = ImageUtil.loadImage("player/pzd_jg2.png");
        this.smoke.loadImages();
    }
	
	/**
	 * Passes the finger position straight to the player, which follows the drag that onTouch
	 * began.
	 */
	public final void onTouchMove(final float dragX, final float dragY) {
        this.player.dragTo(dragX, dragY);
    }
	
	/**
	 * Disposes and nulls every image that loadAssets loaded, so later renders must wait for a new
	 * loadAssets call.
	 */
	public final void releaseAssets() {
        this.background.releaseLayers();
        this.enemies.releaseImages();
        // enemyBullets.images is disposed slot by slot. Its slots are then nulled again in the
        // next loop, using the effectImages index.
        for (int i = 0; i < enemyBullets.images.length; ++i) {
            ImageUtil.disposeImage(enemyBullets.images[i]);
            enemyBullets.images[i] = null;
        }
        for (int j = 0; j < enemyBullets.effectImages.length; ++j) {
            if (enemyBullets.effectImages[j] != null) {
                for (int k = 0; k < enemyBullets.effectImages[j].length; ++k) {
                    ImageUtil.disposeImage(enemyBullets.effectImages[j][k]);
                    enemyBullets.effectImages[j][k] = null;
                }
            }
            enemyBullets.images[j] = null;
        }
        // Rows that loadAssets never assigned are null and skipped by the inner check. Each row
        // reference is then cleared as well.
        for (int i = 0; i < effectSet.frames.length; ++i) {
            if (effectSet.frames[i] != null) {
                for (int j = 0; j < effectSet.frames[i].length; ++j) {
                    ImageUtil.disposeImage(effectSet.frames[i][j]);
                    effectSet.frames[i][j] = null;
                }
            }
            effectSet.frames[i] = null;
        }
        for (int i = 0; i < coinSet.frameSets.length; ++i) {
            if (coinSet.frameSets[i] != null) {
                for (int j = 0; j < coinSet.frameSets[i].length; ++j) {
                    ImageUtil.disposeImage(coinSet.frameSets[i][j]);
                    coinSet.frameSets[i][j] = null;
                }
            }
            coinSet.frameSets[i] = null;
        }
        // The bomb frees its own images. The HUD images follow, each disposed and then nulled.
        this.bomb.releaseImages();
        ImageUtil.disposeImage(this.topBarImage);
        ImageUtil.disposeImage(this.statusImage);
        this.topBarImage = null;
        this.statusImage = null;
        ImageUtil.disposeImage(this.bossImage1);
        ImageUtil.disposeImage(this.bossImage2);
        ImageUtil.disposeImage(this.shuImage);
        this.bossImage1 = null;
        this.bossImage2 = null;
        this.shuImage = null;
        ImageUtil.disposeImage(this.bonusImage1);
        ImageUtil.disposeImage(this.bonusImage2);
        ImageUtil.disposeImage(this.bonusImage3);
        this.bonusImage1 = null;
        this.bonusImage2 = null;
        this.bonusImage3 = null;
        for (int n = 0; n < this.smallIcons.length; ++n) {
            ImageUtil.disposeImage(this.smallIcons[n]);
            this.smallIcons[n] = null;
        }
    }
	
	/**
	 * Clears every pool and round counter, restarts the game music and puts the screen into state
	 * 20. The images from loadAssets and loadPlayerAssets are kept, so a new round can start
	 * without reloading.
	 */
	public final void reset() {
        this.background.resetCounters();
        this.player.reset();
        this.playerBullets.clear();
        this.enemies.reset();
        this.enemyBullets.clear();
        // Both the effect slots and their count are cleared, so update and render see an empty
        // list. The same is done for coins and pickups below.
        for (int j = 0; j < effectSet.effects.length; ++j) {
            effectSet.effects[j] = null;
        }
        effectSet.count = 0;
        this.smoke.clear();
        for (int k = 0; k < coinSet.particles.length; ++k) {
            coinSet.particles[k] = null;
        }
        coinSet.count = 0;
        for (int l = 0; l < pickupSet.particles.length; ++l) {
            pickupSet.particles[l] = null;
        }
        pickupSet.count = 0;
        // BombEffect.reset is called on the class rather than this.bomb, so it clears bomb state
        // shared by all instances.
        BombEffect.reset();
        this.blinkAlpha = 255;
        this.blinkStep = 15;
        this.coinsCollected = 0.0f;
        this.kills = 0.0f;
        this.damaged = false;
        this.itemUsed = false;
        // Whole seconds, so two resets within the same second give the same startTime.
        this.startTime =System.currentTimeMillis()/1000;
        PhoenixPlaneScene.bossIconCount = 0;
        PhoenixPlaneScene.bossTimer = 0;
        this.skillACooldown = 0;
        this.skillBCooldown = 0;
        this.skillACharge = 0;
        this.skillBCharge = 0;
        // Music is switched only with sound on. The game track always restarts from position 0,
        // while the menu track is paused and not rewound.
        if (GameScreen.soundOn) {
            if (GameScreen.bgmMenu.isPlaying()) {
                GameScreen.bgmMenu.pause();
            }
            GameScreen.bgmGame.seekTo(0);
            GameScreen.bgmGame.start();
        }
        // GameScreen.speed scales coin fall and homing in update. 1.0 is normal speed, and onLose
        // drops it to 0.1.
        GameScreen.musicState = 2;
        GameScreen.speed = 1.0f;
        this.reviveTimer = 800;
        // Each round starts with at least one point of GameSave.difficulty, which useShield
        // spends.
        if (GameSave.difficulty <= 0) {
            GameSave.difficulty =1;
        }
        this.pendingExit = false;
        this.spawnDelay = 50;
        GameScreen.itemWheelEnabled = true;
        // The 20 here matches the 20 passed when update starts the special layer and when purchase
        // layers are opened.
        this.context.state = 20;
    }
	
	/**
	 * Draws back to front: background, player shadow, enemies, smoke, player bullets, player,
	 * coins, pickups, enemy bullets and effects, then the bomb and the HUD on top. Moving a call
	 * changes what covers what.
	 */
	public final void render() {
        this.background.render();
        this.player.drawShadow();
        this.enemies.render();
        if (BombEffect.active) {
            this.bomb.playSound();
        }
        this.enemies.animate();
        this.smoke.draw();
        // Only the first count slots are drawn; slots past count may be null after removals.
        for (int i = 0; i < playerBullets.count; ++i) {
            playerBullets.particles[i].draw();
        }
        this.player.drawPlayer();
        // Only coins of type 1 are drawn; other types are skipped.
        for (int j = 0; j < coinSet.count; ++j) {
            final Coin coin = coinSet.particles[j];
            switch (coin.type) {
                case 1: {
                    // tick runs from 0 to interval-1, so tick*6/interval gives an index from
                    // 0 to 5. For example, with interval 12 each image is shown for 2 ticks. The
                    // frames array needs at least 6 entries.
                    DrawUtil.drawSpriteAt(coin.frames[coin.tick * 6 / coin.interval], coin.x - 20.0F, coin.y - 20.0F,-1);
                    break;
                }
            }
        }
        for (int k = 0; k < pickupSet.count; ++k) {
            final Particle pickup = pickupSet.particles[k];
            // update cycles pickup.kind through 0, 1 and 2, so this reads icons 0, 2 or 4 from the
            // weapon layer. The sprite is centred on the pickup using half its width and height.
            final TextureRegion icon = this.context.weaponLayer.icons[pickup.kind * 2];
            DrawUtil.drawSpriteAt(icon, pickup.x - icon.size.width / 2, pickup.y - icon.size.height / 2, -1);
        }
        for (int l = 0; l < enemyBullets.count; ++l) {
            enemyBullets.particles[l].draw();
        }
        for (int i = 0; i < effectSet.count; ++i) {
            effectSet.effects[i].render();
        }
        if (BombEffect.active) {
            this.bomb.draw();
        }
        if (++this.frameIndex >= 6) {
            this.frameIndex = 0;
        }
        // The top bar goes first so that the score, life icons, status image and item counts are
        // drawn over it.
        DrawUtil.drawSpriteAt(this.topBarImage, 0.0f, 0.0f,-1);
        DrawUtil.drawText("得分  " + PhoenixPlaneScene.score, 380, 45, 18, 13);
        for (int i = 0; i < PhoenixPlaneScene.playerLives; ++i) {
            DrawUtil.drawSpriteAt(this.smallIcons[Player.playerIndex-1], 90 + i * 40, 5.0f,-1);
        }
        DrawUtil.drawSpriteAt(this.statusImage, 0.0f, 0.0f,-1);
        DrawUtil.drawSpriteAt(this.bonusImage1, 220.0f, 0.0f,-1);
        // Each bonus image gets the count 40 pixels to its right: itemCounts 1, 3 and 0 for the
        // three images at x 220, 300 and 380.
        DrawUtil.drawText("X" + UpgradePanel.itemCounts[1], 260, 15, 20, 34);
        DrawUtil.drawSpriteAt(this.bonusImage2, 300.0f, 0.0f,-1);
        DrawUtil.drawText("X" + UpgradePanel.itemCounts[3], 340, 15, 20, 34);
        DrawUtil.drawSpriteAt(this.bonusImage3, 380.0f, 0.0f,-1);
        DrawUtil.drawText("X" + UpgradePanel.itemCounts[0], 420, 15, 20, 34);
        if (PhoenixPlaneScene.bossIconCount > 0) {
            // x is 60 + bossIconCount * 37 - 370. At count 1 it is -273, mostly off screen, and at
            // count 10 it is 60, so the bar slides in over ten updates.
            DrawUtil.drawSpriteAt(this.bossImage1, 60 + PhoenixPlaneScene.bossIconCount * 37 - 370, 45.0f,-1);
            if (PhoenixPlaneScene.bossTimer > 0) {
                // Integer math gives n from 0 to 254 while bossHealth stays between 0 and
                // bossTimer. With bossHealth 50 and bossTimer 100, n is 127 and the call receives
                // 254 - 127 = 127. The bossTimer > 0 check keeps the division from being by zero.
                final int n= PhoenixPlaneScene.bossHealth * 254 / PhoenixPlaneScene.bossTimer;
                DrawUtil.drawSpriteSwapped(this.bossImage2, 60 + PhoenixPlaneScene.bossIconCount * 37 - 370, 45.0f, 254 - n, 254.0f, 18.0f,-1);
            }
        }
        this.rotation += 3;
        if (this.rotation > 360) {
            this.rotation -= 360;
        }
        // Only when MusicPanel.loaded is set, GameSave.difficulty is drawn at 570 and the
        // itemCounts[4] stock at 660.
        if (MusicPanel.loaded) {
            DrawUtil.drawNumber(this.shuImage, 570.0f, GameSave.difficulty);
            DrawUtil.drawNumber(this.shuImage, 660.0f, UpgradePanel.itemCounts[4]);
        }
    }
	
	/**
	 * Advances one tick: timers, the background, bullets and enemies, enemy bullets with player
	 * hits, effects, smoke, coins, pickups, the player, the bomb, boss music and the two skill
	 * charges. Removal loops use swap-with-last, so list order is not kept.
	 */
	public final void update() {
        // For the first 50 ticks this only counts down. After that, specialLayer.start(0, 20) is
        // called on every tick for as long as GameSave.highScore is 0.
        if (this.spawnDelay > 0) {
            --this.spawnDelay;
        }
        else if (GameSave.highScore == 0) {
            this.context.specialLayer.start(0, 20);
        }
        // blinkStep keeps its size and only flips sign at the bounds, so Math.abs guards the
        // direction even if another value was set.
        this.blinkAlpha += this.blinkStep;
        if (this.blinkAlpha >= 255) {
            this.blinkAlpha = 255;
            this.blinkStep = -Math.abs(this.blinkStep);
        }
        else if (this.blinkAlpha <= 50) {
            this.blinkAlpha = 50;
            this.blinkStep = Math.abs(this.blinkStep);
        }
        // reviveTimer counts up to 800, one step per tick or two if itemCounts[5] > 0. Reaching 800
        // grants one difficulty point. reset() starts it at 800, so it does not count until set
        // below that elsewhere.
        if (this.reviveTimer < 800) {
            ++this.reviveTimer;
            if (UpgradePanel.itemCounts[5] > 0) {
                ++this.reviveTimer;
            }
            if (this.reviveTimer >= 800) {
                ++GameSave.difficulty;
            }
        }
        // playerBullets and enemies receive this scene so they can reach the shared pools and
        // player.
        this.background.update();
        this.playerBullets.updateAll(this);
        this.enemies.update(this);
        int n = 0;
        // The bullet moves first, then is tested against the player. A bullet that hits, or that
        // marked itself dead during its update, is removed the same tick.
        while (n < enemyBullets.count) {
            enemyBullets.particles[n].update(this);
            if (this.player.collides(enemyBullets.particles[n].x, enemyBullets.particles[n].y)) {
                enemyBullets.particles[n].alive = false;
            }
            if (enemyBullets.particles[n] != null && !enemyBullets.particles[n].alive) {
                enemyBullets.particles[n] = enemyBullets.particles[enemyBullets.count - 1];
                enemyBullets.particles[enemyBullets.count - 1] = null;
                --enemyBullets.count;
                // The decrement cancels the ++n below, so the entry just moved into slot n is
                // processed this same pass instead of being skipped.
                --n;
            }
            ++n;
        }
        n = 0;
        // Effects use the same swap-and-recheck removal as enemy bullets, driven by each effect's
        // alive flag after advance.
        while (n < effectSet.count) {
            effectSet.effects[n].advance();
            if (!effectSet.effects[n].alive) {
                effectSet.effects[n] = effectSet.effects[effectSet.count - 1];
                effectSet.effects[effectSet.count - 1] = null;
                --effectSet.count;
                --n;
            }
            ++n;
        }
        this.smoke.update();
        for (int i = 0; i < coinSet.count; ++i) {
            final Coin coin = coinSet.particles[i];
            switch (coin.type) {
                case 1: {
                    if (++coin.tick >= coin.interval) {
                        coin.tick = 0;
                    }
                    // The coin's phase: 0 drifts by velocity until lifetime runs out, 1 waits a
                    // random 0 to 9 ticks, 2 falls under gravity, and 3 homes in on the player. Any
                    // other value leaves the coin still.
                    switch (coin.phase) {
                        case 0: {
                            --coin.lifetime;
                            coin.x += coin.velocityX;
                            coin.y += coin.velocityY;
                            if (coin.lifetime <= 0) {
                                coin.lifetime = (int) (GameScreen.random.nextFloat() * 10.0f);
                                coin.phase = 1;
                                break;
                            }
                            break;
                        }
                        case 1: {
                            --coin.lifetime;
                            if (coin.lifetime <= 0) {
                                // When powerup 1 is active, a coin that finishes waiting is pulled
                                // toward the player instead of falling, with its lifetime reused
                                // as a speed that starts at 0.
                                if (Player.powerupActive[1]) {
                                    coin.lifetime = 0;
                                    coin.phase = 3;
                                    break;
                                }
                                coin.velocityY = 0.0f;
                                coin.phase = 2;
                                break;
                            }
                            break;
                        }
                        case 2: {
                            coin.y += coin.velocityY;
                            // Falling speed grows by GameScreen.speed per tick, capped at 25 times
                            // speed. At speed 1 the cap is reached after 25 ticks, and the coin is
                            // removed once y passes 820.
                            coin.velocityY += 1.0f * GameScreen.speed;
                            if (coin.velocityY > 25.0f * GameScreen.speed) {
                                coin.velocityY = 25.0f * GameScreen.speed;
                            }
                            if (coin.y > 820.0f) {
                                coin.alive = false;
                                break;
                            }
                            break;
                        }
                        case 3: {
                            final float xDiff = Player.posX - coin.x;
                            final float yDiff = Player.posY - coin.y;
                            final float distance = (float)Math.sqrt(xDiff * xDiff + yDiff * yDiff);
                            // lifetime is the speed in pixels per tick, scaled by
                            // GameScreen.speed. It grows by 2 each tick, up to 40, so after 10
                            // ticks a coin moves 20 pixels toward the player. If the coin sits
                            // exactly on the player, distance is 0 and the division gives NaN.
                            coin.velocityX = xDiff * coin.lifetime / distance * GameScreen.speed;
                            coin.velocityY = coin.lifetime * yDiff / distance * GameScreen.speed;
                            coin.x += coin.velocityX;
                            coin.y += coin.velocityY;
                            coin.lifetime += 2;
                            if (coin.lifetime > 40) {
                                coin.lifetime = 40;
                                break;
                            }
                            break;
                        }
                    }
                    // A coin is picked up inside an 80-pixel square around the player. It adds 1
                    // to both scoreMultiplier and coinsCollected, or 1.5 to each when powerup 0 is
                    // active.
                    if (Math.abs(coin.x - Player.posX) < 80.0f && Math.abs(coin.y - Player.posY) < 80.0f) {
                        scoreMultiplier+= 1.0f;

                        if (Player.powerupActive[0]) {
                            scoreMultiplier += 0.5f;
                        }
                        this.coinsCollected += 1.0f;
                        if (Player.powerupActive[0]) {
                            this.coinsCollected += 0.5f;
                        }
                        coin.alive = false;
                        GameScreen.playEvent(3);
                        break;
                    }
                    break;
                }
            }
            // This reads coinSet.particles[i] again instead of the local coin; both refer to
            // the same object until the swap below, so either works. Removal uses the same
            // swap-with-last scheme as the other pools.
            if (!coinSet.particles[i].alive) {
                coinSet.particles[i] = coinSet.particles[coinSet.count - 1];
                coinSet.particles[coinSet.count - 1] = null;
                --coinSet.count;
                --i;
            }
        }
        // Pickup fields are reused here: life picks the motion mode (0 drifting, 10 homing),
        // maxLife counts the ticks left for bouncing, scale and alpha are the x and y steps, and
        // velocityX and velocityY hold speed and angle when homing.
        for (int j = 0; j < pickupSet.count; ++j) {
            final Particle pickup = pickupSet.particles[j];
            // Every 80 ticks the offered weapon advances 0, 1, 2 and back to 0, which also changes
            // the icon render shows.
            if (++pickup.frame >= 80) {
                pickup.kind++;
                pickup.frame = 0;
                if (pickup.kind > 2) {
                    pickup.kind = 0;
                }
            }
            switch (pickup.life) {
                case 0: {
                    --pickup.maxLife;
                    pickup.x += pickup.scale;
                    pickup.y += pickup.alpha;
                    // While maxLife is positive, the pickup bounces off the 480 by 800 screen
                    // edges by forcing the step sign. After it runs out the pickup drifts freely
                    // until it passes the 100-pixel margin and is removed.
                    if (pickup.maxLife > 0) {
                        if (pickup.x < 0.0f) {
                            pickup.scale = Math.abs(pickup.scale);
                        }
                        else if (pickup.x > 480.0f) {
                            pickup.scale = -Math.abs(pickup.scale);
                        }
                        if (pickup.y < 0.0f) {
                            pickup.alpha = Math.abs(pickup.alpha);
                        }
                        else if (pickup.y > 800.0f) {
                            pickup.alpha = -Math.abs(pickup.alpha);
                        }
                    }
                    if (pickup.x < -100.0f || pickup.x > 600.0f || pickup.y < -100.0f || pickup.y > 900.0f) {
                        pickup.alive = false;
                        break;
                    }
                    break;
                }
                case 10: {
                    // The angle is atan2(dx, -dy), so sin gives the x step and -cos the y step at
                    // speed velocityX. If the player is straight above, dx is 0 and the angle is
                    // 0, giving steps (0, -25), so the pickup moves 25 pixels up.
                    pickup.velocityY = (float) Math.atan2(Player.posX - pickup.x, pickup.y - Player.posY);
                    pickup.scale = (float) (pickup.velocityX * Math.sin(pickup.velocityY));
                    pickup.alpha = (float) (-pickup.velocityX * Math.cos(pickup.velocityY));
                    pickup.x += pickup.scale;
                    pickup.y += pickup.alpha;
                    break;
                }
            }
            // A squared distance under 400 means the pickup is within 20 pixels of the player and
            // is collected.
            if ((pickup.x - Player.posX) * (pickup.x - Player.posX) + (pickup.y - Player.posY) * (pickup.y - Player.posY) < 400.0f) {
                // Picking up the kind already held raises gunLevel, capped at 2. A different kind
                // replaces Player.weaponKind instead.
                if (pickup.kind == Player.weaponKind) {
                    if (++Player.gunLevel > 2) {
                        Player.gunLevel = 2;
                    }
                }
                else {
                    Player.weaponKind = pickup.kind;
                }
                pickup.alive = false;
                GameScreen.playEvent(2);
            }
            else if ((pickup.x - Player.posX) * (pickup.x - Player.posX) + (pickup.y - Player.posY) * (pickup.y - Player.posY) < 6400.0f) {
                pickup.life = 10;
                pickup.velocityX = 25.0f;
            }
            // Same swap-with-last removal as the coins above. The decrement makes the loop revisit
            // slot j.
            if (!pickupSet.particles[j].alive) {
                pickupSet.particles[j] = pickupSet.particles[pickupSet.count - 1];
                pickupSet.particles[pickupSet.count - 1] = null;
                --pickupSet.count;
                --j;
            }
        }
        // The player updates after all pickups, so a weapon change this tick is in place before it
        // fires into playerBullets.
        this.player.update(this.playerBullets);
        if (BombEffect.active) {
            this.bomb.update();
        }
        // The boss track starts only while the game track is still playing, so the switch and the
        // seek to 0 happen once per boss, not every tick.
        if (PhoenixPlaneScene.bossTimer > 0) {
            if (GameScreen.soundOn && GameScreen.bgmGame.isPlaying()) {
                GameScreen.bgmGame.pause();
                GameScreen.bgmBoss.seekTo(0);
                GameScreen.bgmBoss.start();
            }
            GameScreen.musicState = 3;
            if (PhoenixPlaneScene.bossIconCount < 10) {
                ++PhoenixPlaneScene.bossIconCount;
            }
        }
        else {
            // On return the game track resumes from where it was paused, without seeking.
            if (GameScreen.soundOn && GameScreen.bgmBoss.isPlaying()) {
                GameScreen.bgmBoss.pause();
                GameScreen.bgmGame.start();
            }
            GameScreen.musicState = 2;
            if (PhoenixPlaneScene.bossIconCount > 0) {
                --PhoenixPlaneScene.bossIconCount;
            }
        }
        // Skill A charges while enemy bullets plus visible enemies number 50 or more. A lockout
        // first counts up to 0, then the charge rises by 1 per tick to 5 and sets a 50-tick hold;
        // while crowded and full, nothing changes.
        if (this.enemyBullets.count + this.enemies.visibleCount >= 50) {
            if (this.skillACooldown < 0) {
                ++this.skillACooldown;
            }
            else if (this.skillACharge < 5) {
                ++this.skillACharge;
                if (this.skillACharge >= 5) {
                    this.skillACooldown = 50;
                }
            }
        }
        else if (this.skillACharge > 0) {
            if (this.skillACooldown > 0) {
                --this.skillACooldown;
            }
            else {
                --this.skillACharge;
                if (this.skillACharge <= 0) {
                    this.skillACooldown = -500;
                }
            }
        }
        else if (this.skillACooldown < 0) {
            ++this.skillACooldown;
        }
        // Skill B follows the same rules as skill A but charges at a crowd of 15.
        if (this.enemyBullets.count + this.enemies.visibleCount >= 15) {
            if (this.skillBCooldown < 0) {
                ++this.skillBCooldown;
            }
            else if (this.skillBCharge < 5) {
                ++this.skillBCharge;
                if (this.skillBCharge >= 5) {
                    this.skillBCooldown = 50;
                }
            }
        }
        else if (this.skillBCharge > 0) {
            if (this.skillBCooldown > 0) {
                --this.skillBCooldown;
            }
            else {
                --this.skillBCharge;
                if (this.skillBCharge <= 0) {
                    this.skillBCooldown = -500;
                }
            }
        }
        else if (this.skillBCooldown < 0) {
            ++this.skillBCooldown;
        }
    }
	
	/**
	 * With the item wheel enabled, the game slows to a tenth of normal speed, the weapon layer
	 * restarts at state 0, the game enters state 21 and the open wheel is recorded in GameSave.
	 * The player's drag always ends, so a held finger no longer steers.
	 */
	public final void onLose() {
        if (GameScreen.itemWheelEnabled) {
            GameScreen.speed = 0.1f;
            final ItemPanel weaponLayer = this.context.weaponLayer;
            weaponLayer.state = 0;
            weaponLayer.timer = 0;
            weaponLayer.selected = 0;
            weaponLayer.game.state = 21;
            GameSave.itemWheelOpen = true;
        }
        this.player.stopDrag();
    }
	
	/**
	 * Bomb: starts the bomb effect and saves, when itemCounts[4] is at least 1 and no bomb is
	 * running. With none in stock it opens the purchase layer instead. Either way skill A is reset
	 * to its -500 cooldown.
	 */
	public final void useBomb() {
        if (UpgradePanel.itemCounts[4] > 1) {
            if (!BombEffect.active) {
                this.bomb.start();
                this.itemUsed = true;
                GameSave.save();
                GameScreen.playEvent(5);
            }
        }
        else if (UpgradePanel.itemCounts[4] == 1) {
            if (!BombEffect.active) {
                this.bomb.start();
                this.itemUsed = true;
                GameSave.save();
                GameScreen.playEvent(5);
            }
        }
        else {
            // pendingExit stays set until the next onTouch or reset clears it.
            this.context.purchaseLayer.setState(52, 20);
            this.pendingExit = true;
            GameScreen.playEvent(1);
        }
        this.skillACooldown = -500;
        this.skillACharge = 0;
    }
	
	/**
	 * Spends one point of GameSave.difficulty to set the player dying flag, then saves. Like
	 * useBomb, it always resets skill B's charge and starts its 500-tick lockout.
	 */
	public final void useShield() {
        // The purchase layer opens only when reviveTimer is still counting and no point is left.
        // With reviveTimer at 800, the method goes on to the dying check instead.
        if (this.reviveTimer < 800 && GameSave.difficulty <= 0) {
            this.context.purchaseLayer.setState(53, 20);
            this.pendingExit = true;
            GameScreen.playEvent(1);
        }
        else if (!this.player.dying) {
            // A second call while the player is already dying spends nothing and fires no event.
            this.player.dying = true;
            --GameSave.difficulty;
            if (GameSave.difficulty < 0) {
                GameSave.difficulty = 0;
            }
            GameSave.save();
            GameScreen.playEvent(4);
        }
        this.skillBCooldown = -500;
        this.skillBCharge = 0;
    }
}
