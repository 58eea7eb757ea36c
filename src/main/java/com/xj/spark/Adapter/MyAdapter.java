/*
 * Adapts a list of Collection records for a ListView. Each row fills product_item with the
 * record's name and has Glide load the record's url into the picture.
 */
package com.xj.spark.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xj.spark.Bean.Collection;
import com.xj.spark.R;

import java.util.List;

/**
 * The stored products, each with its name and picture.
 */
public class MyAdapter extends BaseAdapter {
    private Context context;
    private List<Collection> list;

    public MyAdapter(Context context, List<Collection> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when one is passed in, so product_item is inflated only for new
        // rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
        // Glide is called on every bind so that a reused row's ImageView is pointed at this row's
        // url and does not keep the previous row's image.
        Glide.with(context).load(list.get(position).getUrl()).into((ImageView) convertView.findViewById(R.id.pic));
        return convertView;
    }
}
