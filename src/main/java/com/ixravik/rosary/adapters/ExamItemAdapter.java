/*
 * Feeds a list of exams to a ListView, one row per exam showing only its name. Reused rows are
 * refilled, and new ones are inflated from the layout the caller gives.
 */
package com.ixravik.rosary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixravik.rosary.R;
import com.ixravik.rosary.models.ExamItems;

import java.util.ArrayList;

/**
 * Shows the name of each exam in the given row layout.
 */
public class ExamItemAdapter extends ArrayAdapter<ExamItems> {
    /**
     * Layout inflated for new rows. It must hold a TextView with the id tvExamName.
     */
    private int layoutResourceId;

    public ExamItemAdapter(Context context, int layoutResourceId, ArrayList<ExamItems> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // convertView is a row the list has scrolled away. Reusing it avoids inflating a new row
        // for every item.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ((TextView) row.findViewById(R.id.tvExamName)).setText(getItem(position).getExamName());
        return row;
    }
}
