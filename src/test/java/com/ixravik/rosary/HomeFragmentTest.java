/*
 * Checks the home grid: which tiles show for the stored user's standard, and which activity each
 * tile starts. It also checks that rebuilding the fragment's view leaves no duplicate tiles.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.GridView;

import com.ixravik.rosary.activity.AttendenceActivity;
import com.ixravik.rosary.activity.ExamScheduleActivity;
import com.ixravik.rosary.activity.FeesDetailsActivity;
import com.ixravik.rosary.activity.MainActivity;
import com.ixravik.rosary.activity.MyProfileActivity;
import com.ixravik.rosary.activity.NoticeActivity;
import com.ixravik.rosary.activity.ProgressReportActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Stores a user of the given standard before the activity starts, since the tiles shown depend
     * on the standard.
     */
    private static MainActivity home(String standardId) {
        Screens.storeUser(standardId);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity main = home("7");
        GridView grid = main.findViewById(R.id.gridView1);
        assertEquals(List.of("My Profile", "Attendance", "Fees", "Exam Schedule", "Progress Report", "Notice"), Screens.texts(grid));

        List<Class<?>> screens = List.of(MyProfileActivity.class, AttendenceActivity.class, FeesDetailsActivity.class,
                ExamScheduleActivity.class, ProgressReportActivity.class, NoticeActivity.class);
        // Tiles are clicked in grid order. getNextStartedActivity also removes the intent it
        // returns, so each pass sees only its own tile's start.
        for (int i = 0; i < screens.size(); i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens.get(i).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aViewMadeAgainShowsEachTileOnce() {
        MainActivity main = home("7");
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentById(R.id.frame_container);
        // Detaching and attaching destroys the fragment's view and builds it again while keeping
        // the fragment. A count of six proves the rebuild makes the tile list anew instead of
        // adding to the old one.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        assertEquals(6, ((GridView) main.findViewById(R.id.gridView1)).getCount());
    }

    @Test
    public void standardFourHasNoExamTile() {
        // Standard 4 drops only the Exam Schedule tile, and the remaining five keep their order.
        GridView grid = home("4").findViewById(R.id.gridView1);
        assertEquals(List.of("My Profile", "Attendance", "Fees", "Progress Report", "Notice"), Screens.texts(grid));
    }
}
