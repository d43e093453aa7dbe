/*
 * Keeps up to 100 visual effects in a fixed array and creates them by numeric type code. Each type
 * picks one frame set from frames and one effect class. count is the next free slot and only ever
 * grows here. Type 1 also plays sound event 0, and type 10 replaces the caller's frameCount with
 * randomRange(4, 7), which gives 4, 5 or 6.
 */
package com.jallatro.fenghuangplane;

import com.a.a.effects.AnimatedEffect;
import com.a.a.effects.DebrisPuff;
import com.a.a.effects.FlickerEffect;
import com.a.a.effects.GrowingEffect;
import com.a.a.effects.SpinningFade;
import com.jallatro.render.TextureRegion;

// 游戏效果容器
public final class EffectSpawner {
	
	// 效果帧位图
	TextureRegion[][] frames = new TextureRegion[16][];
	
	// 当前效果数量
	int count;
	
	// 效果数组
	AnimatedEffect[] effects = new AnimatedEffect[100];
	
	/**
	 * Adds one effect of the given type at (x, y); when 100 effects exist the
	 * call is dropped.
	 */
	public final void spawn(int type, float x, float y, int frame, int frameCount)
	{
		if (this.count < this.effects.length)
		{
			switch (type)
			{
			case 1:
				this.effects[this.count] = new AnimatedEffect(this.frames[0], x, y, frame, frameCount);
				GameScreen.playEvent(0);
				break;
			case 2:
				this.effects[this.count] = new AnimatedEffect(
						this.frames[6], x, y, frame, frameCount);
				break;
			case 10:
				this.effects[this.count] = new AnimatedEffect(
						this.frames[1], x, y, frame, DrawUtil.randomRange(4, 7));
				break;
			case 11:
				this.effects[this.count] = new AnimatedEffect(
						this.frames[5], x, y, frame, frameCount);
				break;
			case 20:
				this.effects[this.count] = new SpinningFade(this.frames[3], x, y, frame, frameCount);
				break;
			case 30:
				this.effects[this.count] = new FlickerEffect(
						this.frames[4], x, y, frame, frameCount);
				break;
			case 40:
				this.effects[this.count] = new DebrisPuff(
						this.frames[7], x, y, frame);
				break;
			case 50:
				this.effects[this.count] = new GrowingEffect(
						this.frames[8], x, y, frame, frameCount);
			}
			// A slot is claimed for every type code; a code not in the switch leaves that slot's
			// earlier content in place, which is null on first use.
			this.count += 1;
		}
	}
}
