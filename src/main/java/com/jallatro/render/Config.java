package com.jallatro.render;

/**
 * Engine settings that the renderer reads each frame: frame interval, FPS logging and clear colour.
 */
public final class Config {
    /** Milliseconds between frames; all game logic runs once a frame. */
    public static long frameInterval = 16;
    public static boolean fpsLog = false;
    /**
     * Read whole as RGBA each frame. setBlueClearColor swaps in a new array, so a frame sees the
     * old colour or the new one, never a mix.
     */
    public static float[] clearColor = {0.0F, 0.0F, 0.0F, 1.0F};

    public static void setSlowFrameRate() {
        // 33 ms is about 30 frames a second.
        frameInterval = 33;
    }

    public static void enableFpsLog() {
        fpsLog = true;
    }

    public static void setBlueClearColor() {
        clearColor = new float[] {0.0F, 0.0F, 0.5F, 1.0F};
    }
}
