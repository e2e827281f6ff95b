/*
 * Builds the home screen's grid of menu tiles and opens the matching activity when a tile is
 * tapped. onCreateView decodes the tile icons and fills gridArray with an icon, a title string and
 * a menu code for each tile. It then hands that list to CustomGridViewAdapter on the grid. Which
 * tiles appear depends on the StandardID saved in the spUserDetails preferences. A click listener
 * reads the tapped tile's menu code and starts the activity tied to that code, and a host callback
 * hook forwards a Uri when a listener is set.
 */
package com.ixravik.rosary.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ixravik.rosary.R;
import com.ixravik.rosary.activity.AttendenceActivity;
import com.ixravik.rosary.activity.ExamScheduleActivity;
import com.ixravik.rosary.activity.FeesDetailsActivity;
import com.ixravik.rosary.activity.MyProfileActivity;
import com.ixravik.rosary.activity.NoticeActivity;
import com.ixravik.rosary.activity.ProgressReportActivity;
import com.ixravik.rosary.adapters.CustomGridViewAdapter;
import com.ixravik.rosary.models.CustomItems;
import com.ixravik.rosary.utils.JsonParser;
import com.ixravik.rosary.utils.Utilities;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Home screen showing a grid of menu entries that open the related activities.
 */
public class HomeFragment extends Fragment {
    /**
     * Host callback; it is cleared in onDetach, and onButtonPressed skips the call while it is
     * null.
     */
    private OnFragmentInteractionListener mListener;
    //widgets
    private Button btnDoctors,btnHospitals,btnEmergency,btnFeedback,btnArticle,btnDiagnostic;
    /**
     * Reused by every tile click, so it only ever holds the most recent launch intent.
     */
    private Intent intent;
    Utilities utils;
    private SharedPreferences sharedpreferences;
    JsonParser jsonparser;
    JSONObject jobj;
    private String tag = "HomeFragment";
    private String[] activityTitles;

    GridView gridView;
    /**
     * Stays -1 until onCreateView parses the stored StandardID.
     */
    int standardNo =-1;
    /**
     * Kept as a field, so its items persist between views made for the same fragment instance.
     */
    ArrayList<CustomItems> gridArray = new ArrayList<CustomItems>();
    CustomGridViewAdapter customGridAdapter;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        utils = new Utilities();
        jsonparser = new JsonParser();
        jobj = new JSONObject();
        // These stored user details decide which tiles the grid shows.
        sharedpreferences = getActivity().getSharedPreferences("spUserDetails",
                Context.MODE_PRIVATE);
        // Load a bitmap from the drawable folder
        Bitmap ic_timetable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_timetable);
        Bitmap ic_fees = BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_fees);
        Bitmap ic_exam=BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_exam);

        Bitmap ic_events=BitmapFactory.decodeResource(getResources(), R.drawable.ic_home_event);


        Bitmap ic_profile=BitmapFactory.decodeResource(getResources(), R.drawable.ic_user_profile);
        Bitmap ic_report=BitmapFactory.decodeResource(getResources(), R.drawable.ic_progressive_report);


        // Profile, attendance and fees are always shown, in this order, ahead of the optional exam
        // tile. A view made again for the same fragment starts from an empty list.
        gridArray.clear();
        // The third argument is the menu code that the click handler matches to choose an
        // activity; the codes need not follow the order of the tiles.
        gridArray.add(new CustomItems(ic_profile, R.string.nav_profile, "6"));//title,6
        gridArray.add(new CustomItems(ic_timetable, R.string.nav_attendence, "2"));//title,2
        gridArray.add(new CustomItems(ic_fees, R.string.nav_fees, "3"));//title,3

        // StandardID must be stored as a decimal integer string, or parseInt throws
        // NumberFormatException and view creation fails.
        String StandardID = sharedpreferences.getString("StandardID", "");
        standardNo = Integer.parseInt(StandardID);

        // Standards 4 and 5 have no exam schedule entry
        if(standardNo !=4 && standardNo !=5) {
            gridArray.add(new CustomItems(ic_exam, R.string.nav_examtime, "4"));//title,4
        }

         // Report and notice always come last, so their grid positions move by one depending on
         // whether the exam tile was added.
         gridArray.add(new CustomItems(ic_report, R.string.nav_report, "7"));//title,7
        gridArray.add(new CustomItems(ic_events, R.string.nav_notice, "5"));//title,5



        gridView = rootView.findViewById(R.id.gridView1);

        // Adapter positions follow gridArray's order, so position n shows the n-th item added
        // above.
        customGridAdapter = new CustomGridViewAdapter(getActivity(), R.layout.row_customgrid_item, gridArray);
        gridView.setAdapter(customGridAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // The tile is identified by its stored menu code
                                                // rather than by position, because the optional exam
                                                // tile shifts the positions of the tiles after it.
                                                CustomItems obj = customGridAdapter.getItem(position);
                                                String menuPos=obj.getMenuPosition();
                                                // Each menu code maps to one activity; a code with
                                                // no branch does nothing on tap.
                                                if(menuPos=="2"){
                                                    //attendance
                                                    intent = new Intent(getActivity().getApplicationContext(), AttendenceActivity.class);
                                                    // SINGLE_TOP reuses the target activity if it is
                                                    // already at the top of the stack instead of
                                                    // stacking a second copy; the same flag is set for
                                                    // every tile.
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }else if(menuPos=="3"){
                                                    //fees
                                                    intent = new Intent(getActivity().getApplicationContext(), FeesDetailsActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }else if(menuPos=="4"){
                                                    //exam schedule(time table)
                                                    intent = new Intent(getActivity().getApplicationContext(), ExamScheduleActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }else if(menuPos=="5"){
                                                    //Notice(circular & event)
                                                    intent = new Intent(getActivity().getApplicationContext(), NoticeActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }else if(menuPos=="6"){
                                                    //profile
                                                    intent = new Intent(getActivity().getApplicationContext(), MyProfileActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }
                                                else if(menuPos=="7"){
                                                    //progress report
                                                    intent = new Intent(getActivity().getApplicationContext(), ProgressReportActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                    startActivity(intent);
                                                }
                                            }
                                        }


        );


        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        // Forwarding happens only when a listener is present; otherwise the call does nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    /**
     * Callback for passing interactions from this fragment to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }

}
