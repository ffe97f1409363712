/*
 * Checks Utilities' timer text and progress conversions, whose expected values show whole seconds
 * being used, unpadded minutes and hours only when there are any.
 */
package com.brivanex.drawpaint;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Utilities' timer text and progress conversions.
 */
public class UtilitiesTest {
    private final Utilities utilities = new Utilities();

    @Test
    public void timerTextPadsSecondsOnlyAndShowsHoursWhenThere() {
        assertEquals("1:2:05", utilities.milliSecondsToTimer(3725000));
        assertEquals("1:05", utilities.milliSecondsToTimer(65999));
        assertEquals("12:30", utilities.milliSecondsToTimer(750000));
    }

    @Test
    public void progressConvertsThroughWholeSeconds() {
        // 30500 of 120999 ms counts as 30 of 120 s, so 25; then 25% of 125 s is 31.25 s, expected
        // back as 31000 ms.
        assertEquals(25, utilities.getProgressPercentage(30500, 120999));
        assertEquals(31000, utilities.progressToTimer(25, 125500));
    }
}
