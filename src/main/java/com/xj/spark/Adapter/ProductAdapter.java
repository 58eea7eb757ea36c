/*
 * Feeds a RecyclerView with ProductItem rows. Each holder inflates product_item once and caches
 * its pic and name views. Each bind sets the item's name and has Glide load the item's pic into
 * the cached image. If a click listener was registered before a row is bound, that row reports
 * clicks with its current layout position.
 */
package com.xj.spark.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xj.spark.Bean.ProductItem;
import com.xj.spark.R;

import java.util.List;

/**
 * Binds the manufacturers of one category into product_item.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private Context context;
    private List<ProductItem> productList;
    /**
     * Optional. Rows bound while this is null get no click handler, so it must be set before
     * binding, or the rows must be rebound afterwards.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public ProductAdapter(Context context, List<ProductItem> list) {
        this.context = context;
        this.productList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.name.setText(productList.get(position).getName());
        Glide.with(this.context).load(productList.get(position).getPic()).into(holder.pic);
        if (this.mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the holder at click time, not taken from the bind,
                    // so a row that has moved since binding reports where it is now.
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Finding the views once per holder avoids a findViewById lookup on every bind.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView pic;
        private TextView name;

        public MyViewHolder(View view) {
            super(view);
            this.pic = (ImageView) view.findViewById(R.id.pic);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }
}
