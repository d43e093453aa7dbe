/*
 * Holds one GL texture and the geometry of a width x height rectangle in 16.16 fixed point. On a
 * GL11 context, the position and texture coordinate of each corner are interleaved and uploaded
 * once into a vertex buffer object; otherwise only the positions are kept in a direct int buffer.
 * `draw` shifts by (x, y), binds the texture, draws four vertices as a strip and shifts back, so
 * the caller's matrix is left as it was. The constructor issues GL calls, so it must run on the
 * thread that owns the context.
 */
package com.jallatro.texture;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TextQuad
{
  private GL10 gl;
  private GL11 gl11;
  private IntBuffer vertices;
  private double scaleX = 1.0D;
  private double scaleY = 0.0D;
  public boolean loaded = false;
  public int index = 0;
  public int[] textureIds;
  private int vbo;

  public TextQuad(GL10 gl, int width, int height, int textureId)
  {
    this.textureIds = new int[1];
    this.textureIds[0] = textureId;
    this.gl = gl;
    gl.glBindTexture(3553, this.textureIds[0]);
    buildVertices(width, height);
  }

  private void buildVertices(int width, int height)
  {
    if (!(this.gl instanceof GL11)) {
	    // fixed-point positions (x, y, z) of the four strip corners
	    int[] verts = new int[12];
	    verts[1] = 0;
	    verts[2] = 0;
	    verts[3] = 0;
	    // Shifting left by 16 turns whole pixels into 16.16 fixed point, so 20 becomes 1310720.
	    // Width and height must stay below 32768 or the shift overflows.
	    verts[4] = (height << 16);
	    verts[5] = 0;
	    verts[6] = (width << 16);
	    verts[7] = 0;
	    verts[8] = 0;
	    verts[9] = (width << 16);
	    verts[10] = (height << 16);
	    verts[11] = 0;

      // 48 bytes hold 12 ints of 4 bytes each: three coordinates for each of four corners.
      ByteBuffer buffer = ByteBuffer.allocateDirect(48);
      buffer.order(ByteOrder.nativeOrder());
      this.vertices = buffer.asIntBuffer();
      for (int i = 0; i < 4; i++)
        for (int j = 0; j < 3; j++)
          this.vertices.put(verts[(i * 3 + j)]);
      ((Buffer) this.vertices).position(0);
    } else {
      // interleaved fixed-point position (x, y, z) and texture coordinate (s, t) per corner
      int[] vertexArray = new int[20];
      // Each vertex uses five ints (x, y, z, s, t). The corners are (0,0), (0,h), (w,0) and (w,h),
      // with texture coordinates (0,0), (0,1), (1,0) and (1,1), where 65536 is 1.0 in fixed point.
      // Unset entries stay 0.
      vertexArray[6] = (height << 16);
      vertexArray[9] = 65536;
      vertexArray[10] = (width << 16);
      vertexArray[13] = 65536;
      vertexArray[15] = (width << 16);
      vertexArray[16] = (height << 16);
      vertexArray[18] = 65536;
      vertexArray[19] = 65536;
      int[] vboIds = new int[1];
      this.gl11 = ((GL11)this.gl);
      this.gl11.glGenBuffers(1, vboIds, 0);
      this.vbo = vboIds[0];
      this.gl11.glBindBuffer(34962, this.vbo);
      // 80 bytes are 20 ints. Unbinding afterwards keeps later client-array draws from reading out
      // of this buffer object.
      this.gl11.glBufferData(34962, vertexArray.length * 4, IntBuffer.wrap(vertexArray), 35044);
      this.gl11.glBindBuffer(34962, 0);
    }
  }

  /**
   * Frees only the texture name held in `textureIds`.
   */
  public final void delete()
  {
    this.gl.glDeleteTextures(1, this.textureIds, 0);
  }

  public final void draw(GL10 gl, int x, int y)
  {
    // For example, x = 10 becomes 655360 in fixed point for `glTranslatex`.
    int cX = x << 16;
    int cY = y << 16;
    gl.glTranslatex(cX, cY, 0);
    gl.glBindTexture(3553, this.textureIds[0]);
    if (this.gl11 != null)
    {
      this.gl11.glBindBuffer(34962, this.vbo);
      // The stride is 20 bytes, five 4-byte ints per vertex, and the texture coordinates start at
      // byte 12, after the three position ints.
      this.gl11.glVertexPointer(3, 5132, 20, 0);
      this.gl11.glTexCoordPointer(2, 5132, 20, 12);
      this.gl11.glDrawArrays(5, 0, 4);
      this.gl11.glBindBuffer(34962, 0);
    }
    else
    {
      gl.glVertexPointer(3, 5132, 0, this.vertices);
      gl.glDrawArrays(5, 0, 4);
    }
    // Undoing the shift restores the matrix. Without it, each draw would add to the offset of the
    // next.
    gl.glTranslatex(-cX, -cY, 0);
  }
}
