/*
 * Shows a student's progress report as rows of exam name, exam code and grade. onCreate binds the
 * row views, reads the student id from the "spUserDetails" preferences and starts GetProReport.
 * The task checks connectivity first, then posts the id to the progress report endpoint off the UI
 * thread and hands the raw response text to onPostExecute. onPostExecute takes the first record of
 * each array "Table" through "Table10" and copies its fields into the matching row. The loading
 * panel stays visible from the connectivity check until parsing ends or fails.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixravik.rosary.R;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgressReportActivity extends AppCompatActivity {

    private SharedPreferences sharedpreferences;
    private Context ctx;
    Utilities utils;
    JsonParser jsonparser;
    private RelativeLayout progressBar;
    JSONObject jobj;
    /**
     * Static, so it is shared by every instance of this screen; each onCreate overwrites it from
     * preferences, and it becomes an empty string when the key is absent, which is still sent to
     * the server as is.
     */
    private static String StudentClassDetailsID;
    /**
     * Views for one report row share a suffix: TAB5, TAB5Code and TAB5Grade show the first record
     * of array "Table5", while the unsuffixed trio shows array "Table".
     */
    private TextView TAB, TAB1, TAB2, TAB3, TAB4, TAB5, TAB6, TAB7, TAB8, TAB9, TAB10, TAB11;
    private TextView TABCode, TAB1Code, TAB2Code, TAB3Code, TAB4Code, TAB5Code, TAB6Code, TAB7Code, TAB8Code, TAB9Code, TAB10Code, TAB11Code;
    private TextView TABGrade, TAB1Grade, TAB2Grade, TAB3Grade, TAB4Grade, TAB5Grade, TAB6Grade, TAB7Grade, TAB8Grade, TAB9Grade, TAB10Grade, TAB11Grade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progressreport);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.nav_report);
        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        ctx = this;
        // Same preferences file the splash screen checks for the logged-in user.
        sharedpreferences = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        progressBar = findViewById(R.id.loadingPanel);
        StudentClassDetailsID = sharedpreferences.getString("StudentClassDetailsID", "");
        TAB = findViewById(R.id.TAB);
        TABCode = findViewById(R.id.TABCode);
        TABGrade = findViewById(R.id.TABGrade);
        TAB1 = findViewById(R.id.TAB1);
        TAB1Code = findViewById(R.id.TAB1Code);
        TAB1Grade = findViewById(R.id.TAB1Grade);
        TAB2 = findViewById(R.id.TAB2);
        TAB2Code = findViewById(R.id.TAB2Code);
        TAB2Grade = findViewById(R.id.TAB2Grade);
        TAB3 = findViewById(R.id.TAB3);
        TAB3Code = findViewById(R.id.TAB3Code);
        TAB3Grade = findViewById(R.id.TAB3Grade);
        TAB4 = findViewById(R.id.TAB4);
        TAB4Code = findViewById(R.id.TAB4Code);
        TAB4Grade = findViewById(R.id.TAB4Grade);
        TAB5 = findViewById(R.id.TAB5);
        TAB5Code = findViewById(R.id.TAB5Code);
        TAB5Grade = findViewById(R.id.TAB5Grade);
        TAB6 = findViewById(R.id.TAB6);
        TAB6Code = findViewById(R.id.TAB6Code);
        TAB6Grade = findViewById(R.id.TAB6Grade);
        TAB7 = findViewById(R.id.TAB7);
        TAB7Code = findViewById(R.id.TAB7Code);
        TAB7Grade = findViewById(R.id.TAB7Grade);
        TAB8 = findViewById(R.id.TAB8);
        TAB8Code = findViewById(R.id.TAB8Code);
        TAB8Grade = findViewById(R.id.TAB8Grade);
        TAB9 = findViewById(R.id.TAB9);
        TAB9Code = findViewById(R.id.TAB9Code);
        TAB9Grade = findViewById(R.id.TAB9Grade);
        TAB10 = findViewById(R.id.TAB10);
        TAB10Code = findViewById(R.id.TAB10Code);
        TAB10Grade = findViewById(R.id.TAB10Grade);
        // Started last, because onPostExecute writes into every view bound above. The thread pool
        // executor lets this request run alongside other AsyncTasks instead of waiting in the
        // default serial queue.
        new GetProReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int i = item.getItemId();
        // The action bar up arrow behaves like the back button; every other item falls through to
        // the default handling.
        if (i == android.R.id.home) {
            onBackPressed();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;

    }

    /**
     * Background Async Task to get progress report data
     */
    public class GetProReport extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // With no connection a long toast is shown and the task is cancelled before any
            // request is queued.
            if (utils.isConnectingToInternet(ProgressReportActivity.this)) {//code to check network connectivity
                progressBar.setVisibility(View.VISIBLE);
            } else {
                utils.showToast(ProgressReportActivity.this, getString(R.string.No_network_connection), Utilities.ToastLength.LONG);
                // Cancelling before the work is queued means onPostExecute is not called, and the
                // progress bar was never made visible, so nothing needs hiding.
                this.cancel(true);
            }
        }

        /**
         * Runs on a worker thread and only builds the request; no views are touched here.
         */
        protected String doInBackground(String... args) {
            try {
                /** Inflating parameters to send through server connection*/
                HashMap<String, String> params = new HashMap<>();
                // Parameter names and values go to the request exactly as written here, including
                // the lowercase "Id" spelling and the literal "0" for IsParent.
                params.put("StudentClassDetailsId", StudentClassDetailsID);
                params.put("IsParent", "0");

                /**Web response as a string*/
                resultedData = jsonparser.makeHttpRequest(AppConfig.GET_PROGRESSREPORT, "POST", params);

            } catch (Exception e) {
                // Any exception from the request becomes the localized error text instead of a
                // server response, so onPostExecute still runs and deals with it through its own
                // parse and catch path.
                resultedData = getString(R.string.Internal_error);
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                // Runs on the UI thread, so the views can be updated directly.
                JSONObject jsonRootObject = new JSONObject(result);

                // optJSONArray returns null when the key is missing, so the getJSONObject call
                // then throws a NullPointerException. An empty array makes it throw a
                // JSONException. Either way control jumps to the catch below, and only element 0
                // of each array is ever shown.
                JSONArray jarrayTab = jsonRootObject.optJSONArray("Table");
                jobj = jarrayTab.getJSONObject(0);
                // getString throws when a key is missing and turns non-string values such as
                // numbers into text.
                TAB.setText(jobj.getString("ExamName"));
                TABCode.setText(jobj.getString("ExamCode"));
                TABGrade.setText(jobj.getString("GRADE"));

                // Rows are filled in order, so a failure at Table4 leaves Table through Table3
                // showing new values and later rows unchanged.
                JSONArray jarrayTab1 = jsonRootObject.optJSONArray("Table1");
                jobj = jarrayTab1.getJSONObject(0);
                TAB1.setText(jobj.getString("ExamName"));
                TAB1Code.setText(jobj.getString("ExamCode"));
                TAB1Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab2 = jsonRootObject.optJSONArray("Table2");
                jobj = jarrayTab2.getJSONObject(0);
                TAB2.setText(jobj.getString("ExamName"));
                TAB2Code.setText(jobj.getString("ExamCode"));
                TAB2Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab3 = jsonRootObject.optJSONArray("Table3");
                jobj = jarrayTab3.getJSONObject(0);
                TAB3.setText(jobj.getString("ExamName"));
                TAB3Code.setText(jobj.getString("ExamCode"));
                TAB3Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab4 = jsonRootObject.optJSONArray("Table4");
                jobj = jarrayTab4.getJSONObject(0);
                TAB4.setText(jobj.getString("ExamName"));
                TAB4Code.setText(jobj.getString("ExamCode"));
                TAB4Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab5 = jsonRootObject.optJSONArray("Table5");
                jobj = jarrayTab5.getJSONObject(0);
                TAB5.setText(jobj.getString("ExamName"));
                TAB5Code.setText(jobj.getString("ExamCode"));
                TAB5Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab6 = jsonRootObject.optJSONArray("Table6");
                jobj = jarrayTab6.getJSONObject(0);
                TAB6.setText(jobj.getString("ExamName"));
                TAB6Code.setText(jobj.getString("ExamCode"));
                TAB6Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab7 = jsonRootObject.optJSONArray("Table7");
                jobj = jarrayTab7.getJSONObject(0);
                TAB7.setText(jobj.getString("ExamName"));
                TAB7Code.setText(jobj.getString("ExamCode"));
                TAB7Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab8 = jsonRootObject.optJSONArray("Table8");
                jobj = jarrayTab8.getJSONObject(0);
                TAB8.setText(jobj.getString("ExamName"));
                TAB8Code.setText(jobj.getString("ExamCode"));
                TAB8Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab9 = jsonRootObject.optJSONArray("Table9");
                jobj = jarrayTab9.getJSONObject(0);
                TAB9.setText(jobj.getString("ExamName"));
                TAB9Code.setText(jobj.getString("ExamCode"));
                TAB9Grade.setText(jobj.getString("GRADE"));

                JSONArray jarrayTab10 = jsonRootObject.optJSONArray("Table10");
                jobj = jarrayTab10.getJSONObject(0);
                TAB10.setText(jobj.getString("ExamName"));
                TAB10Code.setText(jobj.getString("ExamCode"));
                TAB10Grade.setText(jobj.getString("GRADE"));

                // Hidden only after every row has been set; the catch below hides it on the
                // failure path too, so the screen never stays behind the spinner.
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                // One generic toast covers malformed JSON, missing tables and missing fields
                // alike.
                utils.showToast(ProgressReportActivity.this, getString(R.string.Internal_error), Utilities.ToastLength.LONG);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
