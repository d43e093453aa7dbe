/*
 * Plain shared holder for the tutorial: TeachingPanel fills its images and counters and reads them
 * back when drawing. The constructor keeps the arrays passed in, so their lengths of 3 and 5 set
 * how many images loadImages fills.
 */
package com.jallatro.fenghuangplane;

import com.jallatro.render.TextureRegion;

public final class TeachingState {
    public GameScreen engine;
    public TextureRegion[] buttons;
    public TextureRegion[] contents;
    public int delay = 0;
    public int phase;
    public int stage;
    public int subTimer;
    public TextureRegion teacher;
    public TextureRegion subtitleBox;
    public int slideX = 0;
    public int slideStep = 0;
    public int mode;
    public TextureRegion focus;
    public float pivotX;
    public float pivotY;
    public int frameIndex;

    public TeachingState(TextureRegion[] buttons, TextureRegion[] contents) {
        this.buttons = buttons;
        this.contents = contents;
    }
}
