package com.jallatro.fenghuangplane;

import android.content.Context;
import android.util.Log;

import com.jallatro.render.GLRenderer;
import com.jallatro.render.TextureRegion;

import java.io.IOException;
import java.io.InputStream;

public final class DrawUtil
{
	public static int randomRange(int min, int max)
	{
		// Result is in [min, max); equal bounds divide by zero.
		return Math.abs(GameScreen.random.nextInt() % (max - min)) + min;
	}
	
	public static void drawTransformed(TextureRegion region, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, float angle, int rgba)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, x, y, pivotX, pivotY, scaleX, scaleY, (int) angle, rgba);
	}
	
	public static void drawSprite(TextureRegion region, float x, float y, float pivotX, float pivotY, float scaleX, float scaleY, int rgba)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, x, y, pivotX, pivotY, scaleX, scaleY, 0, rgba);
	}
	
	public static void drawSpriteRotated(TextureRegion region, float x, float y, float angle, float pivotX, float pivotY, int rgba)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, x, y, pivotX, pivotY, 1.0F, 1.0F, (int) angle, rgba);
	}
	
	public static void drawSpriteAt(TextureRegion region, float x, float y, int rgba)
	{
		GLRenderer.getInstance().drawRotatedTexture(region, x, y, 0.0F, 0.0F, 1.0F, 1.0F, 0, rgba);
	}
	
	// 绘制数字
	public static void drawNumber(TextureRegion region, float y, int value)
	{
		int digits = 0;

		// Counts decimal digits; 0 or negative gives 0, and then one digit's width is used.
		for (int j = value; j > 0; j /= 10) {
			digits += 1;
		}

		// The strip holds 10 digit glyphs side by side; for a width 200 strip and value 345, width =
		// 3 * 20 = 60.
		float width = digits > 0 ? digits * (region.size.width / 10.0f) : region.size.width / 10.0f;

		// Centres the number on x 461; digits are drawn right to left starting from right - one glyph
		// width.
		float right = 461.0f + width / 2.0f;

		for (int k = 0;; k++)
		{
			float x = right - k * (region.size.width / 10.0f)
					- (region.size.width / 10.0f);
		
			// u and v are the horizontal source range of the glyph for the lowest digit.
			float u = value % 10 * (region.size.width / 10.0f);
			float v = value % 10 * (region.size.width / 10.0f) + (region.size.width / 10.0f);

			drawSpriteSwapped(region, x, y, u, v, region.size.height, 0xFFFFFFFF);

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
			InputStream input = context.getResources().getAssets
					().open(path);
			 // Reads available() bytes in one read call, so the whole asset is taken to arrive at
			 // once.
			 buffer = new byte[input.available()];
			input.read(buffer);
			input.close();
			
			boolean inNumber = false;
			
			// First pass counts runs of ASCII digits to size the array, each with the minus sign
			// that may start it, as the second pass reads them; a minus sign alone counts as 0.
			for (int i = 0; i < buffer.length; i++) {
				if (!inNumber) {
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
				if (!inNumber) {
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
	
	public static void drawSpriteFlipped(TextureRegion region, float x, float y, float angle, float pivotX, float pivotY, float scaleX, float scaleY, int rgba)
	{
		// The rotation angle comes third and is truncated to int.
		GLRenderer.getInstance().drawRotatedTexture(region, x, y, pivotX, pivotY, scaleX, scaleY, (int) angle, rgba);
	}
	
	public static void drawSpriteSwapped(TextureRegion region, float x, float y, float srcLeft, float srcRight, float srcHeight, int rgba)
	{
		// Argument order is reordered: source range and height first, then the screen position.
		GLRenderer.getInstance().drawTextureRegion(region, srcLeft, srcRight, srcHeight, x, y, rgba);
	}
	
	public static void drawSpriteMirrored(TextureRegion region, float x, float y, int rgba)
	{
		// Scales x by -1 and shifts by the width so the mirrored image covers the same area.
		GLRenderer.getInstance().drawRotatedTexture(region, x + region.size.width, y, 0.0F, 0.0F, -1.0F, 1.0F, 0, rgba);
	}
	
	public static void drawSpriteFrame(TextureRegion region, float x, float y, int frame)
	{
		// The region is treated as 3 frames side by side; frame picks one modulo 3, e.g. 4
		// gives frame 1.
		float frameWidth = region.size.width / 3.0F;
		float srcLeft = frame % 3 * frameWidth;
		float srcRight = frameWidth + frame % 3 * frameWidth;
		drawSpriteSwapped(region, x, y, srcLeft, srcRight, region.size.height, -1);
	}
}
