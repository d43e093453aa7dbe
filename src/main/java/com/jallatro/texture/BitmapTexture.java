/*
 * Wraps one existing bitmap as a single-tile texture whose GL size is rounded up to powers of two.
 * `getBitmap` returns the wrapped bitmap, and the empty `recycle` keeps `upload` from releasing
 * it.
 */
package com.jallatro.texture;

import android.graphics.Bitmap;

public final class BitmapTexture extends Texture
{
  protected Bitmap sourceBitmap;

  protected BitmapTexture(Bitmap bitmap)
  {
    this.sourceBitmap = bitmap;
    this.width = this.sourceBitmap.getWidth();
    this.height = this.sourceBitmap.getHeight();
    this.columns = 1;
    this.rows = 1;
    this.tileCount = 1;
    // For example, a 100x32 bitmap gets a 128x32 texture, and the bitmap fills the top-left corner
    // of it.
    this.textureWidth = nextPowerOfTwo(this.width);
    this.textureHeight = nextPowerOfTwo(this.height);
  }

  @Override
  protected final void recycle()
  {
  }

  @Override
  protected final Bitmap getBitmap()
  {
    return this.sourceBitmap;
  }
}
