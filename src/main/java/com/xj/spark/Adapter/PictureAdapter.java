/*
 * Shows PictureItem records as RecyclerView rows inflated from fragment_base, filling title, date,
 * count and comment-count text and loading the image through Glide. It holds the caller's list by
 * reference, gives each row a stable id from the item's hashCode, and forwards row clicks to an
 * optional listener with the row's position read at click time.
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
import com.xj.spark.Bean.PictureItem;
import com.xj.spark.R;

import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.MyViewHolder> {
    private Context context;
    private List<PictureItem> pictureList;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public PictureAdapter(Context context,List<PictureItem> pictureItem){
        this.context=context;
        this.pictureList=pictureItem;
        setHasStableIds(true);
    }
    @Override
    public long getItemId(int position) {
        // With stable ids on, this value must stay the same for an item across calls, so it
        // depends on how PictureItem defines hashCode.
        return pictureList.get(position).hashCode();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.fragment_base,parent,false);
        MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.title.setText(pictureList.get(position).getTitle());
        holder.date.setText(pictureList.get(position).getDate());
        // Both counts are passed to setText as they are, with no added text around them.
        holder.num.setText(pictureList.get(position).getNum());
        holder.comNum.setText(pictureList.get(position).getComNum());
        Glide.with(this.context).load(pictureList.get(position).getImgSrc()).into(holder.imgSrc);
        // Only a listener already set when the row is bound gets wired; rows bound earlier have no
        // click handler until they are bound again.
        if (this.mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taken at click time so the position matches the current layout even if items
                    // shifted since binding.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private ImageView imgSrc;
        private TextView date;
        private TextView num;
        private TextView comNum;


        /**
         * Each child view is looked up once per inflated row; findViewById returns null for an id
         * missing from fragment_base, and binding would then fail on that field.
         */
        public MyViewHolder(View view){
            super(view);
            this.title=(TextView)view.findViewById(R.id.title);
            this.imgSrc=(ImageView) view.findViewById(R.id.imgSrc);
            this.date=(TextView)view.findViewById(R.id.date);
            this.num=(TextView)view.findViewById(R.id.num);
            this.comNum=(TextView)view.findViewById(R.id.comNum);
            System.out.println();
        }

    }

}
