/*
 * Checks that the splash screen waits three seconds of looper time and then finishes itself. It
 * starts the home screen when a user is stored and the login screen when none is.
 */
package com.ixravik.rosary;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ixravik.rosary.activity.LoginActivity;
import com.ixravik.rosary.activity.MainActivity;
import com.ixravik.rosary.activity.SplashScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    private static String screenAfterThreeSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // At 2.9 s nothing has started yet, so the delay is no shorter than that. The next 100 ms
        // crosses the 3 s mark, by which time the next screen must be started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        // Unlike peek above, getNextStartedActivity takes the intent, and the caller compares its
        // class name.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storedUserGoesHome() {
        Screens.storeUser("7");
        assertEquals(MainActivity.class.getName(), screenAfterThreeSeconds());
    }

    @Test
    public void noStoredUserGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), screenAfterThreeSeconds());
    }
}
