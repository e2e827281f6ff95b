/*
 * Signs a user in. A touch on the login button is checked in onTouch, which starts a UserLogin
 * task that posts the login id, password and a token string to the validate-user endpoint on a
 * background thread. The reply's "Table" rows are copied into the public static fields. Only a
 * ProfileId of 3 saves the ids to the "spUserDetails" preferences, opens MainActivity and closes
 * this screen; any other id shows a wrong-credential alert. The saved "ParentID", "BranchId" and
 * "AcademicYearID" entries are the ones the profile and notice screens read.
 */
package com.ixravik.rosary.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixravik.rosary.R;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnTouchListener, ActivityCompat.OnRequestPermissionsResultCallback {
    private String tag = LoginActivity.class.getSimpleName();
    Utilities utils;
    private EditText editUsername, editPassword;
    private Button btnLogin;
    private ProgressDialog pDialog;
    JSONObject jobj;
    JsonParser jsonparser;
    /**
     * Filled from the last row of the login reply and, being static, kept after this activity
     * finishes; UserName is not set by UserLogin, because UserLogin's own field of that name hides
     * it.
     */
    public static String UserID, UserName, BranchID, StandardID, ParentID, AcademicYearID, StudentClassDetailsID, StudentId;
    public static Integer ProfileID;
    private SharedPreferences shp, sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        sharedpreferences = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
        setContentView(R.layout.activity_login);

        editUsername = findViewById(R.id.editUsername);
        editPassword = findViewById(R.id.editPassword);
        btnLogin = findViewById(R.id.btnLogin);
        // A tap goes through onTouch, which checks the fields before it starts the request.
        btnLogin.setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Only ACTION_UP is acted on, so a request starts when the finger lifts, not on
                // each down or move event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With both fields empty, this shows the No_network_connection string and
                    // sends nothing.
                    if (editUsername.getText().toString().length() <= 0 && editPassword.getText().toString().length() <= 0) {
                        Utilities.showToast(LoginActivity.this, getString(R.string.No_network_connection),
                                Utilities.ToastLength.LONG);
                    } else if (editUsername.getText().toString().length() > 0) {
                        // A non-empty username must pass isValidMobile whatever the password
                        // holds, so an empty password still goes to the server.
                        if (Utilities.isValidMobile(editUsername.getText().toString())) {
                            new UserLogin().execute();
                        } else {
                            Utilities.showToast(LoginActivity.this, getString(R.string.error_enter_email),
                                    Utilities.ToastLength.LONG);
                        }
                    } else if (editPassword.getText().toString().length() > 0) {
                        new UserLogin().execute();
                    } else {
                        Utilities.showToast(LoginActivity.this, getString(R.string.error_enter_password),
                                Utilities.ToastLength.LONG);
                    }
                }
                break;
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling, such as
        // its pressed state, still runs.
        return false;
    }

    /**
     * Its result is sent as the FcmToken parameter; it returns the four-letter text "null", not a
     * null reference.
     */
    public String getFCMToken() {
      return "null";
    }

    /**
     * Async task class to get json by making HTTP call
     */
    class UserLogin extends AsyncTask<String, String, String> {
        /**
         * Field initialisers run when the task is constructed on the UI thread, so the credentials
         * are read before execute and never from the background thread; this UserName hides the
         * outer static one.
         */
        String UserName = editUsername.getText().toString();
        String Password = editPassword.getText().toString();
        String message = "";
        Boolean isSuccess = false;
        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created even when offline, but only shown when connected; after
            // cancel(true) here the framework skips doInBackground and onPostExecute, so an
            // offline tap shows only the toast.
            pDialog = new ProgressDialog(LoginActivity.this);
            if (utils.isConnectingToInternet(LoginActivity.this)) {
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
                pDialog.show();
            } else {
                Toast.makeText(LoginActivity.this, "Please check your internet connection.", Toast.LENGTH_LONG).show();
                cancel(true);
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String FCMToken = getFCMToken();
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("LoginId", UserName);
                params.put("Password", Password);
                params.put("FcmToken", FCMToken);
                // The reply text is returned unparsed and is parsed on the UI thread in
                // onPostExecute.
                resultedData = jsonparser.makeHttpRequest(AppConfig.VALIDATE_USER, "POST", params);
            } catch (Exception ex) {
                // Any failure becomes a plain sentence that is not JSON, so onPostExecute's parse
                // throws and the Internal_error toast is shown instead of the credential alert.
                resultedData = "There's an error, that's all I know right now.. :(";
            }
            return resultedData;
        }

        @Override
        protected void onPostExecute(String r) {
            try {
                // optJSONArray gives null when "Table" is missing or not an array, and the
                // jarray.length() call below then throws into the catch.
                JSONArray jarray = new JSONObject(r).optJSONArray("Table");
                // An empty "Table" (a wrong password) leaves ProfileID at 0, so neither an earlier
                // login's value nor a null reaches the check below.
                ProfileID = 0;
                // Each row overwrites the same fields, so with several rows only the last one
                // counts; a non-numeric ProfileId makes parseInt throw into the catch.
                for (int i = 0; i < jarray.length(); i++) {
                    jobj = jarray.getJSONObject(i);
                    UserID = jobj.getString("UserId");
                    UserName = jobj.getString("UserName");
                    ProfileID = Integer.parseInt(jobj.getString("ProfileId"));
                    ParentID = jobj.getString("ParentId");
                    BranchID = jobj.getString("BranchId");
                    StudentId = jobj.getString("StudentId");
                    AcademicYearID = jobj.getString("AcademicYearID");
                    StudentClassDetailsID = jobj.getString("StudentClassDetailsID");
                    StandardID = jobj.getString("StandardID");
                }
                // The dialog is dismissed on both paths, success here and exception below, before
                // any navigation or alert.
                pDialog.dismiss();
                // Only a profile id of 3 is let in; for example a row with ProfileId "2" gives
                // ProfileID 2 and the wrong-credential alert.
                if (ProfileID == 3) {
                    // Key names here must match the readers: NoticeActivity reads "BranchId" and
                    // "AcademicYearID", and MyProfileActivity reads "ParentID".
                    shp = getSharedPreferences("spUserDetails", Context.MODE_PRIVATE);
                    SharedPreferences.Editor shpEditor = shp.edit();
                    shpEditor.putString("UserID", UserID);
                    shpEditor.putString("UserName", UserName);
                    shpEditor.putString("ParentID", ParentID);
                    shpEditor.putString("BranchId", BranchID);
                    shpEditor.putString("StudentId", StudentId);
                    shpEditor.putString("AcademicYearID", AcademicYearID);
                    shpEditor.putString("StudentClassDetailsID", StudentClassDetailsID);
                    shpEditor.putString("StandardID", StandardID);
                    // commit writes synchronously, so the values are stored before MainActivity is
                    // started.
                    shpEditor.commit();
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    LoginActivity.this.finish();
                } else {
                    utils.showAlertDialog(LoginActivity.this, getString(R.string.message_title), getString(R.string.wrong_credential));
                }
            } catch (Exception e) {
                pDialog.dismiss();
                Utilities.showToast(getApplicationContext(), getString(R.string.Internal_error),
                        Utilities.ToastLength.SHORT);
            }

        }

    }
}
