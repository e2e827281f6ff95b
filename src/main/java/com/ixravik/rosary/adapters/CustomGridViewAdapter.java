/*
 * Binds the home grid's tiles to views. ArrayAdapter keeps the list and the count, and getView
 * fills a reused or newly inflated row with the tile's bitmap and its title resource.
 */
package com.ixravik.rosary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixravik.rosary.R;
import com.ixravik.rosary.models.CustomItems;

import java.util.ArrayList;

/**
 * Shows each home tile's image and title in the given row layout.
 */
public class CustomGridViewAdapter extends ArrayAdapter<CustomItems> {
    /**
     * The row layout to inflate. It must contain item_image and item_text, or the casts and
     * setters in getView fail.
     */
    private int layoutResourceId;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<CustomItems> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row from the grid is filled again in place. Inflating with attachToRoot false
        // lets the grid add the row itself, with the parent's layout params.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        // getTitleRes is a string resource id, so setText(int) shows the resolved text rather than
        // the number.
        CustomItems item = getItem(position);
        ((ImageView) row.findViewById(R.id.item_image)).setImageBitmap(item.getImage());
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getTitleRes());
        return row;
    }
}
