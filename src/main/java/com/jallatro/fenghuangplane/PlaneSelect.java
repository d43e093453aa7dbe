/*
 * Runs the plane-select screen: four planes in rows, the second to fourth gated by the shared
 * unlocked flags, plus back and confirm buttons. The state field drives it: 0 and 1 fade in, 2
 * takes input, 3 and 4 handle a vertical swipe that changes the selected plane, and 5 to 7 wait a
 * few frames before returning to 2. Unlocking spends PhoenixPlaneScene.scoreMultiplier and is
 * stored with GameSave.save, and onCommand applies unlock results that arrive from outside.
 * Confirming sets Player.playerIndex, counted from 1, before update hands over to the level layer.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class PlaneSelect {  
	public static int pendingIndex;
	public static int ticks;
	/**
	 * unlocked[i - 1] gates plane i; plane 0 has no flag and is always usable.
	 */
	public static boolean[] unlocked = new boolean[]{true, true, true};
	
	int counter;
	int state;
	int nextState;
	int frame;
	int frameTicks;
	int scrollSpeed;
	/**
	 * Row index from 0, while Player.playerIndex counts from 1.
	 */
	int selected;
	int alpha;
	int alphaStep;
	
	float scrollOffset;
	float swipeSpeed;
	float touchStartY;
	float touchY;
    
	TextureRegion[] planeTextures = new TextureRegion[4];
	TextureRegion[] planePictures = new TextureRegion[4];
	TextureRegion[] descTextures = new TextureRegion[4];
	TextureRegion[] badgeTextures = new TextureRegion[5];
	
	TextureRegion barTexture;
	
	GameScreen owner;

	public PlaneSelect(GameScreen game) {
		owner = game;
	}
    
    private void drawScreen(int fade) {
    	int opacity = fade | 0xFFFFFF00;
    	
    	DrawUtil.drawSpriteAt(UpgradePanel.outBorder, 27.5f, 35f, opacity);
        for (int i = 0; i < planePictures.length; i++) {
			// Rows start at y 110 and are 140 pixels apart, giving 110, 250, 390 and 530.
			DrawUtil.drawSpriteAt(barTexture, 57f, 110 + i * 140, opacity);
			
			DrawUtil.drawSpriteAt(planePictures[i], 67f, 110 + i * 140 + 3, opacity);
			DrawUtil.drawSpriteAt(planeTextures[i], 165, 110 + i * 140 + 5, opacity);
			DrawUtil.drawSpriteAt(descTextures[i], 165, 110 + i * 140 + 5 + 35, opacity);
			
			if(i == selected) {
				DrawUtil.drawSpriteAt(badgeTextures[1], 323f, 110 + i * 140 + 21, opacity);
			} else if (i > 0 && !unlocked[i-1]) {
				if(i == 1) {
					DrawUtil.drawSpriteAt(badgeTextures[2], 323f, 110 + i * 140 + 21, opacity);
				} else if(i == 2) {
					DrawUtil.drawSpriteAt(badgeTextures[4], 323f, 110 + i * 140 + 21, opacity);
				} else {
					DrawUtil.drawSpriteAt(badgeTextures[3], 323f, 110 + i * 140 + 21, opacity);
				}
			} else {
				DrawUtil.drawSpriteAt(badgeTextures[0], 323f, 110 + i * 140 + 21, opacity);
			}
		}
        
        DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], 30f, 715f, opacity);
    	
    	if(counter > 0 && nextState == 0) {
    		// The pressed-button overlay dims as counter falls: counter 4 gives 255 and counter 1
    		// gives 75 at full fade.
    		int alpha = (counter * 60) + 15;
    		alpha *= fade;
    		alpha /= 255;
    		alpha |= 0xFFFFFF00;
    		DrawUtil.drawSpriteAt(RankBoard.buttonSprites[1], 30f, 715f, alpha);
        	
    		opacity |= 0xFFFFFF00;
    	}
    		
    	DrawUtil.drawSpriteAt(RankBoard.buttonSprites[2], 305f, 715f, opacity);

    	if(counter > 0 && nextState == 1) {
    		int alpha = (counter * 60) + 15;
    		alpha *= fade;
    		alpha /= 255;
    		alpha |= 0xFFFFFF00;
			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[3], 305f, 715f, alpha);
			opacity |= 0xFFFFFF00;
		}
    	
    	DrawUtil.drawSpriteAt(owner.menuLayer.ringImage, 210f, 730f, opacity);
    	DrawUtil.drawText((int) PhoenixPlaneScene.scoreMultiplier + "", 240, 735, 16, 10);
    }
    
    private void resetScroll() {
    	frame = 0;
		frameTicks = 0;
		scrollSpeed = 0;
    }
    
    private static void unlockPlane() {
    	// pendingIndex must be 1 to 3 here, since 0 would index -1 and throw; the amount deducted
    	// is fixed at 5000.
    	unlocked[pendingIndex - 1] = true;
    	PhoenixPlaneScene.scoreMultiplier -= 5000f;            	
		GameSave.save();
    }
    
    public static void onEnter() {
    	
	}
    
    public static void onExit() {
    	
	}
    
    public static void onCommand(String command) {
    	// Command "2" completes the unlock of the plane in pendingIndex, and "3" unlocks all
    	// planes and clears ticks; any other string does nothing.
    	if (command.equals("2")) {
    		unlockPlane();
    	}
    	
    	if (command.equals("3")) {
    		unlocked = new boolean[]{true, true, true};
    		
    		ticks = 0;
    		GameSave.save();
    	}
	}
    
    public final void load() {
    	planeTextures[0] = ImageUtil.loadImage("sp/thunderbolt.png");
    	planeTextures[1] = ImageUtil.loadImage("sp/turtledove.png");
    	planeTextures[2] = ImageUtil.loadImage("sp/general.png");
    	planeTextures[3] = ImageUtil.loadImage("sp/phoenix.png");

    	badgeTextures[0] = ImageUtil.loadImage("sp/equip_n.png");
    	badgeTextures[1] = ImageUtil.loadImage("sp/equip_y.png");
    	badgeTextures[2] = ImageUtil.loadImage("sp/unlock_5000.png");
    	badgeTextures[3] = ImageUtil.loadImage("sp/unlock_4.png");
    	badgeTextures[4] = ImageUtil.loadImage("sp/unlock_10000.png");
    	// File names number pictures and descriptions from 1, while the arrays count from 0.
    	for (int i = 0; i < planePictures.length; i++) {
			planePictures[i] = ImageUtil.loadImage("sp/plane_" + (i + 1) +".png");
			descTextures[i] = ImageUtil.loadImage("sp/plane_describle_" + (i + 1) +".png");
		}
    	
    	barTexture = ImageUtil.loadImage("sp/select_player_bar.png");
    }

    public final void onTouch(float touchX, float touchY) {
        int plane;
    	
        switch (state) {
	        case 2:
	            if (counter == 0) {
	                // Back and confirm only start a four-frame countdown; update performs the move
	                // when counter reaches 0.
	                if (touchY > 710f && touchX < 120f) {
	                    nextState = 0;
	                    counter = 4;
	                } else if (touchY > 710f && touchX > 302f) {
	                	// Plane 0, or no selection, always confirms as playerIndex 1; a locked
	                	// plane returns early with no sound.
	                	if(selected <= 0) {
	                		Player.playerIndex = 1;     		                		 
	                		nextState = 1;
	                		counter = 4;
	                	} else if(unlocked[selected - 1]) {
	                		Player.playerIndex = selected + 1;                			
	                		nextState = 1;
	                		counter = 4;
	                	} else {
		                	return;
	                	}
	                } else if (touchX > 310f && touchX < 430f && touchY > 110f && touchY < 691f) {	                	
	                	// Rows are 140 pixels tall from y 110, e.g. y 300 gives plane 1.
	                	plane = (int)((touchY - 110f) / 140f);
	                	// the touch area reaches below the last plane's row
	                	if(plane >= planePictures.length) {
	                		return;
	                	}
	                	pendingIndex = plane;
	                	
	                	// Tapping a locked plane 1 or 2 tries to buy it for 5000 or 10000 from
	                	// scoreMultiplier, and opens the purchase layer with arguments 56 and 15
	                	// when the amount is short; a locked plane 3 goes to state 6 instead. A
	                	// purchase does not select the plane; a later tap on the now unlocked row
	                	// does.
	                	if(plane > 0) {
	                		if(plane == 1 && !unlocked[0]) {
		                		if(PhoenixPlaneScene.scoreMultiplier >= 5000) {
		                			unlockPlane();      
		                		} else {
		                			owner.purchaseLayer.setState(56, 15);
		                		}
		                	} else if (plane == 2 && !unlocked[1]) {
		                		if(PhoenixPlaneScene.scoreMultiplier >= 10000) {
		                			unlocked[pendingIndex - 1] = true;
		                        	PhoenixPlaneScene.scoreMultiplier -= 10000f;            	
		    						GameSave.save();    
		                		} else {
		                			owner.purchaseLayer.setState(56, 15);
		                		}
		                	} else if (plane == 3 && !unlocked[pendingIndex - 1]) {
		                		// counter restarts at 0, so state 6 counts 4, 8, 12 and calls
		                		// onPurchase("12") after three frames.
		                		state = 6;
		                		counter = 0;
		                	} else {
		                		selected = plane;
		                	}
	                	} else {
	                		selected = plane;
	                	}
	                } else {
	                	return;
	                }
	                
	                // Reached on every accepted press; the early returns above stay silent.
	                GameScreen.playEvent(1);
	            }
	            break;
        }
    }
    
    public final void enter() {
    	state = 0;
        counter = 0;
        nextState = -1;
    	GameScreen.speed = 1f;
        owner.progressLayer.player.reset();
        // Player.playerIndex counts from 1, so subtracting 1 gives the row index.
        selected = Player.playerIndex - 1;
        Player.posX = 240f;
        Player.posY = 300f;
        Player.gunLevel = 2;
        owner.progressLayer.player.blinkTimer = 100;
        pendingIndex = 0;
        scrollOffset = 0f;
        
        alpha = 255;
        alphaStep = 10;
        ticks = 0;
        
        // Bullets and smoke left from an earlier preview are cleared, so the preview starts empty.
        owner.progressLayer.playerBullets.clear();
        owner.progressLayer.smoke.clear();
        resetScroll();
        
        owner.state = 15;
    }

    public final void draw() {
        owner.menuLayer.drawBackdrop();
        switch (state) {
	        case 0:
	        	// counter rises by 2 per frame in state 0, so fade goes 5, 55 and so on up to 255
	        	// at counter 10.
	        	drawScreen(5 + (counter * 25));
	            break;
	        
	        case 1:
	        case 10:
	        	drawScreen(255);
	            break;
	        
	        case 2:
	        case 3:
	        case 4:
	        case 5:
	        case 6:
	        case 7:
	        	drawScreen(255);
	            break;
        }
    }
    
    public final void update() {
    	owner.menuLayer.update();
    	
    	alpha += alphaStep;
    	if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
        switch (state) {
	        case 0:
	        	// States 0 and 1 take five frames each: counter climbs to 10, then falls back to 0
	        	// before input is accepted in state 2.
	        	counter += 2;
	            if (counter >= 10) {
	                counter = 10;
	                state = 1;
	            }
	            break;
	        case 1:
	        	counter -= 2;
	            if (counter <= 0) {
	            	counter = 0;
	                state = 2;
	            }
	            break;
	        case 2:
	        	if (!GameSave.musicOn) {
	        		int[] levelStars = LevelSelect.levelStars;
	            }
	            if (counter > 0) {
	                counter--;
	                if (counter <= 0) {
	                    // nextState 0 returns to the menu layer, and 1 moves on to the level
	                    // layer.
	                    switch (nextState) {
	                        case 0:
	                            owner.menuLayer.reset();
	                            break;
	                        case 1:
	                        	owner.levelLayer.reset();
	                            break;
	                    }
	                }
	            }
	            // While the highlighted plane is locked, ticks counts up and stops at 5.
	            if (selected > 0 && !unlocked[selected - 1]) {
	            	if (ticks < 5) {
	            		ticks++;
	            	}
	            }
	            break;
	        case 3:
	        	owner.progressLayer.player.trail.emit(owner.progressLayer.playerBullets, Player.posX, Player.posY,
                        Player.playerIndex, frame, 2);
	            owner.progressLayer.playerBullets.updateAll(null);
	            owner.progressLayer.smoke.update();
	            
	            frameTicks++;
	            scrollSpeed += 5;
	            // The preview frame advances every 70 updates and cycles 0, 1, 2.
	            if (frameTicks >= 70) {
	                frameTicks = 0;
	                frame++;
	                if (frame > 2) {
	                    frame = 0;
	                }
	            }
	            // Once touchStartY - touchY passes 25 in either direction, state 4 animates the
	            // change at speed 13 in that direction.
	            scrollOffset = touchStartY - touchY;
	            ticks = 0;
	            if (scrollOffset > 25f) {
	            	swipeSpeed = 13f;
	            	state = 4;
	            } else if (scrollOffset < -25f) {
	            	swipeSpeed = -13f;
	            	state = 4;
	            }
	            break;
	        case 4:
	            scrollOffset += swipeSpeed;
	            // At 13 pixels per frame the offset reaches 130 in 10 frames. A positive slide
	            // moves to the previous plane, (selected + 3) % 4, so 0 wraps to 3; a negative
	            // slide moves to the next plane.
	            if (swipeSpeed > 0f) {
	                if (scrollOffset >= 130f) {
	                	ticks = 0;
	                    selected = (selected + 4 - 1) % 4;
	                    scrollOffset = 0f;
	                    counter = 0;
	                    state = 2;
	                    // Keeps playerIndex (counted from 1) in step with selected, then clears
	                    // the preview's bullets and smoke.
	                    Player.playerIndex = selected + 1;
	                    
	                    owner.progressLayer.playerBullets.clear();
	                    owner.progressLayer.smoke.clear();
	                    resetScroll();
	                }
	                break;
	            }
	            if (swipeSpeed < 0f && scrollOffset <= -130f) {
	            	ticks = 0;
	                selected = (selected + 1) % 4;
	                scrollOffset = 0f;
	                counter = 0;
	                state = 2;
	                Player.playerIndex = selected + 1;
	                
	                owner.progressLayer.playerBullets.clear();
	                owner.progressLayer.smoke.clear();
	                resetScroll();
	            }
	            break;
	        case 5:
	        	// counter goes 2, 4 and so on up to 12, so the purchase layer opens after six
	        	// frames.
	        	counter += 2;
	            if (counter > 10) {
	                state = 2;
	                owner.purchaseLayer.setState(51, 15);
	            }
	            break;
	            
	        case 6:
	        	counter += 4;
	            if (counter > 10) {
	                state = 2;
	                owner.purchaseLayer.onPurchase("12");
	            }
	            break;
	        case 7:
	        	// State 7 only waits three frames before returning to input.
	        	counter += 4;
	            if (counter > 10) {
	                state = 2;
	            }
	            break;
        }
    }
}
