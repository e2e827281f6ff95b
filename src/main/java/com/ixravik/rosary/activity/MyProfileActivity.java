/*
 * Shows the signed-in student's profile. onCreate binds the views and starts GetProfileDetails,
 * which posts the "ParentID" saved in the "spUserDetails" preferences as UserId to the profile
 * endpoint. onPostExecute fills the text views from the first row of the reply's "Table" and hides
 * the email, birth date and blood group rows when their value is empty or a placeholder. A reply
 * that cannot be parsed shows the Internal_error toast, and an empty table leaves the layout
 * unchanged.
 */
package com.ixravik.rosary.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravik.rosary.R;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyProfileActivity extends AppCompatActivity {
    private SharedPreferences sharedpreferences;
    Utilities utils;
    JSONObject jobj;
    JsonParser jsonparser;
    private String TAG = MyProfileActivity.class.getSimpleName();

    private ImageView ivStudentPhoto;
    private TextView tvName, tvACYear, tvCSD, tvRollNo, tvStudentID, tvMobile, tvEmail, tvAddress, tvBirthDate, tvBloodGroup;
    private TextView tvFatherName, tvMotherName, tvEmergencyName, tvEmergencyNo;
    private RelativeLayout LLEmail, LLBirthDate, LLBloodGroup, LLEmergencyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Enables the up arrow; onOptionsItemSelected turns a press on it into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // LoginActivity writes this file after a successful login, and the background task below
        // reads it.
        sharedpreferences = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();

        ivStudentPhoto = findViewById(R.id.ivStudentPhoto);
        tvName = findViewById(R.id.tvName);
        tvACYear = findViewById(R.id.tvACYear);
        tvCSD = findViewById(R.id.tvCSD);
        tvRollNo = findViewById(R.id.tvRollNo);
        tvStudentID = findViewById(R.id.tvStudentID);
        tvMobile = findViewById(R.id.tvMobile);
        tvEmail = findViewById(R.id.tvEmail);
        tvAddress = findViewById(R.id.tvAddress);
        tvBirthDate = findViewById(R.id.tvBirthDate);
        tvBloodGroup = findViewById(R.id.tvBloodGroup);
        tvFatherName = findViewById(R.id.tvFatherName);
        tvMotherName = findViewById(R.id.tvMotherName);
        tvEmergencyName = findViewById(R.id.tvEmergencyName);
        tvEmergencyNo = findViewById(R.id.tvEmergencyNo);

        LLBloodGroup = findViewById(R.id.LLBloodGroup);
        LLEmergencyName = findViewById(R.id.LLEmergencyName);
        LLEmail = findViewById(R.id.LLEmail);
        LLBirthDate = findViewById(R.id.LLBirthDate);

        // Started once per onCreate, with no connectivity check and no progress indicator; its
        // results land in the views bound above.
        new GetProfileDetails().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        // The up arrow acts as Back, returning to whichever screen opened this one rather than to
        // a fixed parent.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    public class GetProfileDetails extends AsyncTask<String, String, String> {
        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params1) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The id saved as "ParentID" is sent as UserId; with no saved login it is the
                // empty string.
                String SID = sharedpreferences.getString("ParentID", "");
                params.put("UserId", SID);
                resultedData = jsonparser.makeHttpRequest(AppConfig.GET_PROFILE_DETAILS, "POST", params);
                Log.d(TAG, SID);
            } catch (Exception e) {
                // This text is not JSON, so onPostExecute's JSONObject constructor throws and the
                // Internal_error toast shows.
                resultedData = "Something Went Wrong !";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String resultData) {
            try {
                JSONObject result = new JSONObject(resultData);
                // A missing "Table" yields null, and the length() call throws into the catch; an
                // empty one skips all updates.
                JSONArray jarray = result.optJSONArray("Table");
                if (jarray.length() > 0) {
                    // Only the first row is used; getString throws for any missing key, which
                    // abandons the rest of the filling and shows the toast while earlier views
                    // keep their new text.
                    jobj = jarray.getJSONObject(0);
                    tvName.setText(jobj.getString("StudentName"));
                    tvACYear.setText("Academic Year : " + jobj.getString("AcademicYear"));
                    tvCSD.setText("Std/Div : " + jobj.getString("StandardDivison"));
                    tvRollNo.setText("Roll No : " + jobj.getString("RollNo"));
                    tvStudentID.setText("GRNo : " + jobj.getString("GRNo"));
                    tvMobile.setText(jobj.getString("ContactMobileNo"));

                    String PEL = jobj.getString("PersonalEmailID");
                    // getString returns the text "null" for a JSON null, so that text is treated
                    // like an empty value and the email row is hidden.
                    if (PEL != null && !PEL.isEmpty() && !"null".equals(PEL)) {
                        tvEmail.setText(PEL);
                    } else {
                        LLEmail.setVisibility(View.GONE);
                    }
                    // The three address lines are joined with nothing between them.
                    tvAddress.setText(jobj.getString("AddressLine1") + jobj.getString("AddressLine2") + jobj.getString("AddressLine3"));


                    String DOB = jobj.getString("DateOfBirth");
                    // A birth date of "01 Jan 1900" is treated as unset and hides the row.
                    if (DOB != null && !DOB.isEmpty() && !"01 Jan 1900".equals(DOB)) {
                        tvBirthDate.setText(DOB);
                    } else {
                        LLBirthDate.setVisibility(View.GONE);
                    }

                    // The blood group view is filled from the "AadharCard" field and is hidden
                    // under the same rules as the email.
                    String BG = jobj.getString("AadharCard");
                    if (BG != null && !BG.isEmpty() && !"null".equals(BG)) {
                        tvBloodGroup.setText(BG);
                    } else {
                        LLBloodGroup.setVisibility(View.GONE);
                    }

                    // Both parent names get the student's LastName appended after a space.
                    tvFatherName.setText(jobj.getString("FatherName") + " " + jobj.getString("LastName"));
                    tvMotherName.setText(jobj.getString("MotherName") + " " + jobj.getString("LastName"));
                    tvEmergencyNo.setText(jobj.getString("EmergencyContactNumber"));


                }
            } catch (Exception e) {
                Toast.makeText(MyProfileActivity.this, getString(R.string.Internal_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
