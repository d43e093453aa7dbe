/*
 * Runs the player's ship in a vertical shooter: loading its sprites, following drags, firing
 * through a BulletPattern, checking hits, and running the fly-in, revive and fly-out sequences.
 * Position, phase, character and weapon state are static, so other classes read and change them
 * directly. Call loadAllImages before any draw, and call reset (or loadPowerups, which ends with
 * reset) before update. update steps a state machine driven by phase, while beginDrag, dragTo and
 * stopDrag only record finger positions for update to follow.
 */
package com.jallatro.fenghuangplane;

import com.a.a.effects.BulletPattern;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class Player {

   public  boolean touching;
    public float speedScale;
    /**
     * One-based character number from 1 to 4, selecting the sprite row in draw and the shadow in
     * drawShadow (as playerIndex-1).
     */
    public static int playerIndex = 1;
    public static int gunLevel = 0;
    public static int weaponKind = 0;
    public static boolean[] powerupActive = new boolean[3];
    public static int wingLevel;
   /**
    * Motion state read by update: -1 flies in, 0 is normal play, 10 is the revive wait, and 20 and
    * 21 are the fly-out; collides ignores everything once phase is 20 or more.
    */
   public static int phase;

    /**
     * Counts updates since the last movement and firing step in phase 0.
     */
    public static float timer;
    public static float posX;
    public static float posY;
    /**
     * Latest finger position; prevTargetX/prevTargetY is the point the ship has already caught up
     * to, so their difference is the movement still owed.
     */
    float targetX;
    float targetY;
    float prevTargetX;
    float prevTargetY;
    float orbitAngle;
    boolean dying;
    int shotCounter;
    /**
     * Number of updates left with the barrier shown; update lowers it by one each call in every
     * phase.
     */
    int blinkTimer;
    float velX;
    float velY;
    /**
     * Banking level, kept by changeSpeed within 2..12 with 6 as the rest value; draw uses
     * speedLevel/3 (0..4) to pick one of five frames.
     */
    int speedLevel;
    BulletPattern trail;

    final int maxLevel;
    /**
     * Besides its name, this is the fly-in speed per update and the longest distance the ship
     * moves in one step toward the finger.
     */
    float hitRadius = 50f;

    TextureRegion specialSprite;
    TextureRegion[] glowImages;
    TextureRegion[] shadowImages;
    TextureRegion[] barrierImages;
    TextureRegion[] wingImages;
    TextureRegion[][] frames;      // [characterIndex][speedLevel / 3]
    PhoenixPlaneScene game;
  
    public Player(PhoenixPlaneScene scene) {
        maxLevel = 3;
        // Four characters, each with five banking frames.
        frames = new TextureRegion[4][5];
        glowImages = new TextureRegion[10];
        shadowImages = new TextureRegion[4];
        barrierImages = new TextureRegion[4];
        wingImages = new TextureRegion[4];
        speedScale = 1.0f;
        this.orbitAngle = 0.0f;
        game = scene;
        this.trail = new BulletPattern();
    }
    
    private void loadFrames(int playerId) {
    	// Glow and barrier images are shared by all characters, so they load only on the first
    	// call.
    	if(glowImages[0] == null){
    		glowImages[0] = ImageUtil.loadImage("player/player1_guang2.png");
            glowImages[1] = ImageUtil.loadImage("player/player1_guang3.png");

            glowImages[2] = ImageUtil.loadImage("player/player_guang_11.png");

            glowImages[3] = ImageUtil.loadImage("player/player_guang_31.png");

            glowImages[4] = ImageUtil.loadImage("player/jgg.png");

            barrierImages[0] = ImageUtil.loadImage("player/bh1.png");
            barrierImages[1] = ImageUtil.loadImage("player/bh2.png");
            barrierImages[2] = ImageUtil.loadImage("player/bh3.png");
            barrierImages[3] = ImageUtil.loadImage("player/bh4.png");
    	}

        switch (playerId) {
            case 1: {
            	frames[0][0] = ImageUtil.loadImage("player/player1_1.png");
            	frames[0][1] = ImageUtil.loadImage("player/player1_2.png");
            	frames[0][2] = ImageUtil.loadImage("player/player1_3.png");
            	frames[0][3] = ImageUtil.loadImage("player/player1_4.png");
            	frames[0][4] = ImageUtil.loadImage("player/player1_5.png");
            	wingImages[0] = ImageUtil.loadImage("player/ply1.png");
            	shadowImages[0] = ImageUtil.loadImage("player/player1_y.png");
                break;
            }
            case 2: {
            	frames[1][0] = ImageUtil.loadImage("player/player2_1.png");
            	frames[1][1] = ImageUtil.loadImage("player/player2_2.png");
            	frames[1][2] = ImageUtil.loadImage("player/player2_3.png");
            	frames[1][3] = ImageUtil.loadImage("player/player2_4.png");
            	frames[1][4] = ImageUtil.loadImage("player/player2_5.png");
            	wingImages[1] = ImageUtil.loadImage("player/ply2.png");
            	shadowImages[1] = ImageUtil.loadImage("player/player2_y.png");
                break;
            }
            // Character 3 loads no wing image, leaving wingImages[2] null; its orbiting
            // specialSprite takes that role, and draw never reads wings for it.
            case 3: {
                frames[2][0] = ImageUtil.loadImage("player/player3_1.png");
                frames[2][1] = ImageUtil.loadImage("player/player3_2.png");
                frames[2][2] = ImageUtil.loadImage("player/player3_3.png");
                frames[2][3] = ImageUtil.loadImage("player/player3_4.png");
                frames[2][4] = ImageUtil.loadImage("player/player3_5.png");

                shadowImages[2] = ImageUtil.loadImage("player/player3_y.png");
                specialSprite = ImageUtil.loadImage("player/player3_.png");
                break;
            }
            case 4: {
            	frames[3][0] = ImageUtil.loadImage("player/player4_1.png");
            	frames[3][1] = ImageUtil.loadImage("player/player4_2.png");
            	frames[3][2] = ImageUtil.loadImage("player/player4_3.png");
            	frames[3][3] = ImageUtil.loadImage("player/player4_4.png");
            	frames[3][4] = ImageUtil.loadImage("player/player4_5.png");

            	wingImages[3] = ImageUtil.loadImage("player/ply4.png");
            	shadowImages[3] = ImageUtil.loadImage("player/player4_y.png");
                break;
            }
        }
    }
    
    /**
     * Moves speedLevel one step: -1 banks left but undoes the step if it falls below 2, 1 banks
     * right up to 12, and 0 steps toward 6.
     */
    private void changeSpeed(int direction) {
        switch (direction) {
            case -1: {
            	this.speedLevel--;
            	if(this.speedLevel<2) this.speedLevel++;
                break;
            }
            case 0: {
            	// ease back towards the level frame
            	int d = 6 - this.speedLevel;
            	// For example, a level of 9 gives d = -3 and drops to 8, and a level of 6 stays
            	// unchanged.
            	if (d>0) this.speedLevel++;
            	else if (d<0) this.speedLevel--;
                break;
            }
            case 1: {
            	if(this.speedLevel<12) this.speedLevel++;
                break;
            }
        }
    }
    
    /**
     * Called when a hazard or a bullet touches the ship; a stored shield (UpgradePanel.itemCounts[3])
     * is spent first, otherwise a life is lost or the revive flow begins.
     */
    private void onHit() {
        // Slot 3 of UpgradePanel.itemCounts is a stored shield; spending one gives 60 updates of
        // barrier without losing a life.
        if (UpgradePanel.itemCounts[3] > 0) {
            // a stored shield absorbs the hit
            --UpgradePanel.itemCounts[3];
            this.blinkTimer = 60;
            game.itemUsed = true;
            GameScreen.playEvent(3);
        } else {
            // A life is only taken when GameSave.bossHit is set or the blink timer has run out, so
            // the blink frames after a hit or respawn protect the ship otherwise.
            if (GameSave.bossHit || this.blinkTimer <= 0) {
            	game.damaged = true;
            	// Clearing the player's bullets on a life loss keeps shots from the lost ship on
            	// screen from landing.
            	game.playerBullets.clear();
                game.effectSet.spawn(1, posX, posY, 0, 10);
                    // The count is lowered before the test, so with 1 life left this branch goes
                    // to the last-life handling.
                    if (--PhoenixPlaneScene.playerLives > 0) {
                    	trail.shooting = false;
                    	this.speedLevel=6;
                        if (GameSave.musicOn) {
                        	emitBurst();
                        }
                        // loadPowerups ends with reset, so the ship flies in again from below with
                        // a 60-update barrier.
                        this.loadPowerups();
                    } else {
                    	trail.shooting = false;
                    	this.speedLevel=6;
                        if (GameSave.musicOn) {
                        	// With musicOn, the ship is parked off screen at (240, 1000) and phase
                        	// 10 counts velX up to 20 before ReviveDialog.reset() is called.
                        	emitBurst();
                        	game.lastTickTime = System.currentTimeMillis()/1000;
                            
                            posX = 240;
                            posY = 1000;
                            velX = 0;
                            phase = 10;
                        } else {
                            // Without musicOn there is no revive wait; the player goes on with one
                            // life instead.
                            PhoenixPlaneScene.playerLives = 1;
                            this.loadPowerups();
                        }
                    }

            }
        }
    }
    
    /**
     * Drops 20 coins at the ship's current position.
     */
    private void emitBurst() {
        for (int i = 0; i < 20; i++) {
        	game.coinSet.spawn(posX ,posY);
        }
    }

    /**
     * Every character's frames are loaded, so changing playerIndex later needs no further loading.
     */
    public final void loadAllImages() {
    	loadFrames(1);
    	loadFrames(2);
    	loadFrames(3);
    	loadFrames(4);
    }
    
    /**
     * Draws the current character at (x, y), with opacity as the low byte of a colour whose upper
     * bytes are all set; the offsets per character line each sprite up with the ship's centre.
     */
    public final void draw(float x, float y, int opacity) {
        // For example, opacity 0xFF gives alpha 0xFFFFFFFF, and the half-strength glow below uses
        // 0xFF/2 = 0x7F, giving 0xFFFFFF7F.
        int alpha = opacity | 0xFFFFFF00;
        switch (playerIndex){
        	case 1:
        		DrawUtil.drawSpriteAt(glowImages[2], x - 30f, y + GameScreen.random.nextFloat()*12, alpha);
                if (this.trail.shooting) {
                	// Math.abs of nextInt()%2 is 0 or 1, so each frame shows one of the two firing
                	// glows at random to make it flicker.
                	DrawUtil.drawSpriteAt(this.glowImages[Math.abs(GameScreen.random.nextInt()%2)], x - 108f, y - 125f, (opacity/2)|0xFFFFFF00);
                }
                if(wingLevel>0){
                	DrawUtil.drawSpriteAt(wingImages[0], x - wingLevel*6- 20F, y -4*wingLevel-20, alpha);
                	DrawUtil.drawSpriteAt(wingImages[0], x + wingLevel*6- 20F, y -4*wingLevel-20, alpha);
                }
                // speedLevel 2 gives frame 0, 3-5 give frame 1, 6-8 give the middle frame 2, 9-11
                // give frame 3, and 12 gives frame 4.
                if (this.speedLevel/3 <= 0) {
        			DrawUtil.drawSpriteAt(frames[0][0], x - 60f, y - 42f, alpha);
        		} else if (this.speedLevel/3 < 2) {
        			DrawUtil.drawSpriteAt(frames[0][1],  x - 60f, y - 42f , alpha);
        		}else if (this.speedLevel/3 < 3) {
        			DrawUtil.drawSpriteAt(frames[0][2],  x - 60f, y - 42f, alpha);
        		} else if (this.speedLevel/3 < 4) {
        			DrawUtil.drawSpriteAt(frames[0][3], x - 60f, y - 42f, alpha);
        		} else {
        			DrawUtil.drawSpriteAt(frames[0][4], x - 60f, y - 42f, alpha);
        		}
                break;
                
        	case 2:
        		DrawUtil.drawSpriteAt(glowImages[3], x - 30f, y + 14- GameScreen.random.nextFloat()*10, alpha);
        		if(wingLevel>0){
        			
                	// Each wing pair is mirrored by flipping the sign of the x offset and of the
                	// rotation argument; higher gunLevel values add more pairs.
                	DrawUtil.drawSpriteRotated(wingImages[1], x - 9*wingLevel, y -2*wingLevel, 20f, 20f, 0, alpha);
                	DrawUtil.drawSpriteRotated(wingImages[1], x + 9*wingLevel, y -2*wingLevel, -20f, 20f, 0, alpha);
                    
                    if(gunLevel>0){
                    	DrawUtil.drawSpriteRotated(wingImages[1], x - 7*wingLevel, y +3*wingLevel, 15f, 20f, 0, alpha);
                    	DrawUtil.drawSpriteRotated(wingImages[1], x + 7*wingLevel, y +3*wingLevel, -15f, 20f, 0, alpha);
                    }
                    if(gunLevel>1){
                    	DrawUtil.drawSpriteRotated(wingImages[1], x - 14*wingLevel, y +1*wingLevel, 25f, 20f, 0, alpha);
                    	DrawUtil.drawSpriteRotated(wingImages[1], x + 14*wingLevel, y +1*wingLevel, -25f, 20f, 0, alpha);
                    }
                }
                if (this.trail.shooting) {
                	DrawUtil.drawSpriteAt(this.glowImages[Math.abs(GameScreen.random.nextInt()%2)], x - 108f, y - 125f, (opacity/2)|0xFFFFFF00);
                }
                if (this.speedLevel/3 <= 0) {
        			DrawUtil.drawSpriteAt(frames[1][0], x - 50f, y - 50f, alpha);
        		} else if (this.speedLevel/3 < 2) {
        			DrawUtil.drawSpriteAt(frames[1][1], x - 50f, y - 50f, alpha);
        		}else if (this.speedLevel/3 < 3) {
        			DrawUtil.drawSpriteAt(frames[1][2], x - 50f, y - 50f, alpha);
        		} else if (this.speedLevel/3 < 4) {
        			DrawUtil.drawSpriteAt(frames[1][3], x - 50f, y - 50f, alpha);
        		} else {
        			DrawUtil.drawSpriteAt(frames[1][4], x - 50f, y - 50f, alpha);
        		} 
                break;
                
        	case 3:
                if (this.trail.shooting) {
                	DrawUtil.drawSpriteAt(this.glowImages[Math.abs(GameScreen.random.nextInt()%2)], x - 108f, y - 140f, (opacity/2)|0xFFFFFF00);
                }
                // The pulsing glow shows only for weaponKind 0, scaled at random between 0.9 and
                // 1.1 each frame.
                if ((Player.weaponKind == 0)) {
                float scale = 0.9f +GameScreen.random.nextFloat()*0.2f;
                DrawUtil.drawSprite(glowImages[4], x, y - 35, 61f, 58f, scale, scale, 0xFFFFFFFF);
                }
                if (this.speedLevel/3 <= 0) {
                	DrawUtil.drawSpriteAt(frames[2][0], x - 60f, y - 65f, alpha);
        		} else if (this.speedLevel/3 < 2) {
        			DrawUtil.drawSpriteAt(frames[2][1], x - 60f, y - 65f, alpha);
        		}else if (this.speedLevel/3 < 3) {
        			DrawUtil.drawSpriteAt(frames[2][2], x - 60f, y - 65f, alpha);
        		} else if (this.speedLevel/3 < 4) {
        			DrawUtil.drawSpriteAt(frames[2][3], x - 60f, y - 65f, alpha);
        		} else {
        			DrawUtil.drawSpriteAt(frames[2][4], x - 60f, y - 65f, alpha);
        		} 
                DrawUtil.drawSpriteRotated(specialSprite, x, y -10, orbitAngle, 46f, 46f, alpha);
                // The orbit angle moves 40 degrees on each draw, so its spin is tied to how often
                // the ship is drawn, not to update.
                orbitAngle += 40;
                if (orbitAngle > 360.0f) {
                	orbitAngle -= 360.0f;
                }
                break;
                
        	case 4:
        		DrawUtil.drawSpriteAt(glowImages[3], x - 30f, y + 10-GameScreen.random.nextFloat()*10, alpha);
        		if (this.trail.shooting) {
        			DrawUtil.drawSpriteAt(this.glowImages[Math.abs(GameScreen.random.nextInt()%2)], x - 108f, y - 125f, (opacity/2)|0xFFFFFF00);
        		}
        		if(wingLevel>0){
        			DrawUtil.drawSpriteAt(wingImages[3], x - 10*wingLevel -20f, y - 20f, alpha);
        			DrawUtil.drawSpriteAt(wingImages[3], x + 10*wingLevel - 20f, y - 20f, alpha);
        		}
    			if (this.speedLevel/3 <= 0) {
    				DrawUtil.drawSpriteAt(frames[3][0], x - 65f, y - 50f, alpha);
    			} else if (this.speedLevel/3 < 2) {
    				DrawUtil.drawSpriteAt(frames[3][1], x - 65f, y - 50f, alpha);
    			}else if (this.speedLevel/3 < 3) {
    				DrawUtil.drawSpriteAt(frames[3][2], x - 65f, y - 50f, alpha);
    			} else if (this.speedLevel/3 < 4) {
    				DrawUtil.drawSpriteAt(frames[3][3], x - 65f, y - 50f, alpha);
    			} else {
    				DrawUtil.drawSpriteAt(frames[3][4], x - 65f, y - 50f, alpha);
    			}
                break;
        }
        
        // The barrier is a fixed base image with one of three overlays on top, chosen by
        // blinkTimer % 3 + 1, so it cycles as the timer runs down; 60 gives overlay 1.
        if (this.blinkTimer > 0) {
        	DrawUtil.drawSpriteAt(barrierImages[0], x - 69f, y - 69f, alpha);
        	DrawUtil.drawSpriteAt(barrierImages[this.blinkTimer % 3 + 1], x - 69f, y - 69f, alpha);
        }


    }
    

    /**
     * Advances the ship one tick according to phase, then lowers blinkTimer; graphics is passed
     * through to the bullet pattern for firing.
     */
    public final void update(EffectManager graphics) {
        float delta;
        float dy;
        float distance;
        switch (phase) {
        
	        case -1:
	            // Starting from reset's posY of 1500, 18 updates at 50 each bring the ship to 600.
	            posY -= hitRadius;
	            if (posY <= 600.0f) {
	                // Y reaches target, transition to active
	                posY = 600.0f;
	                phase = 0;
	                timer = 0.0f;
	            }
	            break;
	            
	        case 0:
	            timer++;
	            // Movement and firing run once every speedScale/GameScreen.speed updates; with a
	            // ratio of 2, every second update takes a step.
	            if (timer >= speedScale/GameScreen.speed) {
	                if (touching) {
	                    // Movement is relative: the ship moves by how far the finger has moved,
	                    // not to where the finger is.
	                    delta = this.targetX - this.prevTargetX;
	                    dy = this.targetY - this.prevTargetY;
	                    distance = (float)Math.sqrt(delta * delta + dy * dy);
	                    
	                    // A small offset is applied whole and marked as caught up, and an offset
	                    // under 2 in x counts as level flight.
	                    if (distance < hitRadius) {
	                        if (Math.abs(delta) < 2.0f) {
	                            changeSpeed(0);
	                        } else if (delta < 0.0f) {
	                            changeSpeed(-1);
	                        } else {
	                            changeSpeed(1);
	                        }
	                        
	                        posX = posX +delta ;
	                        posY = posY +dy;
	                        this.prevTargetX = this.targetX;
	                        this.prevTargetY = this.targetY;
	                        
	                    } else {
	                        // A larger offset is covered at 50 per step in its direction; for
	                        // example, 120 to the right is covered as 50, 50, then 20.
	                        velX = delta*hitRadius/distance;
	                        velY = dy*hitRadius/distance;
	                        posX +=velX ;
	                        posY +=velY ;
	                        this.prevTargetX +=velX;
	                        this.prevTargetY +=velY ;
	                        if (velX < 0.0f) {
	                            changeSpeed(-1);
	                        } else {
	                            changeSpeed(1);
	                        }
	                    }
	                } else {
	                    changeSpeed(0);
	                }
	                
	                
	                
	            	// A GameSave.highScore of 2 to 4 keeps the ship inside a smaller area;
	            	// otherwise it is kept within 0..480 by 0..800.
	            	if(GameSave.highScore>1&&GameSave.highScore<5){
	            		if (posX < 100.0f) {
	                        posX = 100.0f;
	                    } else if (posX > 380.0f) {
	                        posX = 380.0f;
	                    }
	            		if(posY<100f){
	            			posY =100;
	            		}else if(posY>730){
	            			posY = 730;
	            		}
	            	} else {
	            		if (posX < 0.0f) {
	                        posX = 0.0f;
	                    } else if (posX > 480.0f) {
	                        posX = 480.0f;
	                    }
		                
	                    if (posY < 0.0f) {
	                        posY = 0.0f;
	                    } else if (posY > 800.0f) {
	                        posY = 800.0f;
	                    }
	            	}
	                if (!this.dying) {
	                	
	                    // While dying is set, the pattern fires at gun level 3 whatever gunLevel
	                    // is.
	                    trail.emit(graphics, posX ,posY , playerIndex, weaponKind, gunLevel);
	                } else {
	                	trail.emit(graphics,posX,posY , playerIndex, weaponKind, 3);
	                }
	                timer = 0.0f;
	            }
	            
	            // While dying is set, the barrier is held on and reviveTimer runs down by 8 per
	            // update; when it ends, reviveTimer restarts at 800 only if difficulty is above 0.
	            if (this.dying) {
	            	game.reviveTimer -= 8;
	                this.blinkTimer = 10;
	                if (game.reviveTimer <= 0) {
	                	if (GameSave.difficulty > 0) {
	                		game.reviveTimer = 800;
	                    } else {
	                    	game.reviveTimer = 0;
	                    }
	                    this.blinkTimer = 0;
	                    this.dying = false;
	                }
	            }
	            
	            // The loop stops at the first enemy that reports a hit, so at most one hit is
	            // taken from enemies per update.
	            for (int j = 0; j < EnemyPool.activeCount; ++j) {
	                if (game.enemies.sprites[j].hit(posX, posY, 50f,game)) {
	                    this.onHit();
	                    break;
	                }
	            }
	            break;
	            
        // velX is reused here as a counter of updates spent parked off screen.
        case 10:
            ++this.velX;
            if (this.velX >= 20.0f) {
            	ReviveDialog.reset();
                
            }
            break;
            
        // Fly-out: velX counts 80 updates, then phase 21 starts with no speed, and stage 7 also
        // sets up the purchase layer.
        case 20:
            ++this.velX;
            if (this.velX >= 80.0f) {
                phase = 21;
                velY = 0.0f;
                if(PhoenixPlaneScene.stageIndex==7){
                	game.context.purchaseLayer.setState(PhoenixPlaneScene.bonusCounter+40, 20);
                }
            }
            break;
        // velY grows by 3 per update, so the ship speeds up as it rises; the result layer opens
        // once it is 100 above the top edge.
        case 21:
            posY -= velY;
            velY += 3.0f;
            if (posY < -100.0f) {
                game.lastTickTime = System.currentTimeMillis()/1000;
                game.context.resultLayer.open(true);
            }
            break;
        }
        
        if (this.blinkTimer > 0) {
            this.blinkTimer--;
        }
    }
    
    /**
     * Tests a bullet at (bx, by). During blink, anything within 75 of the ship (5625 is 75
     * squared) counts as blocked by the barrier without calling onHit; otherwise a bullet within
     * 15 on both axes causes a hit.
     */
    public final boolean collides(float bx, float by) {
        if (phase >= 20) {
            return false;
        }
        
        // Blink phase uses circle collision
        if (this.blinkTimer > 0 && (posX - bx) * (posX - bx) + (posY - by) * (posY - by) < 5625f) {
            return true;
        }
        
        // Rectangle collision
        if (Math.abs(posX - bx) < 15.0f && Math.abs(posY - by) < 15.0f) {
            // For example, a bullet at (posX+10, posY-14) lies inside the 15 box and costs a
            // shield or a life through onHit.
            this.onHit();
            return true;
        }
        
        return false;
    }
    
    /**
     * Starts a fresh life: the ship is placed at (240, 1500) below the screen with phase -1 to fly
     * in, with a 60-update barrier and the rest banking level.
     */
    public final void reset() {
        phase = -1;
        blinkTimer = 60;
        timer = 0.0f;
        shotCounter = 0;
        this.speedLevel=6;
        this.gunLevel = 0;
        // Gun level 2 comes from the third powerup or from a pending revive, and the revive flag
        // is cleared so it applies only once.
        if(powerupActive[2]){
        	this.gunLevel = 2;
        }
        if(ReviveDialog.active){
        	this.gunLevel = 2;
        	ReviveDialog.active=false;
        }
        weaponKind = 0;
        wingLevel = 0;
        posX = 240.0f;
        posY = 1500.0f;
        dying = false;
        touching = false;
    }
    
    /**
     * Target and followed point start equal, so a new touch causes no jump; only later drags move
     * the ship.
     */
    public final void beginDrag(float x, float y) {
        this.touching = true;
        this.prevTargetX = this.targetX = x;
        this.prevTargetY = this.targetY = y;
    }
    
    public final void stopDrag() {
        touching = false;
    }
    
    /**
     * Moves are ignored unless a drag has begun, so they cannot add to the movement owed after
     * stopDrag.
     */
    public final void dragTo(float x, float y) {
        if (this.touching) {
        	this.targetX = x;
        	this.targetY = y;
        }
    }
    
    public final void drawPlayer() {
        this.draw(posX, posY, 0xFF);
    }
    
    /**
     * Only for stageIndex below 8: firing stops, the item wheel is turned off, and phase 20 starts
     * the fly-out that update runs.
     */
    public final void triggerDeath() {
        if (PhoenixPlaneScene.stageIndex < 8) {
        	GameScreen.itemWheelEnabled = false;
        	game.context.state = 20;
            velX = 0.0f;
            phase = 20;
            trail.shooting = false;
        }
    }

    public final void drawShadow() {
        // The shadow for the current character is centred on the ship and moved by the fixed
        // shadow offsets StageScene.shadowOffsetX and shadowOffsetY; -120 is passed as the colour or alpha
        // argument.
        DrawUtil.drawSpriteAt(shadowImages[playerIndex-1],
                          posX -shadowImages[playerIndex-1].size.width / 2.0f + StageScene.shadowOffsetX,
                          posY-shadowImages[playerIndex-1].size.height / 2.0f + StageScene.shadowOffsetY,
                           -120);
    }
    
    /**
     * Each of the first three item slots spends one unit to turn its powerup on, or turns it off
     * when empty; for example, counts {2,0,1} become {1,0,0} with flags {true,false,true}.
     */
    public final void loadPowerups(){
    	if(UpgradePanel.itemCounts[0]>0){
    		powerupActive[0]=true;
    		--UpgradePanel.itemCounts[0];
    	}else{
    		powerupActive[0]=false;
    	}
    	
    	if(UpgradePanel.itemCounts[1]>0){
    		powerupActive[1]=true;
    		--UpgradePanel.itemCounts[1];
    	}else{
    		powerupActive[1]=false;
    	}
    	
    	if(UpgradePanel.itemCounts[2]>0){
    		powerupActive[2]=true;
    		--UpgradePanel.itemCounts[2];
    	}else{
    		powerupActive[2]=false;
    	}
    	// reset runs after the flags are set because it reads powerupActive[2] to choose the gun
    	// level.
    	reset();
    }
    
}
