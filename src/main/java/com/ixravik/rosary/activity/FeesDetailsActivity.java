/*
 * Opens the fees screen as a pager. The adapter gets the fragment manager, the two tab titles and
 * the tab count, and the action bar's up arrow works as back.
 */
package com.ixravik.rosary.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.ixravik.rosary.R;
import com.ixravik.rosary.adapters.ViewPagerAdapter;

/**
 * Shows the paid fees and the fee schedule as two titled tabs of a pager.
 */
public class FeesDetailsActivity extends AppCompatActivity {

    /**
     * Titles and NumbOfTabs go to the adapter together, and their order is the tab order. A new
     * tab needs a title added here and the count raised to match.
     */
    CharSequence Titles[] = {"Paid Fees", "Fee Schedule"};
    int NumbOfTabs = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.nav_fees);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), Titles, NumbOfTabs));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow has the id android.R.id.home. Returning true marks the tap as
        // handled, and any other item goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
