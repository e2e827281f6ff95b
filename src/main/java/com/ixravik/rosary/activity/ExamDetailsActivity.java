/*
 * Lists the subjects and dates of one exam. onCreate takes the exam name from the EXAMNAME extra,
 * sets the title and starts GetEDAsynTask. The task posts the stored student id and the exam name
 * as ExamCode to the exam-table endpoint. It turns the "Table1" rows into ExamTableitem entries
 * with an empty day and binds them through ExamTableItemAdapter. The loading panel is shown in
 * onPreExecute and hidden on both the success and failure paths of onPostExecute.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixravik.rosary.R;
import com.ixravik.rosary.adapters.ExamTableItemAdapter;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.models.ExamTableitem;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamDetailsActivity extends AppCompatActivity {

    JsonParser jsonparser;
    JSONObject jobj;
    private ListView lvExamlist;
    private ArrayAdapter<ExamTableitem> adapter;
    private RelativeLayout progressBar;
    Utilities utils;
    private SharedPreferences shp;
    /**
     * Static and shared by all instances. The task reads it when doInBackground runs, not when the
     * task is created.
     */
    private static String EXAMNAME;
    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examschedule);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);



        // The activity must be started with extras: if there are none, getExtras() returns null
        // and this line throws.
        EXAMNAME = getIntent().getExtras().getString("EXAMNAME");
        // For example, "Midterm" gives the title "Midterm Exam".
        setTitle(EXAMNAME  + " Exam");

        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();

        ctx = this;
        progressBar = findViewById(R.id.loadingPanel);
        lvExamlist = findViewById(R.id.lvExamlist);

        shp = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        new GetEDAsynTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    public class GetEDAsynTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // When offline the panel is never shown, and cancel(true) skips both doInBackground
            // and onPostExecute.
            if (utils.isConnectingToInternet(ExamDetailsActivity.this) == true) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(ExamDetailsActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                cancel(true);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // Read on the background thread. A missing key sends an empty StudentId.
                String StudentId = shp.getString("StudentId", "");

                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("StudentId", StudentId);
                // The server receives the exam name as ExamCode.
                params.put("ExamCode", EXAMNAME);

                // Any exception yields a non-JSON message, which fails parsing in onPostExecute
                // and leads to the toast.
                resultedData = jsonparser.makeHttpRequest(AppConfig.GET_EXAMTABLEDETAIL, "POST", params);

            } catch (Exception e) {
                resultedData = "Something Went Wrong !";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String r) {
            try {

                // This response uses the key "Table1". A missing key gives null, which throws at
                // length() and lands in the catch.
                JSONArray jarraySubjects = new JSONObject(r).optJSONArray("Table1");

                ArrayList<ExamTableitem> itemList = new ArrayList<>();
                // An empty array still installs an adapter with no rows, clearing the list.
                if (jarraySubjects.length() > 0) {
                    for (int i = 0; i < jarraySubjects.length(); i++) {
                        jobj = jarraySubjects.getJSONObject(i);
                        String SubjectName = jobj.getString("SubjectNameTypeDesc");
                        String ExamScheduleDate  = jobj.getString("ExamScheduleDate");
                        // The day column is always filled with an empty string.
                        String ExamDay ="";
                        itemList.add(new ExamTableitem(SubjectName,ExamDay , ExamScheduleDate));

                    }
                }

                adapter = new ExamTableItemAdapter(ExamDetailsActivity.this, R.layout.row_examtable, itemList);
                lvExamlist.setAdapter(adapter);

                // Hidden only after the adapter is set, so the panel covers the list until data is
                // bound.
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                Toast.makeText(ExamDetailsActivity.this, getString(R.string.Internal_error), Toast.LENGTH_SHORT).show();
                // Also hidden on failure so the panel does not stay over an empty list.
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
