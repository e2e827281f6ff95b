/*
 * Lists the student's exams and opens the details screen for the one tapped. onCreate finds the
 * loading panel and list, then starts GetExamScheduleTask. The task posts the stored student id to
 * the exam-schedule endpoint and turns each "Table" row into an ExamItems holding a header id and
 * a name. It binds them through ExamItemAdapter and then attaches a click listener. A tap starts
 * ExamDetailsActivity with ESHID and EXAMNAME extras.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixravik.rosary.R;
import com.ixravik.rosary.adapters.ExamItemAdapter;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.models.ExamItems;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamScheduleActivity extends AppCompatActivity {

    JsonParser jsonparser;
    JSONObject jobj;
    private ListView lvExamlist;
    private ArrayAdapter<ExamItems> adapter;
    private RelativeLayout progressBar;
    Utilities utils;
    private SharedPreferences shp;

    private Context ctx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ExamDetailsActivity uses the same layout, and both screens look up loadingPanel and
        // lvExamlist in it.
        setContentView(R.layout.activity_examschedule);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();

        ctx = this;
        progressBar = findViewById(R.id.loadingPanel);
        lvExamlist= findViewById(R.id.lvExamlist);

        shp = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        // Started at the end of onCreate, after progressBar and lvExamlist are assigned, because
        // the task's callbacks use both.
        new GetExamScheduleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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

    public class GetExamScheduleTask extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Offline, cancel(true) prevents both doInBackground and onPostExecute, so the list
            // stays empty with no click handler.
            if (utils.isConnectingToInternet(ExamScheduleActivity.this) == true) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(ExamScheduleActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                cancel(true);
            }
        }

        @Override
        protected String doInBackground(String... args) {
            try {

                // A missing key sends an empty StudentId.
                String StudentId = shp.getString("StudentId", "");

                // Building Parameters
                HashMap<String, String> params = new HashMap<>();
                params.put("StudentId", StudentId);

                // Any exception yields a fixed non-JSON message, so parsing in onPostExecute fails
                // and the Internal_error toast appears.
                resultedData = jsonparser.makeHttpRequest(AppConfig.GET_EXAMSCHEDULE, "POST", params);

            } catch (Exception e) {
                resultedData = "Something Went Wrong !";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String r) {
            try {

                // A missing or non-array "Table" gives null. The length() call below then throws
                // and the catch shows the toast.
                JSONArray jarrayExams = new JSONObject(r).optJSONArray("Table");

                ArrayList<ExamItems> itemList = new ArrayList<>();
                if (jarrayExams.length() > 0) {
                    for (int i = 0; i < jarrayExams.length(); i++) {
                        jobj = jarrayExams.getJSONObject(i);
                        // getString throws if a row lacks either key. No adapter is then set, so
                        // none of the rows are shown.
                        String ExamScheduleHdrID = jobj.getString("ExamScheduleHdrID");
                        String ExamName = jobj.getString("ExamName");
                        itemList.add(new ExamItems(ExamScheduleHdrID,ExamName));

                    }
                }

                adapter = new ExamItemAdapter(ExamScheduleActivity.this, R.layout.row_exam_item, itemList);
                lvExamlist.setAdapter(adapter);

                // Attached only after a successful load, so a failed load leaves the list without
                // a click handler.
                lvExamlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Returns the adapter's item at the tapped row, which is an ExamItems.
                        ExamItems pci = (ExamItems) parent.getItemAtPosition(position);
                        Intent intent  = new Intent(ExamScheduleActivity.this,ExamDetailsActivity.class);
                        intent.putExtra("ESHID", pci.getExamScheduleHdrID());
                        // ExamDetailsActivity reads only EXAMNAME from these extras, using it for
                        // its title and its ExamCode request field.
                        intent.putExtra("EXAMNAME", pci.getExamName());
                        // If an ExamDetailsActivity is already at the top of the task, it is
                        // reused and the intent goes to onNewIntent rather than onCreate.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                });

                // Hidden after the adapter and listener are in place.
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                // Any failure while building the list ends here, and the panel is still hidden.
                Toast.makeText(ExamScheduleActivity.this, getString(R.string.Internal_error), Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
