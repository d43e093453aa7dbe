/*
 * Draws a string at a position by rendering it once into a textured quad and reusing that quad on
 * later calls with the same code type, group size and text. On a miss, the code type picks the
 * normal or bold renderer and a color, and then the quad is rendered and cached. `init` must run
 * first, because it supplies the renderers and creates the tables. The key queue keeps insertion
 * order and triggers a flush of every entry once it reaches 260. Every exception is printed and
 * swallowed, so a failed draw just leaves the text out.
 */
package com.jallatro.texture;

import java.lang.reflect.Array;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.opengles.GL10;

public final class TextCache
{
  private static TextRenderer boldRenderer;
  /**
   * There are 20 slots, and `init` fills the first ten, but `drawText` reads and writes only index
   * 1.
   */
  private static final Hashtable[] caches = new Hashtable[20];
  private static TextRenderer currentRenderer;
  /**
   * Keys are held in insertion order, one per quad added to `caches[1]`, so its size tracks the
   * number of cached quads.
   */
  private static final Queue keyQueue = new LinkedList();
  private static TextRenderer normalRenderer;
  public static boolean initialized = false;
  private static TextQuad[][] textures = (TextQuad[][])Array.newInstance(TextQuad.class, new int[] { 10, 10 });

  /**
   * Each call replaces the tables with empty ones, so strings drawn after it are rendered again.
   */
  public static void init(TextRenderer normal, TextRenderer bold)
  {
    initialized = true;
    normalRenderer = normal;
    boldRenderer = bold;
    keyQueue.clear();
    for (int i = 0; i < 10; i++)
      caches[i] = new Hashtable();
  }

  public static void drawText(GL10 gl, String text, int x, int y, int groupSize, int codeType)
  {
    try
    {
      // For example, code type 4, group size 20 and text "Hi" give "4_20_Hi". Both keys are built
      // the same way, so the lookup below finds the quad stored under the cache key.
      String drawKey = String.valueOf(codeType) + "_" + groupSize + "_" + text;
      String cacheKey = String.valueOf(codeType) + "_" + groupSize + "_" + text;
      if (!caches[1].containsKey(cacheKey))
      {
        Hashtable cache = caches[1];

        // `currentRenderer` is static and may still point at the bold renderer from an earlier
        // miss, so it is reset before the code type is checked.
        currentRenderer = normalRenderer;

        // codeType selects the renderer and text color
        if (codeType == 0)
            currentRenderer.setColor(161, 185, 220, 255);
        else if (codeType == 1)
            currentRenderer.setColor(255, 127, 42, 255);
        else if (codeType == 2)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(0, 0, 0, 170);
        }
        else if (codeType == 3)
            currentRenderer.setColor(125, 253, 207, 220);
        else if (codeType == 4)
        {
            // A single character keeps normal weight, and longer strings switch to bold.
            // `setColor` changes the shared paint of whichever renderer is chosen, so a code type
            // not listed here, such as 16, renders normal weight in the color last set on the
            // normal renderer.
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(240, 240, 240, 255);
        }
        else if (codeType == 5)
        {
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(255, 10, 10, 220);
        }
        else if (codeType == 7)
        {
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(10, 240, 10, 220);
        }
        else if (codeType == 6)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(190, 130, 30, 255);
        }
        else if (codeType == 8)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(240, 240, 240, 255);
        }
        else if (codeType == 9)
        {
            currentRenderer.setColor(240, 240, 240, 255);
        }
        else if (codeType == 10)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(255, 216, 0, 255);
        }
        else if (codeType == 11)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(189, 240, 255, 255);
        }
        else if (codeType == 12)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(129, 237, 250, 255);
        }
        else if (codeType == 13)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(71, 223, 255, 255);
        }
        else if (codeType == 14)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(255, 0, 0, 255);
        }
        else if (codeType == 15)
        {
	        currentRenderer = boldRenderer;
	        currentRenderer.setColor(255, 114, 0, 255);
        }
        else if (codeType == 33)
        {
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(0, 0, 255, 255);
        }
        else if (codeType == 34)
        {
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(255, 255, 255, 255);
        }
        else if (codeType == 35)
        {
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(255, 255, 128, 255);
        }
        else if (codeType == 36)
        {
            if (text.length() > 1)
                currentRenderer = boldRenderer;
            currentRenderer.setColor(64, 23, 3, 255);
        }
        else if (codeType == 37)
        {
            currentRenderer = boldRenderer;
            currentRenderer.setColor(255, 201, 1, 255);
        }
        
        
        // The quad is rendered with the current GL context and stored under the key before the
        // size check, so the queue and the table grow together.
        cache.put(cacheKey, currentRenderer.render(gl, text, groupSize));
        keyQueue.add(cacheKey);
        // Once 260 quads are cached, every quad's texture is deleted and the whole cache emptied.
        if (keyQueue.size() >= 260)
        {
          ((TextQuad)caches[1].remove(keyQueue.poll())).delete();
          // The oldest quad was already taken out of the table and deleted, so this loop deletes
          // each remaining texture once.
          for (Object quad : caches[1].values())
            ((TextQuad)quad).delete();
          keyQueue.clear();
          caches[1].clear();
        }
      }
      ((TextQuad)caches[1].get(drawKey)).draw(gl, x, y);
    }
    catch (Exception e)
    {
      // A null renderer or table from a missing `init`, or any GL or bitmap error, ends up here,
      // and the text is not drawn on this call.
      e.printStackTrace();
    }
  }
}
