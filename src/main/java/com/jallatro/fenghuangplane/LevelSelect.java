/*
 * Runs the level-select screen: a wrapping carousel of eight level previews, a row of three
 * sub-choices limited by each level's count in levelStars, and two bottom buttons. The mode field
 * drives it: 0 fades in, 1 waits for input, 2 follows a drag, 3 animates a slide to a neighbouring
 * level, and 10 fades out before handing over to another layer. update advances the mode each
 * frame and draw renders it, while onTouch, setScrollTarget and releaseSwipe feed in touch input.
 * Before fading out, update writes the chosen level and sub-choice into PhoenixPlaneScene statics.
 */
package com.jallatro.fenghuangplane;

import android.util.Log;

import com.jallatro.render.GLRenderer;
import com.jallatro.render.ImageUtil;
import com.jallatro.render.TextureRegion;

public final class LevelSelect {
	/**
	 * Number of levels in the carousel; neighbour indices wrap modulo this value, so level 0's
	 * previous level is 7.
	 */
	final int size = 8;
	
	int mode;
	int timer;
	int alpha;
	int alphaStep;
	int subState;
	int frame;
	int currentLevel;
	int lastLevel;
	int selected;
	
	/**
	 * Horizontal shift of the previews in pixels; it is 0 at rest, and a slide ends when it
	 * reaches 480 or -480.
	 */
	float scrollOffset;
	float swipeSpeed;
	float touchStartX;
	float touchX;
	float fadeX;
	
	TextureRegion[] levelTextures = new TextureRegion[9];
	TextureRegion[] previewTextures = new TextureRegion[8];
	TextureRegion[] nameTextures = new TextureRegion[8];
	TextureRegion[] leftArrows = new TextureRegion[2];
	TextureRegion[] rightArrows = new TextureRegion[2];
	
	/**
	 * Star count per level, shared statically; a level with 0 stars cannot be confirmed, and the
	 * count caps which of the three sub-choices can be picked.
	 */
	public static int[] levelStars = new int[]{1,0,0,0,0,0,0,0};
	
	TextureRegion titleTexture;
	TextureRegion bgTexture;
	
	GameScreen owner;
    
    public LevelSelect(GameScreen game) {
    	frame = 0;
    	fadeX = 20;
    	owner = game;
    }
    
    private void drawLevel(int levelIndex, float x, float y, int opacity) {
    	TextureRegion texture = previewTextures[levelIndex];
    	
    	// The two scale factors divide 446 and 423 by the texture's own size, so every preview is
    	// drawn in the same box whatever its pixel size.
    	GLRenderer.getInstance().drawRotatedTexture(texture, x, y, 
    			0.0f, 0.0f, 223f * 2  / texture.size.width, 211.5f * 2 / texture.size.height, 0, opacity | 0xFFFFFF00);
    }
    
    private void drawScreen(int fade) {
    	// frame cycles 0 to 9 once per draw; frame / 5 below alternates the arrow sprites every
    	// five frames.
    	frame ++;
    	if(frame >= 10) {
    		frame = 0;
    	}
    	
    	//preview
    	int opacity = fade | 0xFFFFFF00;
    	if(scrollOffset == 0f) {
    		drawLevel(currentLevel, 17f, fadeX, opacity);
    		
    		if(levelStars[currentLevel] == 0) {
    			DrawUtil.drawSpriteAt(bgTexture, 193f, fadeX + 153f, opacity);
    		}
    	} else if(scrollOffset > 0f) {
    		// During a rightward slide the previous level sits 480 pixels left of the current one:
    		// at offset 480 it reaches x 17, where the current level rests.
    		int prevLevel = (currentLevel + size - 1) % size;
    		drawLevel(prevLevel, -463f + scrollOffset, fadeX, opacity);
    		
    		drawLevel(currentLevel, 17f + scrollOffset, fadeX, opacity);
    	} else if(scrollOffset < 0f) {
    		// A leftward slide instead brings in the next level, starting at x 487 to the right of
    		// the current one.
    		int nextLevel = (currentLevel + 1) % size;
    		drawLevel(nextLevel, 487f + scrollOffset, fadeX, opacity);

    		drawLevel(currentLevel, 17f + scrollOffset, fadeX, opacity);
    	}
    	
    	// Sub-choice i uses sprite 3 + i when selected, 6 + i when the level has no more than i
    	// stars, and i otherwise; buttons sit 158 pixels apart starting at x 3.
    	for (int i = 0; i < 3; i++) {
    		if(selected == i) {
    			DrawUtil.drawSpriteAt(levelTextures[3 + i], 3 + i * 158, 620f, opacity);
    		} else if(levelStars[currentLevel] <= i) {
    			DrawUtil.drawSpriteAt(levelTextures[6 + i], 3 + i * 158, 620f, opacity);
    		} else {
    			DrawUtil.drawSpriteAt(levelTextures[i], 3 + i * 158, 620f, opacity);
    		}
    	}
    	
    	DrawUtil.drawSpriteAt(titleTexture, 0f, 460f, opacity);
    	// Centred on the 480-wide layout using the name texture's width.
    	DrawUtil.drawSpriteAt(nameTextures[currentLevel], (480f - nameTextures[currentLevel].size.width) / 2, 470f, opacity);
    	
    	DrawUtil.drawSpriteAt(leftArrows[frame / 5], 5f, 503f, opacity);
    	DrawUtil.drawSpriteAt(rightArrows[frame / 5], 417f, 503f, opacity);
    	
    	DrawUtil.drawSpriteAt(RankBoard.buttonSprites[0], 30f, 715f, opacity);
    	
    	if(timer > 0 && subState == 0 && mode == 1) {
    		int alpha = (timer * 60) + 15;
    		alpha *= fade;
    		alpha /= 255;
    		alpha |= 0xFFFFFF00;
        	DrawUtil.drawSpriteAt(RankBoard.buttonSprites[1], 30f, 715f, alpha);
        	
    		opacity |= 0xFFFFFF00;
    	}
    	
    	Log.d("******   level   ******", "level  " + currentLevel);
    	if(levelStars[currentLevel] > 0) {
    		DrawUtil.drawSpriteAt(RankBoard.buttonSprites[2], 305f, 715f, opacity);

    		if(timer > 0 && subState == 1 && mode == 1) {
    			int alpha = (timer * 60) + 15;
    			alpha *= fade;
    			alpha /= 255;
    			alpha |= 0xFFFFFF00;
    			DrawUtil.drawSpriteAt(RankBoard.buttonSprites[3], 305f, 715f, alpha);
    		}
    	}
    	
    	// Here alpha is the field that update bounces between 50 and 255, so the ring sprite
    	// pulses; the press-effect locals above are out of scope.
    	opacity = alpha * fade / 255;
    	opacity |= 0xFFFFFF00;
    	DrawUtil.drawSpriteAt(owner.menuLayer.ringImage, 210f, 730f, opacity);
    	// Shows PhoenixPlaneScene.scoreMultiplier truncated to an int.
    	DrawUtil.drawText((int) PhoenixPlaneScene.scoreMultiplier + "", 240, 735, 16, 10);
    }
    
    public final void load() {
    	titleTexture = ImageUtil.loadImage("ui/sl_js.png");
    	bgTexture = ImageUtil.loadImage("dasuo.png");
    	
    	leftArrows[0] = ImageUtil.loadImage("ui/leftarrow.png");
    	leftArrows[1] = ImageUtil.loadImage("ui/leftarrow_y.png");
    	rightArrows[0] = ImageUtil.loadImage("ui/rightarrow.png");
    	rightArrows[1] = ImageUtil.loadImage("ui/rightarrow_y.png");
    	
    	for (int i = 0; i < 8; i++) {
    		if (i == 7) {
    			// The eighth preview reuses an image picked through DrawUtil.randomRange(2, 7), so
    			// it can differ between loads.
    			previewTextures[i] = ImageUtil.loadImage("ui/sl_tu"+DrawUtil.randomRange(2, 7) + "1.png");
    		} else {
    			previewTextures[i] = ImageUtil.loadImage("ui/sl_tu"+(i+1) + "1.png");
    		}
    		nameTextures[i] = ImageUtil.loadImage("ui/sl_g"+(i+1) +".png");
    	}
    	
    	// Three groups of three sprites, which drawScreen indexes as i, 3 + i and 6 + i for
    	// sub-choice i.
    	levelTextures[0] = ImageUtil.loadImage("ui/sl_an11.png");
    	levelTextures[1] = ImageUtil.loadImage("ui/sl_an21.png");
    	levelTextures[2] = ImageUtil.loadImage("ui/sl_an31.png");
    	
    	levelTextures[3] = ImageUtil.loadImage("ui/sl_an12.png");
    	levelTextures[4] = ImageUtil.loadImage("ui/sl_an22.png");
    	levelTextures[5] = ImageUtil.loadImage("ui/sl_an32.png");
    	
    	levelTextures[6] = ImageUtil.loadImage("ui/sl_an13.png");
    	levelTextures[7] = ImageUtil.loadImage("ui/sl_an23.png");
    	levelTextures[8] = ImageUtil.loadImage("ui/sl_an33.png");
    }
    
    /**
     * Only a drag in progress (mode 2) records the finger's x; update turns it into scrollOffset.
     */
    public final void setScrollTarget(float x) {
    	if (mode == 2) {
    		touchX = x;
    	}
    }
    
    public final void onTouch(float touchX, float touchY) {
        switch (mode) {
	        case 1:
	            if (timer == 0) {
	                // The right-hand bottom button reacts only when the current level has at least
	                // one star; otherwise the touch is dropped silently, because the else-if chain
	                // stops here.
	                if (touchX > 280f && touchY > 700f) {
	                	if(levelStars[currentLevel] > 0) {
		                	subState = 1;
		                    timer = 4;
		                    GameScreen.playEvent(1);
	                	}
	                	
	                } else if (touchY > 700f && touchX < 200f)  {
	                	subState = 0;
	                    timer = 4;
	                    GameScreen.playEvent(1);
	                } else if (touchX > 0f && touchX < 480 && touchY > 600f && touchY < 690f) {
	                	// Each sub-choice is 158 pixels wide, e.g. x 200 gives index 1; the index
	                	// is accepted only when it is below the level's star count.
	                	int index = (int)(touchX / 158f);
	                	if(index < levelStars[currentLevel]) {
	                		selected = index;
	                		GameScreen.playEvent(1);
	                	}
	                } else if (touchY > 490f && touchY < 560f && touchX < 80f) {
                    	// The left arrow starts a slide toward the previous level with a positive
                    	// speed; the right arrow below uses a negative speed for the next level.
                    	subState = 2;
                        swipeSpeed = 48f;
                        
                        mode = 3;
                        GameScreen.playEvent(1);
	                } else if (touchY > 490f && touchY < 560f && touchX > 400f) {
                    	subState = 3;
                        swipeSpeed = -48f;
                        
                        mode = 3;
                        GameScreen.playEvent(1);
	                } else if (touchY > 20f && touchY < 423f) {
	                	// A touch on the preview area starts a drag; later moves arrive through
	                	// setScrollTarget, and the drag is settled in update or cancelled by
	                	// releaseSwipe.
	                	touchStartX = touchX;
	                	this.touchX = touchX;
	                    mode = 2;
	                }
	            }
	            break;
        }
    }

    public final void reset() {
    	mode = 0;
        timer = 0;
        subState = 0;
        
        // -1 means no sub-choice; the loop below may raise it.
        selected = -1;
        
        alpha = 255;
        alphaStep = 10;
        
        lastLevel = levelStars[0];
        // Scanning from the last level down, a level replaces the current pick only if it has
        // strictly more stars. So the highest-indexed level among those with the most stars wins,
        // and selected becomes its star count minus 1. With the default array only level 0 has a
        // star, giving currentLevel 0 and selected 0; if every count is 0, currentLevel keeps its
        // old value.
        for (int i = levelStars.length - 1; i >= 0; i--) {
        	if(levelStars[i] > selected + 1) {
        		selected = levelStars[i] - 1;
        		currentLevel = i;
        	}
		}
        
        owner.state = 16;
    }

    public final void draw() {
    	owner.menuLayer.onFrame(0);
        
        owner.menuLayer.drawBackdrop();
        switch (mode) {
	        case 0:
	        case 10:
	            // fade rises from 5 at timer 0 to 255 at timer 10, for both the fade-in and the
	            // fade-out.
	            drawScreen(5 + (timer * 25));
	            break;
	        case 1:
	        case 2:
	        case 3:
	        	drawScreen(255);
	            break;
        }
    }
    
    public final void update() {
    	owner.menuLayer.update();
    	
    	// alpha bounces between 50 and 255 in steps of 10, flipping the sign of alphaStep at each
    	// bound.
    	alpha += alphaStep;
    	if (alpha >= 255) {
            alpha = 255;
            alphaStep = -Math.abs(alphaStep);
        } else if (alpha <= 50) {
            alpha = 50;
            alphaStep = Math.abs(alphaStep);
        }
    	
        switch (mode) {
	        case 0:
	            timer++;
	            if (timer >= 10) {
	                timer = 0;
	                mode = 1;
	            }
	            break;
	        case 1:
	            // A button press set timer to 4; when it runs out, the choice is stored
	            // (stageIndex counts from 1) and the fade-out starts from timer 10.
	            if (timer > 0) {
	                timer--;
	                if (timer <= 0) {
	                	PhoenixPlaneScene.bonusCounter = selected;
	                	PhoenixPlaneScene.stageIndex = (currentLevel + 1);
	                	
	                	timer = 10;
	                	mode = 10;
	                }
	            }
	            break;
	        case 2:
	            scrollOffset = touchX - touchStartX;
	            // A drag must pass 20 pixels in either direction before it commits to a slide;
	            // shorter drags are snapped back by releaseSwipe.
	            if (scrollOffset > 20f) {
	            	swipeSpeed = 48f;
	            	mode = 3;
	            } else if (scrollOffset < -20f) {
	            	swipeSpeed = -48f;
	            	mode = 3;
	            }
	            break;
	        case 3:
	            // At 48 pixels per frame a slide covers 480 pixels in 10 frames; then the offset
	            // resets and currentLevel steps with wraparound, and the sub-choice becomes 0 for
	            // a starred level and -1 otherwise.
	            scrollOffset += swipeSpeed;
	            if (swipeSpeed > 0f) {
	                if (scrollOffset >= 480f) {
	                	scrollOffset = 0f;
                		currentLevel = (currentLevel + size - 1) % size;
                		if(levelStars[(currentLevel)] > 0) {
            				selected = 0;
            			} else {
            				selected = -1;
            			}
                		timer = 0;
	                    mode = 1;
	                }
	                break;
	            }
	            if (swipeSpeed < 0f && scrollOffset <= -480f) {
	            	scrollOffset = 0f;
	            	currentLevel = (currentLevel + 1) % size;
	        		if(levelStars[(currentLevel)] > 0) {
	    				selected = 0;
	    			} else {
	    				selected = -1;
	    			}
	        		timer = 0;
	                mode = 1;
	            }
	            break;
	        case 10:
	        	// Steps of 2 from 10 give a five-frame fade-out before the subState action runs.
	        	timer -= 2;
	            if (timer <= 0) {
	            	switch (subState) {
		        		case 0:
		        			owner.planeLayer.enter();
		        			
		        			break;
		        		case 1:
		        			// Going on to the upgrade layer needs GameSave.musicOn or
		        			// levelStars[1] at or below 0; otherwise the screen restarts through
		        			// reset and the purchase layer opens with arguments 10 and 16.
		        			if(GameSave.musicOn || levelStars[1] <= 0) {
		        				PhoenixPlaneScene.stageIndex = (currentLevel + 1);
			        			owner.upgradeLayer.reset();
		        			} else {
		        				reset();
		                		owner.purchaseLayer.setState(10, 16);
		        			}
		        			
		        			break;
		        		default: break;
	            	}
	            }
	            break;
        }
    }
    
    public final void releaseSwipe() {
    	// Only an uncommitted drag is cancelled; a slide already in mode 3 runs to its end.
    	if (mode == 2) {
    		mode = 1;
    		scrollOffset = 0f;
    	}
    }
    
}
