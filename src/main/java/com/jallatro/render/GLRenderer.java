/*
 * One instance serves the GL thread: onSurfaceCreated sets blending and client arrays on each new
 * context and makes cached regions upload again, onSurfaceChanged fixes the projection, and
 * onDrawFrame paces, deletes queued textures, clears, then runs GameView.game.tick and render. The
 * draw methods act on the gl field those callbacks capture, so they are meant to be called from
 * render on the GL thread. Every quad reuses the vertices buffer and goes through drawQuad, which
 * turns the 0xRRGGBBAA colour into glColor4f.
 */
package com.jallatro.render;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;

import com.jallatro.texture.QuadBuffer;
import com.jallatro.texture.TextCache;
import com.jallatro.texture.TextRenderer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GL thread's renderer: paces the frames, runs the game's tick and render, and draws textured
 * quads on a 480×800 logical screen (y down, one image pixel per unit). Colours are 0xRRGGBBAA.
 */
public final class GLRenderer implements GLSurfaceView.Renderer {
    private static GLRenderer instance;
    /** Horizontal screen shake, applied to the whole frame. */
    public static float offsetX;

    /**
     * Set in onSurfaceCreated and again at each frame; every draw method issues its calls on it.
     */
    private GL10 gl;
    private final QuadBuffer vertices = new QuadBuffer();
    private final QuadBuffer source = new QuadBuffer();
    private long lastFrame;
    private long fpsStart;
    private int fpsFrames;

    public static GLRenderer getInstance() {
        if (instance == null) {
            instance = new GLRenderer();
        }
        return instance;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.gl = gl;
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        // A new context holds none of the old textures: each cached region drops its id so its
        // next bind uploads again, and queued deletions for the lost context are discarded.
        ImageUtil.forgetUploads();
        TextCache.init(new TextRenderer("normal"), new TextRenderer("bold"));
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Left 0, right 480, bottom 800, top 0: y grows downward and any surface is stretched to
        // 480×800 units, so unit (240, 400) lands at pixel (360, 640) on a 720×1280 surface.
        gl.glOrthof(0.0F, 480.0F, 800.0F, 0.0F, -1.0F, 1.0F);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        this.gl = gl;
        // Interval 16 with the previous frame at 1000 ms: at 1010 the wait is 6 ms; at 1020 it is
        // -4 and the frame runs at once.
        long wait = this.lastFrame + Config.frameInterval - SystemClock.uptimeMillis();
        if (wait > 0) {
            SystemClock.sleep(wait);
        }
        this.lastFrame = SystemClock.uptimeMillis();
        if (Config.fpsLog && ++this.fpsFrames >= 100) {
            // 100 frames over 1700 ms prints 58; Math.max keeps the divisor at least 1.
            Logger.logVerbose("fps " + this.fpsFrames * 1000L / Math.max(1L, this.lastFrame - this.fpsStart));
            this.fpsStart = this.lastFrame;
            this.fpsFrames = 0;
        }
        // Deleted here because GL calls belong on the GL thread; disposeImage only queues the ids.
        int[] dead = ImageUtil.takeDeadTextures();
        if (dead.length > 0) {
            gl.glDeleteTextures(dead.length, dead, 0);
        }
        float[] c = Config.clearColor;
        gl.glClearColor(c[0], c[1], c[2], c[3]);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        // Resetting the modelview keeps offsetX from adding up over frames; tick runs before the
        // shake is applied, so an offsetX set in tick shows in this frame's render.
        gl.glLoadIdentity();
        GameView.game.tick();
        gl.glTranslatef(offsetX, 0.0F, 0.0F);
        GameView.game.render();
    }

    /** Draws the region scaled and rotated about (pivotX, pivotY), which lands on (x, y). */
    public void drawRotatedTexture(TextureRegion region, float x, float y, float pivotX, float pivotY,
            float scaleX, float scaleY, int angle, int rgba) {
        if (region == null || !region.bind(this.gl)) {
            return;
        }
        // The transforms reach the quad in reverse: shift by -pivot, scale, rotate angle degrees
        // about z, move to (x, y). A 100×50 region with pivot (50, 25), scale 1 and angle 0 at
        // (240, 400) covers 190..290 by 375..425. Push and pop keep the shake for the next draw.
        this.gl.glPushMatrix();
        this.gl.glTranslatef(x, y, 0.0F);
        this.gl.glRotatef(angle, 0.0F, 0.0F, 1.0F);
        this.gl.glScalef(scaleX, scaleY, 1.0F);
        this.gl.glTranslatef(-pivotX, -pivotY, 0.0F);
        this.vertices.setQuad(0.0F, 0.0F, region.size.width, region.size.height);
        drawQuad(region.texCoords(), rgba);
        this.gl.glPopMatrix();
    }

    /** Draws the strip [srcLeft, srcRight] × [0, srcHeight] of the region unscaled, its top-left at (x, y). */
    public void drawTextureRegion(TextureRegion region, float srcLeft, float srcRight, float srcHeight,
            float x, float y, int rgba) {
        if (region == null || !region.bind(this.gl)) {
            return;
        }
        this.vertices.setQuad(x, y, srcRight - srcLeft, srcHeight);
        // Pixels become coordinates over the power-of-two texture: srcLeft 20 and srcRight 60 on a
        // 128-wide texture give s from 0.15625 over 0.3125; t always starts at 0.
        this.source.setQuad(srcLeft / region.texWidth(), 0.0F, (srcRight - srcLeft) / region.texWidth(),
                srcHeight / region.texHeight());
        drawQuad(this.source.getBuffer(), rgba);
    }

    /** A translucent quad over the whole screen. */
    public void fillScreen(int rgba) {
        this.gl.glDisable(GL10.GL_TEXTURE_2D);
        this.vertices.setQuad(0.0F, 0.0F, 480.0F, 800.0F);
        drawQuad(this.source.getBuffer(), rgba);
        this.gl.glEnable(GL10.GL_TEXTURE_2D);
    }

    public void drawText(String text, int x, int y, int size, int codeType) {
        // drawQuad leaves its last colour set, which would otherwise tint the text.
        this.gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        TextCache.drawText(this.gl, text, x, y, size, codeType);
    }

    private void drawQuad(java.nio.ByteBuffer texCoords, int rgba) {
        // >>> keeps the red byte unsigned: 0xFF000080 gives red 1, green 0, blue 0 and alpha
        // 128/255, about 0.5.
        this.gl.glColor4f((rgba >>> 24) / 255.0F, (rgba >>> 16 & 255) / 255.0F, (rgba >>> 8 & 255) / 255.0F,
                (rgba & 255) / 255.0F);
        this.gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertices.getBuffer());
        this.gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        this.gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
    }
}
