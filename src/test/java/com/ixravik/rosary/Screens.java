/*
 * Helpers shared by the activity tests and StartApp. waitUntil pumps the Robolectric main looper
 * while replies arrive from other threads, and tap sends a down and an up touch. texts walks a
 * view tree for visible text, alert picks the latest real alert, and storeUser writes the
 * preferences a login leaves so screens start as a logged-in user.
 */
package com.ixravik.rosary;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the app's screens as a user does, for the tests and the start: a tap, the main looper
 * run until a reply shows, and the texts that a screen shows.
 */
public final class Screens {

    /**
     * Only static helpers; no instances are made.
     */
    private Screens() {
    }

    /** Runs the main looper, with the app's requests on their own threads, until done holds. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The limit uses the wall clock because the request threads run in real time, not on
        // Robolectric's looper clock.
        long deadline = System.currentTimeMillis() + 10_000;
        // Idling once before the first check runs tasks that are already posted, so a reply
        // already handled is seen without a sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not change within 10 s");
            }
            // The short sleep gives worker threads time to post their results, and the following
            // idle runs what they posted to the main looper.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A finger put down on the view and lifted. */
    public static void tap(View view) {
        // Both events share one down time, so the view sees them as a single gesture at point 1,1
        // inside it.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** The texts of the shown text views under root, in screen order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // A hidden or gone view hides its whole subtree, so nothing under it is collected.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views are skipped, so blank labels add no entries. Buttons and edit texts are
        // text views, so they count.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        // Depth-first, parent before children and children in index order; the tests compare
        // against this order.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The alert shown last, leaving out the progress dialogs. */
    public static AlertDialog alert() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so a loading dialog still on screen would otherwise
        // be returned. Null here means no real alert has shown.
        return alert instanceof ProgressDialog ? null : alert;
    }

    /** The user fields that a login stores, as LoginActivity stores them. */
    public static void storeUser(String standardId) {
        // commit writes synchronously, so the values are present before the activity under test
        // reads them. The standard id is the only field a caller chooses.
        RuntimeEnvironment.getApplication().getSharedPreferences("spUserDetails", Context.MODE_PRIVATE).edit()
                .putString("UserID", "101").putString("UserName", "Asha").putString("ParentID", "501")
                .putString("BranchId", "1").putString("StudentId", "1001").putString("AcademicYearID", "12")
                .putString("StudentClassDetailsID", "7001").putString("StandardID", standardId).commit();
    }
}
