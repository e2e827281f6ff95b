/*
 * Checks the progress report screen against a stubbed reply of eleven tables, Table through
 * Table10, each with one subject row of name, code and grade. One test gets every table and sees
 * all 33 texts. The other drops one table and sees the report stop at the gap, with an error
 * toast.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.ixravik.rosary.activity.ProgressReportActivity;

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
public class ProgressReportActivityTest {
    private static final String REPORT = "ProgressReport.asmx/GetReport";

    @Rule
    public FakeSchool school = new FakeSchool();

    /** Table to Table10, one subject each, leaving out the table numbered missing. */
    private static String report(int missing) {
        // Table 0 is keyed plain "Table" and the others "Table1" to "Table10", so missing 5 drops
        // "Table5". Passing -1, or any value outside 0 to 10, keeps all eleven.
        List<String> tables = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            if (i != missing) {
                tables.add("\"Table" + (i == 0 ? "" : i) + "\":[{\"ExamName\":\"Subject " + i + "\",\"ExamCode\":\"S" + i + "\",\"GRADE\":\"A\"}]");
            }
        }
        return "{" + String.join(",", tables) + "}";
    }

    /**
     * Returns without waiting, because each test waits on a different sign that the reply has been
     * handled.
     */
    private ProgressReportActivity open(int missing) {
        Screens.storeUser("7");
        school.reply(REPORT, report(missing));
        return Robolectric.buildActivity(ProgressReportActivity.class).setup().get();
    }

    @Test
    public void showsEachTableOfTheReport() throws Exception {
        ProgressReportActivity activity = open(-1);
        View panel = activity.findViewById(R.id.loadingPanel);
        // The loading panel going away is taken as the sign that the report has been drawn.
        Screens.waitUntil(() -> panel.getVisibility() == View.GONE);

        // The report request sends the class details id 7001 from the stored user, together with
        // IsParent 0.
        assertEquals(Map.of("StudentClassDetailsId", "7001", "IsParent", "0"), school.received(REPORT));
        List<String> texts = Screens.texts(activity.findViewById(android.R.id.content));
        // Eleven tables of three texts each gives 33. Table's texts are at 0 to 2 and Table10's at
        // 30 to 32, so the tables appear in number order.
        assertEquals(33, texts.size());
        assertEquals(List.of("Subject 0", "S0", "A"), texts.subList(0, 3));
        assertEquals(List.of("Subject 10", "S10", "A"), texts.subList(30, 33));
    }

    @Test
    public void missingTableStopsTheReportThere() throws Exception {
        ProgressReportActivity activity = open(5);
        // With Table5 missing, the toast is what the test waits on. The screen then holds only
        // tables 0 to 4, 15 texts, even though Table6 to Table10 are in the reply.
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.Internal_error), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Subject 0", "S0", "A", "Subject 1", "S1", "A", "Subject 2", "S2", "A", "Subject 3", "S3", "A",
                "Subject 4", "S4", "A"), Screens.texts(activity.findViewById(android.R.id.content)));
    }
}
