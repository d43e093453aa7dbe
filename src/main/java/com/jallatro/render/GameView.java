package com.jallatro.render;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.jallatro.fenghuangplane.GameScreen;

/**
 * The activity's view: creates the game and hands it the renderer's frames and the touches.
 */
public class GameView extends GLSurfaceView {
    public static GameScreen game;

    public GameView(Context context) {
        super(context);
        // Set before the game is built, so any image it loads can open its asset.
        ImageUtil.assets = context.getAssets();
        game = new GameScreen();
        // Frames start calling game.tick after this, so the game must exist first.
        setRenderer(GLRenderer.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches come on the UI thread while tick and render run on the GL thread.
        return game.handleTouch(event);
    }
}
