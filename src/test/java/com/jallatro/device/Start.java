package com.jallatro.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MID in Robolectric and plays the script given as -Dscript (see Device.run),
 * printing each change of GameScreen.state and a summary at the end.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void play() throws Exception {
        Device device = new Device(true);
        device.run(System.getProperty("script", "wait 60"));
        device.summary();
    }
}
