/*
 * Checks ChangeToHour's duration formats and the relative time-ago text shown for posts.
 */
package com.selvedex.velocifero2.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ride times and the relative times of posts. */
@RunWith(RobolectricTestRunner.class)
public class ChangeToHourTest {

    @Test
    public void rideDurationsAreShownAsHoursMinutesSeconds() {
        // 3725 s = 3600 + 120 + 5, that is 1 h 2 min 5 s, padded to two digits each.
        assertEquals("01:02:05", ChangeToHour.changeTimeToHour("3725"));
        assertEquals("1 h 2 m 5 s", ChangeToHour.change(3725));
        // Both round down: 119 s is 1.98 min and 7300 s is about 2.03 h.
        assertEquals("1", ChangeToHour.SecondToMin(119));
        assertEquals("2", ChangeToHour.secondToHour("7300"));
    }

    @Test
    public void postTimesAreRelativeWithinADay() {
        Context context = RuntimeEnvironment.getApplication();
        // Times are in epoch seconds. 10 s ago counts as now, 300 s as 5 min, and 3 h 30 s as 3 h,
        // with the extra 30 s dropped.
        long now = System.currentTimeMillis() / 1000;
        assertEquals(context.getString(com.selvedex.velocifero2.R.string.time_now), ChangeToHour.getTimeGap(now - 10, context));
        assertEquals("5" + context.getString(com.selvedex.velocifero2.R.string.time_min_ago), ChangeToHour.getTimeGap(now - 300, context));
        assertEquals("3" + context.getString(com.selvedex.velocifero2.R.string.time_hour_ago), ChangeToHour.getTimeGap(now - 3 * 3600 - 30, context));
    }
}
