/*
 * Holds floats in a native-order byte buffer for GL pointer calls: either the four corners of a
 * rectangle or any given float array. Each writer rewinds the position to 0, so GL reads the data
 * from the start.
 */
package com.jallatro.texture;

import android.os.Build;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class QuadBuffer
{
  protected ByteBuffer buffer;
  protected int count;

  public QuadBuffer()
  {
    // The SDK string picks a heap buffer or a direct one. 32 bytes hold eight 4-byte floats, the x
    // and y of four corners.
    if (Build.VERSION.SDK == "3")
      this.buffer = ByteBuffer.allocate(32);
    else {
      this.buffer = ByteBuffer.allocateDirect(32);
    }
    this.buffer.order(ByteOrder.nativeOrder());
    // `count` is a number of floats, not bytes.
    this.count = 8;
  }
  public QuadBuffer(float[] vertices) { if (Build.VERSION.SDK == "3")
      this.buffer = ByteBuffer.allocate(vertices.length * 4);
    else {
      this.buffer = ByteBuffer.allocateDirect(vertices.length * 4);
    }
    this.buffer.order(ByteOrder.nativeOrder());
    fill(vertices);
    this.count = vertices.length; }

  private void fill(float[] vertices)
  {
    ((Buffer) this.buffer).position(0);
    for (int i = 0; i < vertices.length; i++) {
      this.buffer.putFloat(vertices[i]);
    }
    ((Buffer) this.buffer).position(0);
  }

  /**
   * Once released, the buffer field is null, so any later `setQuad` or `getBuffer` use fails.
   */
  public final void release()
  {
    ((Buffer) this.buffer).clear();
    this.buffer = null;
  }

  /**
   * Corners are written in strip order. For example, setQuad(0, 0, 0.5, 0.25) stores (0,0),
   * (0.5,0), (0,0.25) and (0.5,0.25).
   */
  public final void setQuad(float x, float y, float width, float height)
  {
    ((Buffer) this.buffer).position(0);
    this.buffer.putFloat(x);
    this.buffer.putFloat(y);
    this.buffer.putFloat(x + width);
    this.buffer.putFloat(y);
    this.buffer.putFloat(x);
    this.buffer.putFloat(y + height);
    this.buffer.putFloat(x + width);
    this.buffer.putFloat(y + height);

    ((Buffer) this.buffer).position(0);
  }

  public final ByteBuffer getBuffer()
  {
    return this.buffer;
  }
}
