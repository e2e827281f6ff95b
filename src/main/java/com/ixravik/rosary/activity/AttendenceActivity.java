/*
 * Shows one student's attendance on a Caldroid month calendar. onCreate reads the student id from
 * the "spUserDetails" preferences, attaches the fragment and registers a listener. Each month
 * change reported by Caldroid stores the month and year in static fields and starts a
 * GetEventsTask. That task posts StudentID, MonthNo and Year to the attendance endpoint. On the UI
 * thread it then marks status-0 days as disabled and every other returned day as selected. The
 * static date fields and the Select lists are shared state between the listener and every task
 * that has run.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.ixravik.rosary.R;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendenceActivity extends AppCompatActivity {

    JsonParser jsonparser;
    JSONObject jobj;
    private Intent intent;
    private CaldroidFragment caldroidFragment;
    /**
     * These statics are shared by all instances. MonthNo holds Caldroid's 1-based month when the
     * listener sets it, but the task's result loop leaves a 0-based month in it.
     */
    private static Integer DayNo;
    private static Integer MonthNo;
    private static Integer YearNo;
    /**
     * Set once in onCreate and read on the background thread by each GetEventsTask.
     */
    private static String StudentId;
    Utilities utils;
    private Context ctx;

    private boolean undo = false;
    Calendar calPresent = Calendar.getInstance();
    Calendar calLeave = Calendar.getInstance();
    Calendar calLate = Calendar.getInstance();
    /**
     * Dates gathered from every finished task; nothing here clears them, so they accumulate across
     * month loads.
     */
    ArrayList<Date> SelectPresent = new ArrayList<>();
    ArrayList<Date> SelectLeave = new ArrayList<>();
    ArrayList<Date> SelectLate = new ArrayList<>();

    private SharedPreferences sharedpreferences;
    private ListView listViewEventlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.nav_attendence);

        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        ctx = this;

        // If no "StudentId" key is stored, an empty string is sent as StudentID.
        sharedpreferences = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        StudentId = sharedpreferences.getString("StudentId", "");


        // Declared final so the anonymous listener below can capture it.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

        // Setup caldroid fragment
        caldroidFragment = new CaldroidFragment();

        // If Activity is recreated, restore the calendar state
        if (savedInstanceState != null) {
            // Restores the month and selections that Caldroid stored under this key.
            caldroidFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        }
        // If activity is created from fresh
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is 0-based and Caldroid expects 1 to 12, so March (2) is passed as 3.
            args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
            args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
            args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
            // With false, Caldroid draws only as many week rows as the month needs.
            args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);

            caldroidFragment.setArguments(args);
        }

        // Attach to the activity
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // Places the fragment in the calendar1 container, replacing any fragment already there.
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                formatter.format(date);
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // The task reads these statics when it is created, before any earlier task's result
                // reuses them.
                MonthNo = month;
                YearNo = year;
                // The thread pool lets tasks for quickly changed months run at once and finish in
                // any order, each adding to the shared lists.
                new GetEventsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
                if (caldroidFragment.getLeftArrowButton() != null) {
                }
            }

        };

        // Setup Caldroid
        caldroidFragment.setCaldroidListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Month and Year are copied from the statics when the task is constructed. Because the fields
     * are Integer, String.valueOf gives "null" if they were never set, and month 4 gives "4".
     */
    public class GetEventsTask extends AsyncTask<String, String, String> {
        String resultedData = null;
        String Month = String.valueOf(MonthNo);
        String Year = String.valueOf(YearNo);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the request. After cancel(true) here, doInBackground
            // and onPostExecute are skipped, so the calendar is left as it was.
            if (utils.isConnectingToInternet(AttendenceActivity.this ) == true) {
            } else {
                Toast.makeText(AttendenceActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                cancel(true);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("StudentID", StudentId);
                params.put("MonthNo", Month);
                params.put("Year", Year);

                // Any exception is replaced by a fixed message. That text is not JSON, so
                // onPostExecute fails to parse it and shows the Internal_error toast.
                resultedData = jsonparser.makeHttpRequest(AppConfig.GET_STUDENT_ATENDENCE, "POST", params);

            } catch (Exception e) {
                resultedData = "Something Went Wrong !";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String r) {
            try {

                // optJSONArray returns null if "Table" is missing or not an array. The length()
                // call then throws, and the catch below shows the toast.
                JSONArray jarrayDays = new JSONObject(r).optJSONArray("Table");


                for (int i = 0; i < jarrayDays.length(); i++) {
                    jobj = jarrayDays.getJSONObject(i);
                    String DayNumber = jobj.getString("DayNumber");
                    String MonthNumber = jobj.getString("MonthNumber");
                    String YearNumber = jobj.getString("YearNumber");
                    String Status = jobj.getString("AttendanceStatusMob");

                    // A non-numeric status throws here. Rows handled before it stay in the lists,
                    // but the view is not refreshed.
                    int StudentStatus = Integer.parseInt(Status);

                    DayNo = Integer.parseInt(DayNumber);
                    MonthNo = Integer.parseInt(MonthNumber);
                    YearNo = Integer.parseInt(YearNumber);
                    // Calendar.set takes a 0-based month, so a MonthNumber of "4" becomes 3
                    // (April). This also overwrites the shared static.
                    MonthNo = MonthNo - 1;
                    // Status 0 goes to the leave list, 1 to present, and any other value, for
                    // example 2, is also treated as present.
                    if(StudentStatus==0){
                        // A fresh Calendar is created per row so each added Date is a separate
                        // object. set() keeps the current time of day, so getTime() carries it.
                        calLeave = Calendar.getInstance();
                        calLeave.set(YearNo, MonthNo, DayNo);
                        SelectLeave.add(calLeave.getTime());

                    }
                    else if(StudentStatus==1){
                        calPresent = Calendar.getInstance();
                        calPresent.set(YearNo, MonthNo, DayNo);
                        SelectPresent.add(calPresent.getTime());
                    }
                    else{
                        calPresent = Calendar.getInstance();
                        calPresent.set(YearNo, MonthNo, DayNo);
                            SelectPresent.add(calPresent.getTime());
                    }

                }
                // Leave days are shown as disabled dates and present days as selected dates.
                // refreshView redraws the grid with both.
                caldroidFragment.setDisableDates(SelectLeave);
                for (Date present : SelectPresent) caldroidFragment.setSelectedDate(present);
                caldroidFragment.refreshView();

            } catch (Exception e) {
                // Catches failures from JSON parsing and number parsing alike.
                Toast.makeText(AttendenceActivity.this, getString(R.string.Internal_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
