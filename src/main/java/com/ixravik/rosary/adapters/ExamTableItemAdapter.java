/*
 * Feeds the papers of one exam to a ListView. Each row shows the subject name, the schedule date
 * and the day from an ExamTableitem, in a layout the caller passes in.
 */
package com.ixravik.rosary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixravik.rosary.R;
import com.ixravik.rosary.models.ExamTableitem;

import java.util.ArrayList;

/**
 * Shows the subject, date and day of each paper of an exam in the given row layout.
 */
public class ExamTableItemAdapter extends ArrayAdapter<ExamTableitem> {
    /**
     * Layout for new rows. It needs TextViews with the ids tvSubject, tvDate and tvDay.
     */
    private int layoutResourceId;

    public ExamTableItemAdapter(Context context, int layoutResourceId, ArrayList<ExamTableitem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled row comes in. A recycled row keeps its old
        // texts until all three setText calls below overwrite them, so none of them may be
        // skipped.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // getItem reads the list given to the constructor by position. The list asks only for
        // positions below getCount.
        ExamTableitem item = getItem(position);
        ((TextView) row.findViewById(R.id.tvSubject)).setText(item.getSubjectName());
        ((TextView) row.findViewById(R.id.tvDate)).setText(item.getExamScheduleDate());
        ((TextView) row.findViewById(R.id.tvDay)).setText(item.getExamDay());
        return row;
    }
}
