/*
 * Rasterizes a string with an anti-aliased 44-pixel `Paint` into a bitmap and scales it to a
 * power-of-two width and a height of 32. It then uploads the result as a `BitmapTexture` and wraps
 * that texture in a `TextQuad` that is 0.88 x size tall and keeps the text's aspect ratio.
 * `setContext` must be called before any renderer is built, and a color set with `setColor` stays
 * on the paint for later renders.
 */
package com.jallatro.texture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import javax.microedition.khronos.opengles.GL10;

public final class TextRenderer
{
  private static Activity context;
  protected Paint.FontMetrics fontMetrics;
  protected Rect bounds;
  public Paint paint;
  protected Typeface typeface;

  public TextRenderer(String fontName)
  {
    // This reads the static context, so it fails if `setContext` has not run.
    System.out.println(context.getAssets() + fontName);
    // Only the exact name "bold" selects the bold typeface; any other name gets the default one.
    this.typeface = fontName.equals("bold") ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    this.paint = new Paint();
    this.paint.setTypeface(this.typeface);
    this.paint.setTextSize(44.0F);
    this.paint.setAntiAlias(true);
    this.fontMetrics = this.paint.getFontMetrics();
    this.bounds = new Rect();
  }

  private static int nextPowerOfTwo(int value)
  {
    // For example, 100 loops up to i = 7 and returns 128, while 64 is returned as is. 0 is not
    // treated as a power of two and becomes 2.
    int isPowerOfTwo = (value != 0) && ((value - 1 & value) == 0) ? 1 : 0;
    if (isPowerOfTwo == 0)
    {
      int i = 0;
      do {
        i++;
      }while (Math.pow(2.0D, i) < value);
      value = (int)Math.pow(2.0D, i);
    }
    return value;
  }

  public static void setContext(Activity activity)
  {
    context = activity;
  }

  public final TextQuad render(GL10 gl, String text, int size)
  {
    this.paint.getTextBounds(text, 0, text.length(), this.bounds);
    int width = this.bounds.right - this.bounds.left;
    int height = this.bounds.bottom - this.bounds.top;
    // The extra pixel keeps the bitmap at least 1x1 even when the text bounds are empty.
    Bitmap textBitmap = Bitmap.createBitmap(width + 1, height + 1, Bitmap.Config.ARGB_8888);
    // Shifting by -left and -top moves the glyph bounds to the bitmap origin, because `top` is
    // negative for ink above the baseline.
    new Canvas(textBitmap).drawText(text, 0 - this.bounds.left, 0 - this.bounds.top, this.paint);
    Bitmap scaledBitmap;
    // Text wider than 192 pixels is scaled into a power of two of half its width. For example, 300
    // becomes 150 and then 256, while 100 becomes 128, always 32 pixels tall.
    if (width > 192)
    {
      int k = nextPowerOfTwo(width / 2);
      scaledBitmap = Bitmap.createScaledBitmap(textBitmap, k, 32, true);
    }
    else
    {
      int k = nextPowerOfTwo(width);
      scaledBitmap = Bitmap.createScaledBitmap(textBitmap, k, 32, true);
    }
    BitmapTexture texture = new BitmapTexture(scaledBitmap);
    texture.upload(gl);
    float quadHeight = (float)(0.88D * size);
    // For example, size 20 gives a height of 17.6, and bounds of 100x30 give a quad 58 wide and 17
    // tall after truncation.
    TextQuad textQuad = new TextQuad(gl, (int)(width * quadHeight / height), (int)quadHeight, texture.getTextureId());
    return textQuad;
  }

  public final void setColor(int red, int green, int blue, int alpha)
  {
    // `setARGB` takes alpha first, so the arguments are reordered.
    this.paint.setARGB(alpha, red, green, blue);
  }
}
