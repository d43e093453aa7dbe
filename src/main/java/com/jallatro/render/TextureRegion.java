package com.jallatro.render;

import android.graphics.Bitmap;

import com.jallatro.texture.Texture;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * An image from assets/, decoded at once and uploaded to GL on its first draw. Its bitmap stays
 * (Texture.bitmap is left null, so upload copies it with texSubImage2D alone) until it is disposed;
 * a disposed region decodes and uploads again on its next draw.
 */
public class TextureRegion extends Texture {
    /** The image's pixel size, one pixel being one logical unit. */
    public static final class Size {
        public float width;
        public float height;
    }

    public final Size size = new Size();
    final String path;
    private Bitmap pixels;

    TextureRegion(String path, Bitmap pixels) {
        this.path = path;
        setPixels(pixels);
    }

    final void setPixels(Bitmap pixels) {
        this.pixels = pixels;
        // Read again on every reload, so a changed image also changes the region's size.
        this.width = pixels.getWidth();
        this.height = pixels.getHeight();
        this.size.width = this.width;
        this.size.height = this.height;
        // A single tile that covers the whole image, so tiles[0] is the whole region.
        this.columns = 1;
        this.rows = 1;
        this.tileCount = 1;
        // Rounded up to powers of two: 300×50 gives 512×64, with the image in the top-left corner
        // only.
        this.textureWidth = nextPowerOfTwo(this.width);
        this.textureHeight = nextPowerOfTwo(this.height);
    }

    /** Uploads the pixels when this region has no texture on the current GL context. */
    final boolean bind(GL10 gl) {
        if (this.textureId == -1) {
            // After dispose the pixels are gone and are decoded again. If that fails the id stays
            // -1, so the next draw tries again.
            if (this.pixels == null && !ImageUtil.reload(this)) {
                return false;
            }
            upload(gl);
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, this.textureId);
        return true;
    }

    /** Drops the GL texture id, as after a new GL context; returns the id that was held, or -1. */
    final int forgetUpload() {
        int id = this.textureId;
        // Does not delete the GL texture: disposeImage queues the returned id, and forgetUploads
        // drops it.
        this.textureId = -1;
        return id;
    }

    final void dispose() {
        if (this.pixels != null) {
            // A recycled bitmap can't be drawn, so the field is cleared, which is what bind
            // checks.
            this.pixels.recycle();
            this.pixels = null;
        }
    }

    final ByteBuffer texCoords() {
        return this.tiles[0].getBuffer();
    }

    final float texWidth() {
        return this.textureWidth;
    }

    final float texHeight() {
        return this.textureHeight;
    }

    @Override
    protected final Bitmap getBitmap() {
        return this.pixels;
    }

    @Override
    protected final void recycle() {
    }
}
