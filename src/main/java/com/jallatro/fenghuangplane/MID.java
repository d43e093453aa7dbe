/*
 * Hosts the game as an Android activity: onCreate sets up a full-screen portrait window, records
 * the display size, shows a GameView, and sets up text rendering and payment handling. Back
 * presses go to the running game. When GameScreen.soundOn is set, onPause pauses background music
 * and onResume restarts it, with the track chosen by the game's state and GameScreen.musicState.
 * Public statics expose the activity, its resources, the screen size and the version name to other
 * classes.
 */
package com.jallatro.fenghuangplane;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.jallatro.charge.PaymentManager;
import com.jallatro.charge.UiHandler;
import com.jallatro.fenghuangplanemod.R;
import com.jallatro.render.GameView;
import com.jallatro.texture.TextRenderer;

public class MID extends Activity {
    public static int screenWidth;
    public static int screenHeight;
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    /**
     * Set in the constructor, so it points at the most recently created instance.
     */
    public static MID instance = null;
    public static String versionName = "";
    public static Resources resources;
    /**
     * true from onResume until the next onPause.
     */
    public static boolean resumed = false;
    
    private GLSurfaceView glView;
    
    public MID() {
        instance = this;
    }
    
    private String getVersionName() {
    	PackageManager manager = this.getPackageManager();
    	String versionName = "";
    	try {
    	    PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
    	    versionName = info.versionName;
    	} catch (NameNotFoundException e) {
    	    e.printStackTrace();
    	}
    	return versionName;
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
        		WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        
        resources = getResources();
        glView = new GameView(this);
        glView.setKeepScreenOn(true);
        setContentView(glView);
              
        appId = getResources().getString(R.string.appID);
        
        versionName = getVersionName();
        
        TextRenderer.setContext(this);
        new UiHandler(this);
        PaymentManager.getInstance(this);
    }
    
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		if(com.jallatro.render.GameView.game != null) {
    			return com.jallatro.render.GameView.game.handleBackKey(keyCode);
    		}
    		// The key is consumed even when no game exists yet, so back never falls through to the
    		// default handling that closes the activity.
    		return true;
    	}
    	// Other keys return false so the system handles them.
    	return false;
	}
    
    @Override
    public void onPause() {
    	super.onPause();
    	// In states 20 and 21 the transition layer is reset and screen shaking is switched off
    	// before pausing.
    	if(GameView.game.state == 20 || GameView.game.state == 21) {
    		GameView.game.transitionLayer.reset();
    		GameScreen.shaking = false;
    	}
    	
    	//stop bg music
    	if(GameScreen.soundOn) {
    		//if in game
    		if(GameView.game.state == 20 || 
    				GameView.game.state == 21 || 
    				GameView.game.state == 25 ||
    				GameView.game.state == 30) {
    			
    			if(GameScreen.bgmGame.isPlaying()) {
    				GameScreen.bgmGame.pause();
    			}

    			if(GameScreen.bgmBoss.isPlaying()) {
    				GameScreen.bgmBoss.pause();
    			}
    		}
    		//if in menu
    		else {
    			if(GameScreen.bgmMenu != null && GameScreen.bgmMenu.isPlaying()) {
    				GameScreen.bgmMenu.pause();
    			}
    		}
    	}
    	// Cleared after the music has been paused; onResume sets it again.
    	resumed = false;
    }
    
    @Override
    public void onResume() {
    	super.onResume();  
    	resumed = true;
    	
    	//start bg music
    	if(GameScreen.soundOn && GameView.game != null) {
    		//if in game
    		if(GameView.game.state == 20 || 
    				GameView.game.state == 21 || 
    				GameView.game.state == 25 ||
    				GameView.game.state == 30) {
    			
    			// Only musicState 3 and 2 restart a track; any other value resumes nothing in
    			// these states.
    			if(GameScreen.musicState == 3) {
    				if(GameScreen.bgmBoss != null) GameScreen.bgmBoss.start();	
    			} else if(GameScreen.musicState == 2) {
    				if(GameScreen.bgmGame != null) GameScreen.bgmGame.start();
    			}
    		}
			//if in menu
			else {
				if(GameScreen.bgmMenu != null) GameScreen.bgmMenu.start();
			}
    	}
    }
    
}
