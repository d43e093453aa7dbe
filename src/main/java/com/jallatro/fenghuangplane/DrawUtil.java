package com.jallatro.fenghuangplane;

import android.content.Context;
import android.util.Log;

import com.jallatro.render.GLRenderer;
import com.jallatro.render.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public final class DrawUtil
{
	public static int randomRange(int paramInt1, int paramInt2)
	{
		// Result is in [paramInt1, paramInt2); equal bounds divide by zero.
		return Math.abs(GameScreen.random.nextInt() % (paramInt2 - paramInt1)) + paramInt1;
	}
	
	public static void drawTransformed(TextureRegion region, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, int paramInt)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, (int) paramFloat7, paramInt);
	}
	
	public static void drawSprite(TextureRegion region, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, int paramInt)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, paramFloat1, paramFloat2, paramFloat3, paramFloat4, paramFloat5, paramFloat6, 0, paramInt);
	}
	
	public static void drawSpriteRotated(TextureRegion region, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, int paramInt)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, paramFloat1, paramFloat2, paramFloat4, paramFloat5, 1.0F, 1.0F, (int) paramFloat3, paramInt);
	}
	
	public static void drawSpriteAt(TextureRegion region, float paramFloat1, float paramFloat2, int paramInt)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, paramFloat1, paramFloat2, 0.0F, 0.0F, 1.0F, 1.0F, 0, paramInt);
	}
	
	// 绘制数字
	public static void drawNumber(TextureRegion region, float paramFloat, int value)
	{
		int i = 0;

		// Counts decimal digits; 0 or negative gives 0, and then one digit's width is used.
		for (int j = value; j > 0; j /= 10) {
			i += 1;
		}

		// The strip holds 10 digit glyphs side by side; for a width 200 strip and value 345, f1 =
		// 3 * 20 = 60.
		float f1 = i > 0 ? i * (region.size.width / 10.0f + 0.0f) : region.size.width / 10.0f + 0.0f;

		// Centres the number on x 461; digits are drawn right to left starting from f2 - one glyph
		// width.
		float f2 = 461.0f + f1 / 2.0f;

		for (int k = 0;; k++)
		{
			float x = f2 - k * (region.size.width / 10.0f + 0.0f)
					- (region.size.width / 10.0f + 0.0f);
		
			float y = paramFloat;
			// u and v are the horizontal source range of the glyph for the lowest digit.
			float u = value % 10 * (region.size.width / 10.0f);
			float v = value % 10 * (region.size.width / 10.0f) + (region.size.width / 10.0f);
			float index = (region.size.height * 1.0f);
			int color = 0xFFFFFFFF;

			drawSpriteSwapped(region, x, y, u, v, index, color);

			value /= 10;

			// Do-while shape ensures a value of 0 still draws one "0".
			if (value <= 0)
				break;
		}
	}
	
	public static void drawText(String drawText, int x, int y, int w, int h)
	{
		GLRenderer. getInstance().drawText(drawText, x, y, w, h);
	}
	
	public static int[] readNumbersFromAsset(String path, Context context)
	{
		int n = 0;
		byte[] buffer = null;
		int[] ret;
		try
		{
			InputStream localInputStream = context.getResources().getAssets
					().open(path);
			 // Reads available() bytes in one read call, so the whole asset is taken to arrive at
			 // once.
			 buffer = new byte[localInputStream.available()];
			localInputStream.read(buffer);
			localInputStream.close();
			
			boolean inNumber = false;
			
			// First pass counts runs of ASCII digits to size the array, each with the minus sign
			// that may start it, as the second pass reads them; a minus sign alone counts as 0.
			for (int i = 0; i < buffer.length; i++) {
				if (inNumber == false) {
					if ((buffer[i] >= 48) && (buffer[i] <= 57) || buffer[i] == 45) {
						n++;
						inNumber = true;
					}
				} else {
					if ((buffer[i] < 48) || (buffer[i] > 57))
						inNumber = false;
				}
			}
			
			Log.d("=== ret = new int[n]  ===", "  " + n);
			ret = new int[n];
			
			int v = 0;
			boolean s = false;
			inNumber = false;
			int index = 0;

			for (int i = 0; i < buffer.length; i++) {
				if (inNumber == false) {
					if ((buffer[i] >= 48) && (buffer[i] <= 57)) {
						v = buffer[i] - 48;
						s = false;
						inNumber = true;
					} else if (buffer[i] == 45) {
						v = 0;
						s = true;
						inNumber = true;
					}
				} else if ((buffer[i] >= 48) && (buffer[i] <= 57)) {
					v *= 10;
					v += (buffer[i] - 48);
				} else {
					ret[(index)] = v;
					
					if (s) {
						ret[(index)] *= -1;
					}
					
					index++;
					inNumber = false;
				}
			}

			// Stores a number that runs to the end of the buffer with no trailing separator.
			if (inNumber) {
				ret[(index)] = v;
				
				if (s) {
					ret[(index)] *= -1;
				}
			}
			

		} catch (IOException e) {
			// On an I/O failure the caller gets null instead of an array.
			ret = null;
		}
		
		return ret;
	}
	
	public static void drawSpriteFlipped(TextureRegion region, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, float paramFloat6, float paramFloat7, int paramInt)
	{
		// paramFloat3 is the rotation angle, taken from the third position and truncated to int.
		GLRenderer.getInstance().drawRotatedTexture(region, paramFloat1, paramFloat2, paramFloat4, paramFloat5, paramFloat6, paramFloat7, (int) paramFloat3, paramInt);
	}
	
	public static void drawSpriteSwapped(TextureRegion region, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, float paramFloat5, int paramInt)
	{
		// Argument order is reordered: source range and height first, then the screen position.
		GLRenderer.getInstance().drawTextureRegion(region, paramFloat3, paramFloat4, paramFloat5, paramFloat1, paramFloat2, paramInt);
	}
	
	public static void drawSpriteMirrored(TextureRegion region, float paramFloat1, float paramFloat2, int paramInt)
	{
		// Scales x by -1 and shifts by the width so the mirrored image covers the same area.
		GLRenderer.getInstance().drawRotatedTexture(region, paramFloat1 + region.size.width, paramFloat2, 0.0F, 0.0F, -1.0F, 1.0F, 0, paramInt);
	}
	
	public static void drawSpriteFrame(TextureRegion region, float paramFloat1, float paramFloat2, int paramInt)
	{
		// The region is treated as 3 frames side by side; paramInt picks one modulo 3, e.g. 4
		// gives frame 1.
		float f1 = region.size.width / 3.0F;
		float f2 = region.size.height;
		float f3 = paramInt % 3 * f1;
		float f4 = f1 + paramInt % 3 * f1;
		int k = -1;
		drawSpriteSwapped(region, paramFloat1, paramFloat2, f3, f4, f2, k);
	}
}
