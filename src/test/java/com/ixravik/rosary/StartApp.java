/*
 * Runs the real start path against the live service and prints each screen's texts. It shows the
 * splash screen, then the login screen, where it types the login and password system properties
 * and taps the button, then the home screen, whose tiles it lists. The login result is whichever
 * comes first: a started screen, an alert or a toast. Only a started screen lets the run continue.
 */
package com.ixravik.rosary;

import static com.ixravik.rosary.Screens.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.ixravik.rosary.activity.LoginActivity;
import com.ixravik.rosary.activity.MainActivity;
import com.ixravik.rosary.activity.SplashScreenActivity;
import com.ixravik.rosary.models.CustomItems;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does, under Robolectric, against the web service at rosary.api.url:
 * the launcher SplashScreenActivity, then each screen that it leads to, typing the login and
 * password properties on the login screen. Run by name, as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        show(screen);
        // Three seconds of looper time covers the splash delay, after which the splash has started
        // its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        screen = follow(screen);
        show(screen);
        if (screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.editUsername)).setText(System.getProperty("login", ""));
            ((EditText) screen.findViewById(R.id.editPassword)).setText(System.getProperty("password", ""));
            Screens.tap(screen.findViewById(R.id.btnLogin));
            // The lambda needs an effectively final copy, because screen is reassigned below.
            Activity login = screen;
            // Login failures show as an alert or a toast and success as a started activity; the
            // wait stops at the first of these.
            Screens.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                    || Screens.alert() != null || ShadowToast.getLatestToast() != null);
            // The alert is checked before the toast, so when both are present only the alert is
            // printed.
            AlertDialog alert = Screens.alert();
            if (alert != null) {
                System.out.println("alert: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
            } else if (ShadowToast.getLatestToast() != null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                screen = follow(screen);
                show(screen);
            }
        }
        // Reached straight from the splash when a user is stored, or after a login that started
        // the home screen.
        if (screen instanceof MainActivity) {
            GridView tiles = screen.findViewById(R.id.gridView1);
            for (int i = 0; i < tiles.getCount(); i++) {
                // Each grid item is a CustomItems whose title is a string resource, resolved here
                // to the words shown.
                System.out.println("tile: " + screen.getString(((CustomItems) tiles.getItemAtPosition(i)).getTitleRes()));
            }
        }
    }

    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds the started class by name with the same intent, so extras passed by the previous
        // screen reach the next one.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void show(Activity screen) {
        // The decor view covers the whole window, so texts from all of it are printed, not only
        // the content area.
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
    }
}
