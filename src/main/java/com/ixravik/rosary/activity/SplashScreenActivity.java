/*
 * Shows the splash layout, waits a fixed delay, then opens the main screen when the stored user id
 * and user name are both non-empty and the login screen otherwise. It finishes itself afterwards,
 * so back navigation from the next screen skips it.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.ixravik.rosary.R;

public class SplashScreenActivity extends AppCompatActivity
{
    /**
     * Delay in milliseconds before routing happens.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private static int keyValue;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sharedpreferences = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        SplashScreenHandler();
    }

    /**
     * Handler that checks the stored user details after the splash timeout
     */
    private void SplashScreenHandler() {
        // The Handler is created on the UI thread, so run executes on the main thread after the
        // delay. The preferences are read then, not when the activity is created.
        new Handler().postDelayed(new Runnable() {
            /*
             * Showing splash screen with a timer.
             */
            @Override
            public void run() {
                // Both values must be non-empty: a stored UserID with an empty UserName still
                // routes to login.
                if ((sharedpreferences.getString("UserID", "").length() > 0) && (sharedpreferences.getString("UserName", "").length() > 0))
                {
                    Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
                    // Both branches suppress the transition animation so the splash gives way
                    // without a visible slide.
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                } else {
                    Intent i = new Intent(SplashScreenActivity.this, LoginActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(i);
                }
                // close this activity
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
