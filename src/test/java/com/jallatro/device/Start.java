package com.jallatro.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MID in Robolectric and plays the script given as -Dscript (see Device.run),
 * printing each change of GameScreen.state, each dialog and toast, and a summary at the end.
 * System.exit, as the game's exit calls it, ends the script instead of the run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        Device device = new Device(true);
        // Installed only around the script and restored in finally, so later code exits normally.
        SecurityManager before = Device.trapExit();
        try {
            // With no script given, 60 frames are played.
            device.run(System.getProperty("script", "wait 60"));
        } catch (SecurityException exit) {
            System.out.println("activity " + (device.activity.isFinishing() ? "finished" : "running"));
            System.out.println(exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Printed whether or not the script ended in an exit.
        device.summary();
    }
}
