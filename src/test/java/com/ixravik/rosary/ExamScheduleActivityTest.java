/*
 * Exercises the exam list and exam detail screens against FakeSchool. Each test stores a user,
 * scripts the JSON reply of one service path and starts the activity. It then compares the
 * rendered rows, the fields sent, and the intent or toast that follows.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ixravik.rosary.activity.ExamDetailsActivity;
import com.ixravik.rosary.activity.ExamScheduleActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExamScheduleActivityTest {
    private static final String EXAMS = "ExamSchedule.asmx/ExamTimeTale";
    private static final String PAPERS = "ExamSchedule.asmx/ExamTableDetail";

    @Rule
    public FakeSchool school = new FakeSchool();

    /**
     * Renders every adapter row with a null convertView and collects its texts in order, so rows
     * off the screen count too. It first waits for the adapter, which the list has only once the
     * screen has set it.
     */
    private static List<String> rows(ListView list) throws Exception {
        Screens.waitUntil(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.addAll(Screens.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    @Test
    public void listsTheExamsAndATapOpensItsDetails() throws Exception {
        Screens.storeUser("7");
        school.reply(EXAMS, "{\"Table\":[{\"ExamScheduleHdrID\":\"31\",\"ExamName\":\"First Term\"},"
                + "{\"ExamScheduleHdrID\":\"32\",\"ExamName\":\"Second Term\"}]}");
        ExamScheduleActivity activity = Robolectric.buildActivity(ExamScheduleActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvExamlist);

        assertEquals(List.of("First Term", "Second Term"), rows(list));
        assertEquals(Map.of("StudentId", "1001"), school.received(EXAMS));
        // Tapping position 1 must start ExamDetailsActivity with the second exam's name as the
        // EXAMNAME extra, not its ExamScheduleHdrID.
        list.performItemClick(null, 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Second Term", details.getStringExtra("EXAMNAME"));
    }

    @Test
    public void replyWithoutATableShowsTheErrorAndHidesTheLoadingPanel() throws Exception {
        Screens.storeUser("7");
        // A reply of {} has no Table array. The screen must still hide its loading panel, so an
        // unreadable reply leaves no spinner behind.
        school.reply(EXAMS, "{}");
        ExamScheduleActivity activity = Robolectric.buildActivity(ExamScheduleActivity.class).setup().get();
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.Internal_error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void detailsListThePapersOfTheExam() throws Exception {
        Screens.storeUser("7");
        // The papers arrive under Table1, not Table. Each record has only a subject and a date,
        // and those are the texts expected per row.
        school.reply(PAPERS, "{\"Table1\":[{\"SubjectNameTypeDesc\":\"English\",\"ExamScheduleDate\":\"21/09/2026\"},"
                + "{\"SubjectNameTypeDesc\":\"Mathematics\",\"ExamScheduleDate\":\"22/09/2026\"}]}");
        Intent intent = new Intent().putExtra("EXAMNAME", "First Term");
        ExamDetailsActivity activity = Robolectric.buildActivity(ExamDetailsActivity.class, intent).setup().get();

        assertEquals(List.of("English", "21/09/2026", "Mathematics", "22/09/2026"), rows(activity.findViewById(R.id.lvExamlist)));
        // The title adds " Exam" to the name from the intent, and the same name goes to the
        // service as ExamCode.
        assertEquals("First Term Exam", activity.getTitle());
        assertEquals(Map.of("StudentId", "1001", "ExamCode", "First Term"), school.received(PAPERS));
    }
}
