/*
 * Tests the two-tab fees screen against FakeSchool. It scripts the paid fees and schedule replies,
 * opens the activity as a stored user and reads each tab's table from the fragment the pager
 * created. The last test holds the background tasks in a paused executor, so it can run them one
 * at a time around the activity's destruction.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixravik.rosary.activity.FeesDetailsActivity;
import com.ixravik.rosary.fragment.FeesFragment;
import com.ixravik.rosary.fragment.FeesScheduleFragment;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeesDetailsActivityTest {
    private static final String PAID = "FeesDetails.asmx/GetFees";
    private static final String SCHEDULE = "FeesDetails.asmx/GetFeeSchedule";
    /**
     * One receipt record, reused to build replies of one or three receipts.
     */
    private static final String RECEIPT = "{\"FeesReceiptDate\":\"10/06/2026\",\"FeesReceiptNo\":\"R-1101\",\"FeesReceiptAmount\":\"12500\"}";

    @Rule
    public FakeSchool school = new FakeSchool();

    private FeesDetailsActivity activity;

    /**
     * Finds a tab's root view by its fragment class among the activity's fragments, and throws
     * AssertionError when no such fragment exists.
     */
    private View tab(Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    private int rows(Class<? extends Fragment> type) {
        // Counts the children of the tab's scrollable_part, which the tests treat as one row per
        // record.
        return ((ViewGroup) tab(type).findViewById(R.id.scrollable_part)).getChildCount();
    }

    private void open() {
        Screens.storeUser("7");
        activity = Robolectric.buildActivity(FeesDetailsActivity.class).setup().get();
    }

    @Test
    public void tabsShowPaidFeesAndSchedule() throws Exception {
        school.reply(PAID, "[" + RECEIPT + "]")
                .reply(SCHEDULE, "[{\"FeesPaymentDescription\":\"Second instalment\",\"FeesPaymentLastDate\":\"15-01-2027\",\"Fees\":\"9800\"}]");
        open();
        // Both tabs load on their own, so the wait lasts until each shows its single row.
        Screens.waitUntil(() -> rows(FeesFragment.class) == 1 && rows(FeesScheduleFragment.class) == 1);

        assertEquals("Fees", activity.getTitle());
        // The first two texts under the pager are the tab titles, and the texts after them come
        // from the tab pages.
        assertEquals(List.of("Paid Fees", "Fee Schedule"), Screens.texts(activity.findViewById(R.id.pager)).subList(0, 2));
        // Both services get the same three student fields.
        Map<String, String> student = Map.of("BranchId", "1", "AcademicYearId", "12", "StudentClassDetailsId", "7001");
        assertEquals(student, school.received(PAID));
        assertEquals(student, school.received(SCHEDULE));
        // Each table starts with its three header texts, followed by one row per record.
        assertEquals(List.of("Receipt Date", "Receipt No", "Amount", "10/06/2026", "R-1101", "12500"), Screens.texts(tab(FeesFragment.class)));
        assertEquals(List.of("Schedule", "Last date", "Amount", "Second instalment", "15-01-2027", "9800"),
                Screens.texts(tab(FeesScheduleFragment.class)));
    }

    @Test
    public void receiptWithAMalformedDateEndsTheTable() throws Exception {
        // The middle receipt carries its date in another format. Only the first receipt becomes a
        // row, so the table stops at the malformed one and the third never shows, even though it
        // is valid.
        school.reply(PAID, "[" + RECEIPT + "," + RECEIPT.replace("10/06/2026", "2026-06-10") + "," + RECEIPT + "]").reply(SCHEDULE, "[]");
        open();
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.Internal_error), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(FeesFragment.class));
        assertEquals(View.GONE, tab(FeesFragment.class).findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void leavingBeforeTheRepliesComeIsNoCrash() throws Exception {
        // The paused executor holds both requests until the test runs them, which fixes their
        // order against the lifecycle calls.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        school.reply(PAID, "[" + RECEIPT + "]").reply(SCHEDULE, "[]");
        Screens.storeUser("7");
        ActivityController<FeesDetailsActivity> screen = Robolectric.buildActivity(FeesDetailsActivity.class).setup();

        background.runNext(); // the paid fees come while the user is still on the screen
        screen.pause().stop().destroy();
        background.runAll(); // the schedule, queued behind them, starts after the user left
        // Runs whatever the background tasks posted to the main thread, where a toast or a view
        // update would happen.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the paid fees request reached the server. The schedule task runs after destroy, so
        // it must send nothing and show no toast.
        assertEquals(List.of(PAID), school.requests);
        assertNull(ShadowToast.getLatestToast());
    }
}
