/*
 * Checks the notice list screen against a stubbed notice service. Each test stores a logged-in
 * user and queues a JSON reply whose Table array holds the given rows. It then starts
 * NoticeActivity and waits until the list has an adapter before reading what the screen shows.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixravik.rosary.activity.NoticeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    private static final String NOTICES = "NoticeDetails.asmx/GetNotice";

    @Rule
    public FakeSchool school = new FakeSchool();

    /**
     * The reply is queued before the activity is built, so it is in place for any request the
     * screen makes while starting. The rows are spliced raw into the array, so an empty string
     * gives an empty Table.
     */
    private NoticeActivity notices(String rows) throws Exception {
        Screens.storeUser("7");
        school.reply(NOTICES, "{\"Table\":[" + rows + "]}");
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        // The reply is handled after setup returns, so the test waits on the adapter rather than
        // reading the list at once.
        Screens.waitUntil(() -> ((ListView) activity.findViewById(R.id.lstnotice)).getAdapter() != null);
        return activity;
    }

    @Test
    public void listsTheNoticesOfTheBranchAndYear() throws Exception {
        ListView list = notices("{\"NewsEventsDescription\":\"Annual day on Friday\"},{\"NewsEventsDescription\":\"Holidays from 24 December\"}")
                .findViewById(R.id.lstnotice);

        // The branch 1 and year 12 sent here come from the user that storeUser wrote, not from the
        // test.
        assertEquals(Map.of("BranchID", "1", "AcademicYearID", "12"), school.received(NOTICES));
        assertEquals(List.of("Annual day on Friday"), Screens.texts(list.getAdapter().getView(0, null, list)));
        assertEquals(List.of("Holidays from 24 December"), Screens.texts(list.getAdapter().getView(1, null, list)));
    }

    @Test
    public void noNoticesShowTheEmptyText() throws Exception {
        // An empty Table still has to end with an adapter set, or the wait in notices times out.
        TextView empty = notices("").findViewById(R.id.tvEmpty);

        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("There's is no Notice", empty.getText().toString());
    }
}
