/*
 * Moves x in two phases. In phase 0, x creeps right by 3 per step until timer runs out, then a
 * target is picked. In phase 1, x steers onto that target, snaps to it, and a new wait of 5 to 19
 * steps begins.
 */
package com.jallatro.fenghuangplane;

final class Sweeper {
	float targetX;
	float speed;
	final MenuScreen menu;
	float x;
	float radius;
	int index;
	int phase;
	int timer;
	
	Sweeper(final MenuScreen menu, final float radius, final int index) {
		this.menu = menu;
		this.x = 240.0f;
		this.radius = radius;
		this.index = index;
		this.phase = 0;
		this.timer = 0;
	}
	
	final void step() {
		switch (phase) {
			case 0:
				x += 3.0f;
				--timer;
				if (timer <= 0) {
					// pick a new target to the right or to the left
					if (GameScreen.random.nextInt() % 2 == 0) {
						targetX = x + GameScreen.random.nextFloat() * 250.0f + 50.0f;
						if (targetX > 330.0f) {
							targetX = 330.0f;
						}
					}
					else {
						targetX = x - GameScreen.random.nextFloat() * 250.0f - 50.0f;
						if (targetX < 50.0f) {
							targetX = 50.0f;
						}
					}
					// Both directions start at +3, so a leftward trip first drifts right while
					// speed drops by 1 per step.
					speed = 3.0f;
					phase = 1;
					return;
				}
				break;
			case 1:
				if (this.x < this.targetX) {
					this.x += this.speed;
					float speed;
					// Gains 1 per step up to 10 until within 40 of the target, then loses 1 down
					// to 3.
					if (this.x < this.targetX - 40.0f) {
						if (this.speed < 10.0f) {
							speed = this.speed + 1.0f;
						}
						else {
							speed = this.speed;
						}
					}
					else if (this.speed > 3.0f) {
						speed = this.speed - 1.0f;
					}
					else {
						speed = this.speed;
					}
					this.speed = speed;
					if (this.x > this.targetX) {
						this.x = this.targetX;
						this.phase = 0;
						this.timer = (int) (5.0f + 15.0f * GameScreen.random.nextFloat());
						return;
					}
					break;
				}
				this.x += this.speed;
				float speed2;
				// The mirror case: speed falls to -10, then eases back toward -1 within 40 of the
				// target.
				if (this.x > this.targetX + 40.0f) {
					if (this.speed > -10.0f) {
						speed2 = this.speed - 1.0f;
					}
					else {
						speed2 = this.speed;
					}
				}
				else if (this.speed < -1.0f) {
					speed2 = this.speed + 1.0f;
				}
				else {
					speed2 = this.speed;
				}
				this.speed = speed2;
				if (this.x < this.targetX) {
					this.x = this.targetX;
					this.phase = 0;
					this.timer = (int) (5.0f + 15.0f * GameScreen.random.nextFloat());
					return;
				}
				break;
		}
	}
}
