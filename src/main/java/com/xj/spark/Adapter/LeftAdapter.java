/*
 * Adapts a list of LeftItem entries for a ListView. Each row inflates left_item and shows the
 * item's name, and a single stored index decides which row gets the leftSelected background.
 */
package com.xj.spark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xj.spark.Bean.LeftItem;
import com.xj.spark.R;

import java.util.List;

/**
 * The category list; the row set by setDefSelect is drawn highlighted.
 */
public class LeftAdapter extends BaseAdapter {
    private Context context;
    private List<LeftItem> leftList;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted until
     * setDefSelect is called, and an index outside the list highlights no row.
     */
    private int defItem;

    public LeftAdapter(Context context, List<LeftItem> leftList) {
        this.context = context;
        this.leftList = leftList;
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        // Redraws the visible rows so the old highlight is cleared and the new one is painted.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leftList.size();
    }

    @Override
    public Object getItem(int position) {
        return leftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.left_item, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.left_name);
        name.setText(leftList.get(position).getName());
        // Both colors are set on every bind because a recycled row keeps the background of the row
        // it last showed.
        convertView.setBackgroundResource(position == defItem ? R.color.leftSelected : R.color.leftNormal);
        return convertView;
    }
}
