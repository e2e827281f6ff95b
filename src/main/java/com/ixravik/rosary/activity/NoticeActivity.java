/*
 * Lists the notices for the saved branch and academic year. onCreate reads "BranchId" and
 * "AcademicYearID" from the "spUserDetails" preferences and starts GetNotices. The task shows the
 * loading panel, posts both ids to the notice endpoint, and turns each "Table" row's
 * NewsEventsDescription into one list item through a SimpleAdapter. The loading panel is hidden
 * after success or a parse failure, and an empty table shows the tvEmpty text instead of the list.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixravik.rosary.R;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends AppCompatActivity {

    Utilities utils;
    JSONObject jobj;
    JsonParser jsonparser;
    private RelativeLayout progressBar;
    private SharedPreferences shp;
    ListView ListNotice;
    String BranchID, AcademicYearID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();

        progressBar = findViewById(R.id.loadingPanel);
        ListNotice = findViewById(R.id.lstnotice);

        shp = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        // Both ids are empty strings when no login has been saved, and they are sent to the server
        // unchanged.
        BranchID = shp.getString("BranchId", "");
        AcademicYearID = shp.getString("AcademicYearID", "");

        // Runs on the thread pool rather than the serial executor, so it does not wait behind
        // other AsyncTasks.
        new GetNotices().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public class GetNotices extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline, cancel(true) keeps doInBackground and onPostExecute from running, so
            // the loading panel is never shown.
            if (utils.isConnectingToInternet(NoticeActivity.this)) {
                progressBar.setVisibility(View.VISIBLE);

            } else {
                Utilities.showToast(NoticeActivity.this, getString(R.string.No_network_connection),
                        Utilities.ToastLength.LONG);
                cancel(true);
            }

        }

        @Override
        protected String doInBackground(String... params1) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();

                params.put("BranchID", BranchID);
                params.put("AcademicYearID", AcademicYearID);
                resultedData = jsonparser.makeHttpRequest(AppConfig.STUDENT_NOTICE, "POST", params);
            } catch (Exception e) {
                // The error text is not JSON, so onPostExecute's parse throws and the catch shows
                // the same message as a toast.
                resultedData = getString(R.string.Internal_error);
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String resultData) {
            try {
                ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();

                JSONObject result = new JSONObject(resultData);
                // A missing "Table" gives null, and the loop condition then throws into the catch.
                JSONArray jarray = result.optJSONArray("Table");

                for (int i = 0; i < jarray.length(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    jobj = jarray.getJSONObject(i);
                    // Each row becomes one map with a single key, which must match the "from"
                    // array so SimpleAdapter can place it in txtNotice.
                    datanum.put("NewsEventsDescription", "" + jobj.getString("NewsEventsDescription"));
                    data.add(datanum);
                }

                String[] from = {"NewsEventsDescription"};
                int[] views = {R.id.txtNotice};
                SimpleAdapter adapter = new SimpleAdapter(
                        NoticeActivity.this,
                        data,
                        R.layout.templatefornotice,
                        from,
                        views
                );

                ListNotice.setAdapter(adapter);

                TextView emptyText = findViewById(R.id.tvEmpty);
                emptyText.setText("There's is no Notice");
                // With zero rows the ListView shows tvEmpty in its place; with rows, tvEmpty is
                // hidden.
                ListNotice.setEmptyView(findViewById(R.id.tvEmpty));
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                Utilities.showToast(NoticeActivity.this, getString(R.string.Internal_error),
                        Utilities.ToastLength.LONG);
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
