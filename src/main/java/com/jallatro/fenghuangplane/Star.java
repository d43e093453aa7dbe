/*
 * Holds one falling streak; MenuScreen.update adds speed to y and calls reset once y passes 1000.
 */
package com.jallatro.fenghuangplane;

final class Star {
	float startX;
	float speed;
	float size;
	float length;
	final MenuScreen menu;
	float y;
	
	Star(final MenuScreen menu, final float y) {
		this.menu = menu;
		this.reset();
		// Overrides the y from reset, so initial stars can start on screen.
		this.y = y;
	}
	
	final void reset() {
		this.y = -30.0f - 170.0f * GameScreen.random.nextFloat();
		this.startX = 800.0f * GameScreen.random.nextFloat();
		this.speed = 30.0f + 70.0f * GameScreen.random.nextFloat();
		this.length = 100.0f + 100.0f * GameScreen.random.nextFloat();
		this.size = 40.0f + 40.0f * GameScreen.random.nextFloat();
	}
}
