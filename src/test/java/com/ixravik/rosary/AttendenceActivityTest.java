/*
 * Checks the attendance screen against FakeSchool. A stored user opens the activity, and the
 * service answers one status record per day of the current month. The test then reads which dates
 * the Caldroid calendar selects or disables, and which fields the request carried.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixravik.rosary.activity.AttendenceActivity;
import com.roomorama.caldroid.CaldroidFragment;

import hirondelle.date4j.DateTime;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AttendenceActivityTest {
    private static final String ATTENDANCE = "StudentAttendence.asmx/GetAttendanceRecord";

    @Rule
    public FakeSchool school = new FakeSchool();

    /**
     * month is 1-based to match the service's MonthNumber, so January is 1, while Calendar's own
     * MONTH is 0-based.
     */
    private final Calendar today = Calendar.getInstance();
    private final int month = today.get(Calendar.MONTH) + 1;
    private final int year = today.get(Calendar.YEAR);

    /**
     * Builds one JSON day record in the current month. status is the AttendanceStatusMob code
     * under test.
     */
    private String day(int day, String status) {
        return "{\"DayNumber\":\"" + day + "\",\"MonthNumber\":\"" + month + "\",\"YearNumber\":\"" + year
                + "\",\"AttendanceStatusMob\":\"" + status + "\"}";
    }

    private Date date(int day) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set takes a 0-based month, hence month - 1. The time of day stays that of
        // getInstance.
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Test
    public void theShownMonthMarksEachDay() throws Exception {
        Screens.storeUser("7");
        school.reply(ATTENDANCE, "{\"Table\":[" + day(2, "0") + "," + day(3, "1") + "," + day(4, "2") + "]}");
        AttendenceActivity activity = Robolectric.buildActivity(AttendenceActivity.class).setup().get();
        CaldroidFragment calendar = (CaldroidFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar1);
        // The request runs off the main thread, so the test waits for day 3 to be marked before it
        // asserts.
        Screens.waitUntil(() -> calendar.isSelectedDate(date(3)));

        // Statuses 1 and 2 show as selected days, and status 0 appears only in DISABLE_DATES, as
        // midnight of day 2. The request carries the current month and year as text.
        assertEquals(Map.of("StudentID", "1001", "MonthNo", "" + month, "Year", "" + year), school.received(ATTENDANCE));
        assertTrue(calendar.isSelectedDate(date(4)));
        assertFalse(calendar.isSelectedDate(date(2)));
        assertEquals(List.of(new DateTime(year, month, 2, 0, 0, 0, 0)), calendar.getCaldroidData().get(CaldroidFragment.DISABLE_DATES));
    }
}
