/*
 * Drives the login screen against FakeSchool. Each test types a login and password, taps the
 * button, and checks the request fields, the stored preferences, the started activity or the toast
 * or alert shown. The activity is built in field initialisers, before the rule starts the server,
 * but a request goes out only on a tap, after the server is up.
 */
package com.ixravik.rosary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.ixravik.rosary.activity.LoginActivity;
import com.ixravik.rosary.activity.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String LOGIN = "ValidateUser.asmx/GetUserDetail";

    @Rule
    public FakeSchool school = new FakeSchool();

    private final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    /**
     * The preferences file where the activity keeps the logged-in user.
     */
    private final SharedPreferences stored = activity.getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);

    /**
     * Builds a one-row login reply in which only ProfileId varies. The tests use 3 for a parent
     * who gets in and 2 for a profile that is refused.
     */
    private static String user(String profileId) {
        return "{\"Table\":[{\"UserId\":\"101\",\"UserName\":\"Asha\",\"ProfileId\":\"" + profileId + "\",\"ParentId\":\"501\","
                + "\"BranchId\":\"1\",\"StudentId\":\"1001\",\"AcademicYearID\":\"12\",\"StudentClassDetailsID\":\"7001\",\"StandardID\":\"7\"}]}";
    }

    private void tapLogin(String login, String password) {
        ((EditText) activity.findViewById(R.id.editUsername)).setText(login);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        Screens.tap(activity.findViewById(R.id.btnLogin));
    }

    @Test
    public void parentLogsInAndGoesHome() throws Exception {
        school.reply(LOGIN, user("3"));
        tapLogin("9876543210", "secret");
        Screens.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The form carries the login, the password and FcmToken, which is sent here as the text
        // null.
        assertEquals(Map.of("LoginId", "9876543210", "Password", "secret", "FcmToken", "null"), school.received(LOGIN));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The stored keys rename some reply fields, UserId to UserID and ParentId to ParentID, and
        // ProfileId is not stored.
        assertEquals(Map.of("UserID", "101", "UserName", "Asha", "ParentID", "501", "BranchId", "1", "StudentId", "1001",
                "AcademicYearID", "12", "StudentClassDetailsID", "7001", "StandardID", "7"), stored.getAll());
    }

    @Test
    public void touchChecksTheFieldsBeforeSending() throws Exception {
        // With the network present, two empty fields still give the no-network toast.
        tapLogin("", "");
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.No_network_connection), ShadowToast.getTextOfLatestToast());

        // A login that is not ten digits gives the error_enter_email toast and sends nothing.
        tapLogin("98765", "secret");
        Screens.waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(activity.getString(R.string.error_enter_email), ShadowToast.getTextOfLatestToast());

        // A password alone is sent; the requests are serial, so any earlier one would come first.
        school.reply(LOGIN, user("2"));
        tapLogin("", "secret");
        Screens.waitUntil(() -> Screens.alert() != null);
        // Only one request came in total, so neither of the two earlier taps sent one.
        assertEquals(List.of(LOGIN), school.requests);
        // An empty login is sent as an empty field, not left out.
        assertEquals("", school.received(LOGIN).get("LoginId"));
    }

    @Test
    public void otherProfileGetsTheWrongCredentialAlert() throws Exception {
        school.reply(LOGIN, user("2"));
        tapLogin("9876543210", "secret");
        Screens.waitUntil(() -> Screens.alert() != null);

        assertEquals(activity.getString(R.string.message_title), shadowOf(Screens.alert()).getTitle());
        assertEquals(activity.getString(R.string.wrong_credential), shadowOf(Screens.alert()).getMessage());
        assertTrue(stored.getAll().isEmpty());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void wrongPasswordGetsTheWrongCredentialAlert() throws Exception {
        // ProfileID is static and outlives an activity. Clearing it starts this test as a new
        // process would, whatever tests ran before.
        LoginActivity.ProfileID = null; // as in a fresh process
        school.reply(LOGIN, "{\"Table\":[]}");
        tapLogin("9876543210", "wrong");
        Screens.waitUntil(() -> Screens.alert() != null);
        assertEquals(activity.getString(R.string.wrong_credential), shadowOf(Screens.alert()).getMessage());

        // After a login in the same process, a wrong password must not let the last user in again.
        school.reply(LOGIN, user("3"));
        tapLogin("9876543210", "secret");
        Screens.waitUntil(() -> shadowOf(activity).getNextStartedActivity() != null);
        school.reply(LOGIN, "{\"Table\":[]}");
        // Keeps the alert from the first wrong login, so the wait below can tell when a new alert
        // appears.
        AlertDialog first = Screens.alert();
        tapLogin("9876543210", "wrong");
        // The wait ends on either outcome, so a wrongful start fails the assertion below instead
        // of running into a timeout.
        Screens.waitUntil(() -> Screens.alert() != first || shadowOf(activity).peekNextStartedActivity() != null);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertEquals(activity.getString(R.string.wrong_credential), shadowOf(Screens.alert()).getMessage());
    }

    @Test
    public void replyThatIsNoJsonShowsTheInternalError() throws Exception {
        // An HTML page sent with status 200 cannot be parsed as JSON, and it must leave the user
        // on the login screen.
        school.reply(LOGIN, "<html>Server Error</html>");
        tapLogin("9876543210", "secret");
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals(activity.getString(R.string.Internal_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        // No active network makes the connection check fail before any request is made.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tapLogin("9876543210", "secret");
        Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to reach the server before the test checks that none came.
        Thread.sleep(200);
        assertTrue(school.requests.isEmpty());
    }
}
