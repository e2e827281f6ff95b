/*
 * Starts the home screen by putting one HomeFragment into the main layout's frame container, on
 * the first creation only.
 */
package com.ixravik.rosary.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixravik.rosary.R;
import com.ixravik.rosary.fragment.HomeFragment;

/**
 * The home screen: it holds HomeFragment, the grid of menu tiles.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            // commit only schedules the transaction. The fragment's views exist after the fragment
            // manager runs it, not yet when onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment())
                    .commit();
        }
    }
}
