package com.ixravik.rosary.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixravik.rosary.R;
import com.ixravik.rosary.api.AppConfig;
import com.ixravik.rosary.api.CONST;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeesScheduleFragment extends Fragment {

    private TextView recyclableTextView;
    TableLayout header;
    TableLayout scrollablePart;
    ListView listView;
    Utilities utils;
    Boolean isSuccess = false;
    private RelativeLayout progressBar;
    private ProgressDialog pDialog;
    private FragmentActivity myContext;
    private SharedPreferences shp;
    private android.widget.Toast toast;
    private Intent intent;
    JsonParser jsonparser;
    JSONObject jobj;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.feesdetails,container,false);
        utils = new Utilities();
        jsonparser=new JsonParser();
        jobj=new JSONObject();

        progressBar = v.findViewById(R.id.loadingPanel);
        header = v.findViewById(R.id.table_header);
        scrollablePart = v.findViewById(R.id.scrollable_part);

        // The load starts on every view creation, so each new view fetches and builds its table
        // afresh.
        new GetFeeRows().execute();

        return v;
    }
    //----------------------------------------------------------------------------------------------
    /**
     * Creating a cell for a table row
     * @param text Text of the cell
     * @param widthInPercentOfScreenWidth Width of the cell in percent of the screen width
     * @param fixedHeightInPixels Height of the cell
     * @return TextView with Style
     */
    public TextView makeTableRowWithText(String text, int widthInPercentOfScreenWidth, int fixedHeightInPixels) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(getActivity().getApplicationContext());
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        recyclableTextView.setTextSize(20);
        recyclableTextView.setPadding(15, 0, 0, 0);
        // Multiplying before dividing keeps integer precision. For example, 47 percent of a 1080
        // px screen gives 47*1080/100 = 507, while 47/100 alone would be 0. The height is in raw
        // pixels, and text size 20 is in scaled pixels.
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth / 100);
        recyclableTextView.setHeight(fixedHeightInPixels);

        return recyclableTextView;
    }

    //----------------------------------------------------------------------------------------------

    /**
     * Class to load the fee schedule of the student
     */
    public class GetFeeRows extends AsyncTask<String, String, String> {

        String resultedData = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Check the connection availability
            if (utils.isConnectingToInternet(getActivity().getApplicationContext())) {
                progressBar.setVisibility(View.VISIBLE);
            } else {

                Utilities.showToast(getActivity().getApplicationContext(), getString(R.string.No_network_connection), Utilities.ToastLength.LONG);
                // Cancelling here means doInBackground does not run and onPostExecute is not
                // called, so no table is built and the loading panel stays hidden.
                cancel(true);
            }
        }

        /**
         * getting the fee schedule rows from url
         */
        protected String doInBackground(String... getdata) {
            try {
                shp = getActivity().getSharedPreferences(CONST.SHARED_PREF_USER, getActivity().MODE_PRIVATE);
                // Missing preference values are sent as empty strings. The stored keys spell "ID"
                // while the request names spell "Id", and each must match its own side.
                String BranchId = shp.getString("BranchId", "");
                String AcademicYearId = shp.getString("AcademicYearID", "");
                String StudentClassDetailsId = shp.getString("StudentClassDetailsID", "");
                // Building Parameters
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("BranchId", BranchId);
                params.put("AcademicYearId", AcademicYearId);
                params.put("StudentClassDetailsId",StudentClassDetailsId);

                // getting JSON string from JsonParser
                resultedData = jsonparser.makeHttpRequest(AppConfig.FEES_SCHEDULE_DETAILS, "POST", params);
            } catch (Exception e) {
                // This message is not JSON, so onPostExecute fails to parse it and shows the
                // internal error toast instead of a table. It is read through the view, whose
                // resources stay when the user has left the screen and the fragment is detached.
                resultedData = progressBar.getResources().getString(R.string.Internal_error);
            }

            return resultedData;
        }

        /**
         * After completing background task
         **/
        protected void onPostExecute(String r) {
            // The user may have left the screen while the request ran: a detached fragment has no
            // activity to build the table in.
            if (getActivity() == null) {
                return;
            }
            {
                try {
                    // getting Array contains all scheduled fees
                    JSONArray jarray = new JSONArray(r);

                    TableRow.LayoutParams wrapWrapTableRowParams = new
                            TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);

                    // Each set sums to 100 so a row spans the screen width. On 1080 px the cells
                    // are 507, 356 and 216 px, one pixel short because of truncation. Header and
                    // rows use equal values so their columns line up.
                    int[] fixedColumnWidths = {47, 33, 20};
                    int[] scrollableColumnWidths = {47, 33, 20};
                    int fixedRowHeight = 70;
                    int fixedHeaderHeight = 75;
                    //----------------------------Table Header Width & Height Set-------------------------------------//

                    TableRow tr = new TableRow(getActivity().getApplicationContext());
                    tr.setLayoutParams(wrapWrapTableRowParams);
                    tr.setGravity(Gravity.CENTER_VERTICAL);
                    tr.setPadding(0, 18, 0, 0);
                    tr.setBackgroundColor(getResources().getColor(R.color.blue));

                    tr.addView(makeTableRowWithText("Schedule", fixedColumnWidths[0], fixedHeaderHeight));
                    tr.addView(makeTableRowWithText("Last date", fixedColumnWidths[1], fixedHeaderHeight));
                    tr.addView(makeTableRowWithText("Amount", fixedColumnWidths[2], fixedHeaderHeight));
                    // The header goes in its own table, apart from the rows. With an empty array
                    // only the header is shown.
                    header.addView(tr);
                    //---------------------------------------------------------------------------------------------------//
                    for (int i = 0; i < jarray.length(); i++) {
                        jobj = jarray.getJSONObject(i);

                        tr = new TableRow(getActivity().getApplicationContext());
                        tr.setLayoutParams(wrapWrapTableRowParams);
                        tr.setGravity(Gravity.CENTER);

                        tr.setBackgroundColor(Color.WHITE);
                        tr.addView(makeTableRowWithText(jobj.getString("FeesPaymentDescription"), scrollableColumnWidths[0], fixedRowHeight));


                        // This pattern uses dashes, unlike the paid fees tab. A last date in any
                        // other form throws and stops the loop. Rows already added stay, the toast
                        // is shown, and the loading panel is hidden.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date dateobj = dateFormat.parse(jobj.getString("FeesPaymentLastDate"));

                        tr.addView(makeTableRowWithText(dateFormat.format(dateobj), scrollableColumnWidths[1], fixedRowHeight));
                        tr.addView(makeTableRowWithText(jobj.getString("Fees"), scrollableColumnWidths[2], fixedRowHeight));

                        scrollablePart.addView(tr);

                    }
                    // Reached only when every row was built.
                    progressBar.setVisibility(View.GONE);

                } catch (Exception e) {
                    Utilities.showToast(getActivity().getApplicationContext(), getString(R.string.Internal_error), Utilities.ToastLength.LONG);
                    progressBar.setVisibility(View.GONE);
                }
            }

        }

    }
    //---------------------------------class end-----------------------------------------------------//
    /**
     *   Keeps the activity the fragment is attached to
     * @param activity the activity the fragment is attached to
     */
    public void onAttach(Activity activity) {
        if (activity instanceof FragmentActivity) {
            // myContext stays null when the host is not a FragmentActivity.
            myContext = (FragmentActivity) activity;
        }
        super.onAttach(activity);
    }
    //---------------------------------method end-----------------------------------------------------//
}
