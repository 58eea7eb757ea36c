/*
 * Turns PriceItem records into RecyclerView rows from price_base: product name, weekly attention
 * count, review count, price and a Glide-loaded picture. The list is held by reference, so
 * PriceActivity refills this same list and calls notifyDataSetChanged to update it. Row clicks go
 * to the optional OnItemClickLitener with the layout position read at click time, which
 * PriceActivity uses to index that same list.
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
import com.xj.spark.Bean.PriceItem;
import com.xj.spark.R;

import java.util.List;

public class PricetAdapter extends RecyclerView.Adapter<PricetAdapter.MyViewHolder> {
    private Context context;
    private List<PriceItem> priceList;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    public PricetAdapter(Context context,List<PriceItem> list){
        this.context=context;
        this.priceList=list;
        setHasStableIds(true);
    }
    @Override
    public long getItemId(int position) {
        // Stable ids come from PriceItem.hashCode, so an item's id stays steady only as long as
        // that hash does.
        return priceList.get(position).hashCode();
    }

    @Override
    public PricetAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.price_base,parent,false);
        MyViewHolder myViewHolder=new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.name.setText(priceList.get(position).getName());
        // The count is wrapped in fixed text: a value of 35 shows as "周关注量35次"; the review count
        // below likewise becomes e.g. "8点评".
        holder.weekHit.setText("周关注量"+priceList.get(position).getThisWeekHit()+"次");
        holder.reviewNum.setText(priceList.get(position).getReviewNum()+"点评");
        // The currency sign is added only when the price is one or more digits and nothing else:
        // "2999" becomes "￥2999", while "2999.5" or a text price is shown unchanged.
        if(priceList.get(position).getPrice().matches("^[0-9]+$")){
            holder.price.setText("￥"+priceList.get(position).getPrice());
        }else{
            holder.price.setText(priceList.get(position).getPrice());
        }

        Glide.with(this.context).load(priceList.get(position).getPic()).into(holder.pic);
        // Wired only if a listener exists at bind time; PriceActivity sets it before attaching the
        // adapter so the first rows get it.
        if (this.mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read on click, so the position reflects the current layout rather than the
                    // one at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return priceList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView pic;
        private TextView name;
        private TextView weekHit;
        private TextView reviewNum;
        private TextView price;

        public MyViewHolder(View view){
            super(view);
            this.pic=(ImageView) view.findViewById(R.id.pic);
            this.name=(TextView)view.findViewById(R.id.name);
            this.weekHit=(TextView)view.findViewById(R.id.weekHit);
            this.reviewNum=(TextView)view.findViewById(R.id.reviewNum);
            this.price=(TextView) view.findViewById(R.id.price);
        }
    }

}
