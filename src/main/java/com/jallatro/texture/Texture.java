/*
 * Base for GL textures backed by a bitmap that is split into a grid of columns by rows. Subclasses
 * set the sizes and tile counts and supply the bitmap through `getBitmap`. `upload` builds a quad
 * of normalized texture coordinates for each tile, and generates and binds a texture allocated at
 * power-of-two size from a blank bitmap. It then sets the texture parameters, copies the bitmap
 * into the top-left corner and calls `recycle`.
 */
package com.jallatro.texture;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.jallatro.render.Logger;

import javax.microedition.khronos.opengles.GL10;

public class Texture {
    protected Bitmap bitmap;
    protected int columns;
    protected int height;
    protected int rows;
    protected int textureHeight;
    protected int textureWidth;
    /**
     * The id stays -1 until `upload` generates a texture.
     */
    protected int textureId = -1;
    protected int tileCount;
    protected QuadBuffer[] tiles;
    protected int width;

    /**
     * For example, 33 gives 64 and 64 stays 64.
     */
    public static int nextPowerOfTwo(int value) {
        int i = (value != 0) && ((value - 1 & value) == 0) ? 1 : 0;

        if (i == 0) {
            int j = 0;

            do
                j++;
            while (Math.pow(2.0D, j) < value);

            value = (int) Math.pow(2.0D, j);
        }

        return value;
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    protected void recycle() {
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }


    public final void upload(GL10 gl) {
        this.tiles = new QuadBuffer[this.tileCount];
        int i = 0;

        while (i < this.tiles.length) {
            // For example, with 4 columns, tile 6 is in column 2 of row 1.
            float column = i % this.columns;
            float row = (i - column) / this.columns;
            this.tiles[i] = new QuadBuffer();
            // `width / this.columns` is integer division, so 100 pixels over 3 columns gives tiles
            // 33 wide.
            float left = column * (this.width / this.columns);
            float top = row * (this.height / this.rows);
            // Positions and sizes are divided by the power-of-two size. For example, one 100-pixel
            // tile in a 128 texture spans 0 to 0.78125.
            this.tiles[i].setQuad(left / this.textureWidth, top / this.textureHeight, (float) (this.width / this.columns) / this.textureWidth, (float) (this.height / this.rows) / this.textureHeight);
            i++;
        }

        int[] textureIds = new int[1];
        gl.glGenTextures(1, textureIds, 0);
        this.textureId = textureIds[0];
        gl.glBindTexture(3553, this.textureId);
        // A blank bitmap of full power-of-two size allocates the texture storage, so a bitmap that
        // is not a power of two can then be copied into its corner.
        Bitmap blankBitmap = Bitmap.createBitmap(this.textureWidth, this.textureHeight, Bitmap.Config.ARGB_8888);
        GLUtils.texImage2D(3553, 0, blankBitmap, 0);
        gl.glTexParameterf(3553, 10241, 9729.0F);
        gl.glTexParameterf(3553, 10240, 9729.0F);
        gl.glTexParameterf(3553, 10242, 33071.0F);
        gl.glTexParameterf(3553, 10243, 33071.0F);
        gl.glTexEnvf(8960, 8704, 8448.0F);
        Logger.logVerbose("Texure.java----devuser-----------this-is-fatal-bug-origin----tilecount=" + this.tileCount);
        if (this.tileCount == 1) {
            try {
                if ((this.bitmap != null) && (!this.bitmap.isRecycled())) {
                    gl.glTexSubImage2D(3553, 0, 0, 0, this.width, this.height, 6408, 5121, null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            float[] textureCoordinates = {
                0.0F, 0.0F,
                this.width / this.textureWidth, (float) this.height / this.textureHeight};
            QuadBuffer texCoordBuffer = new QuadBuffer(textureCoordinates);

            gl.glTexImage2D(3553, 0, 0, 0, this.width, this.height, 6408, 5121, texCoordBuffer.getBuffer());
            texCoordBuffer.release();
        }
        blankBitmap.recycle();
        // Only the bitmap's own width and height are replaced; the rest keeps the blank bitmap's
        // pixels.
        GLUtils.texSubImage2D(3553, 0, 0, 0, getBitmap());
        // `BitmapTexture` overrides this to do nothing, so its bitmap survives the upload.
        recycle();
    }


    protected Bitmap getBitmap() {
        Bitmap result = null;
        try {
            result = this.bitmap;
        } catch (Exception ignored) {
        }
        return result;
    }


    /**
     * Returns -1 before `upload`.
     */
    public final int getTextureId() {
        return this.textureId;
    }
}
