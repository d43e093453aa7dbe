package com.jallatro.fenghuangplane;

import android.os.SystemClock;

import com.jallatro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The daily login streak across days, month ends, year ends and leap years (the game's clock is set). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jallatro.fenghuangplane")
public class LoginStreakTest {
    /** Launches on the given day, the last login saved as lastDay with the given streak; returns the new streak. */
    private int login(int[] lastDay, int streak, int[] today) throws Exception {
        Device device = new Device(false);
        GameSave.load();
        // The last login date is kept as year, month and day in unlockedPlanes, gamesPlayed and
        // bestCombo, and the streak in shieldCount.
        GameSave.unlockedPlanes = lastDay[0];
        GameSave.gamesPlayed = lastDay[1];
        GameSave.bestCombo = lastDay[2];
        GameSave.shieldCount = streak;
        GameSave.save();
        // GregorianCalendar counts months from 0, hence today[1] - 1.
        SystemClock.setCurrentTimeMillis(new GregorianCalendar(today[0], today[1] - 1, today[2], 12, 0).getTimeInMillis());
        assertTrue(device.until(10, 100));
        device.frames(15);
        boolean popup = device.state() == 11;
        // Dates are compared packed as year, month, day; 2021-06-06 gives 20210606. After launch
        // the save must hold today's date.
        assertEquals(today[0] * 10000 + today[1] * 100 + today[2],
                GameSave.unlockedPlanes * 10000 + GameSave.gamesPlayed * 100 + GameSave.bestCombo);
        // A negative result means no popup (state 11) was shown.
        return popup ? GameSave.shieldCount : -GameSave.shieldCount;
    }

    /** The game's clock only moves forward, so the cases run in date order. */
    @Test
    public void streakGrowsOnTheNextDayAcrossMonthAndYearEndsAndStopsAtSeven() throws Exception {
        // 2020 is a leap year, so February 28 to March 1 skips a day and resets the streak to 1.
        assertEquals(1, login(new int[] {2020, 2, 28}, 3, new int[] {2020, 3, 1}));
        assertEquals(4, login(new int[] {2020, 2, 29}, 3, new int[] {2020, 3, 1}));
        assertEquals(4, login(new int[] {2020, 12, 31}, 3, new int[] {2021, 1, 1}));
        assertEquals(1, login(new int[] {2020, 12, 30}, 3, new int[] {2021, 1, 1}));
        assertEquals(4, login(new int[] {2021, 1, 31}, 3, new int[] {2021, 2, 1}));
        assertEquals(4, login(new int[] {2021, 2, 28}, 3, new int[] {2021, 3, 1}));
        assertEquals(4, login(new int[] {2021, 4, 30}, 3, new int[] {2021, 5, 1}));
        assertEquals(1, login(new int[] {2021, 4, 29}, 3, new int[] {2021, 5, 1}));
        assertEquals(4, login(new int[] {2021, 6, 5}, 3, new int[] {2021, 6, 6}));
        // A streak of 7 stays at 7 on the next day.
        assertEquals(7, login(new int[] {2021, 6, 5}, 7, new int[] {2021, 6, 6}));
        assertEquals(1, login(new int[] {2021, 6, 4}, 3, new int[] {2021, 6, 6}));
        // A second launch on the same day keeps the streak and shows no popup.
        assertEquals(-3, login(new int[] {2021, 6, 6}, 3, new int[] {2021, 6, 6}));
    }
}
