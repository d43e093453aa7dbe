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
	 * Adds one effect of type paramInt1 at (paramFloat1, paramFloat2); when 100 effects exist the
	 * call is dropped.
	 */
	public final void spawn(int paramInt1, float paramFloat1, float paramFloat2, int paramInt2, int paramInt3)
	{
		if (this.count < this.effects.length)
		{
			// For a type with no case, the slot keeps whatever it held before, but count still
			// increases.
			switch (paramInt1)
			{
			case 1:
				this.effects[this.count] = new AnimatedEffect(this.frames[0], paramFloat1, paramFloat2, paramInt2, paramInt3);
				GameScreen.playEvent(0);
				break;
			case 2:
				this.effects[this.count] = new AnimatedEffect(
						this.frames[6], paramFloat1, paramFloat2, paramInt2, paramInt3);
				break;
			case 10:
				this.effects[this.count] = new AnimatedEffect(
						this.frames[1], paramFloat1, paramFloat2, paramInt2, DrawUtil.randomRange(4, 7));
				break;
			case 11:
				this.effects[this.count] = new AnimatedEffect(
						this.frames[5], paramFloat1, paramFloat2, paramInt2, paramInt3);
				break;
			case 20:
				this.effects[this.count] = new SpinningFade(this.frames[3], paramFloat1, paramFloat2, paramInt2, paramInt3);
				break;
			case 30:
				this.effects[this.count] = new FlickerEffect(
						this.frames[4], paramFloat1, paramFloat2, paramInt2, paramInt3);
				break;
			case 40:
				this.effects[this.count] = new DebrisPuff(
						this.frames[7], paramFloat1, paramFloat2, paramInt2);
				break;
			case 50:
				this.effects[this.count] = new GrowingEffect(
						this.frames[8], paramFloat1, paramFloat2, paramInt2, paramInt3);
			}
			this.count += 1;
		}
	}
}
