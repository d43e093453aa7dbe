/*
 * Holds one turret's state (position, offset from the hull, current and target angle, timer, state
 * and recoil flash), which FortressBoss.update advances and FortressBoss.draw renders.
 */
package com.a.a.targets;

import com.jallatro.fenghuangplane.DrawUtil;

final class FortressArm {
    final FortressBoss fortress;
    float posX;
    float offsetX;
    float posY;
    float offsetY;
    int angle;
    int targetAngle;
    int timer;
    int state;
    int flashTimer;

    FortressArm(FortressBoss fortressBoss, float x, float y) {
        this.fortress = fortressBoss;
        this.offsetX = x;
        this.offsetY = y;
        this.posX = fortressBoss.posX + this.offsetX;
        this.posY = fortressBoss.posY + this.offsetY;
        // Each arm gets its own random first countdown before it picks a target.
        this.timer = DrawUtil.randomRange(50, 350);
        this.state = 0;
        this.flashTimer = 0;
    }
}
