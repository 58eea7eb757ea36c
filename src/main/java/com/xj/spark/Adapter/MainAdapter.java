/*
 * Binds a list of FragmentItem records into RecyclerView rows inflated from main_fragment_base,
 * showing title, publish date, comment count and a Glide-loaded image. The adapter keeps the
 * caller's list by reference, so the caller must change that same list and notify the adapter for
 * rows to update. A listener set through setOnItemClickLitener is wired at bind time and receives
 * the row view and its current layout position.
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
import com.xj.spark.Bean.FragmentItem;
import com.xj.spark.R;

import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {
    private Context context;
    private List<FragmentItem> mainList;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public MainAdapter(Context context,List<FragmentItem> mainLists){
        this.context=context;
        this.mainList=mainLists;
        //setHasStableIds(true);等于true，getItemId()方法将会被调用，通过hashCode()方法去获得一个对象的哈希码
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // FragmentItem as shown has no hashCode override, so the id is the object's identity hash:
        // an item keeps its id while the same instance stays in the list, and a new instance with
        // equal fields gets a new id.
        return mainList.get(position).hashCode();
    }
    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(context).inflate(R.layout.main_fragment_base,parent,false);
        MainViewHolder holder=new MainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MainViewHolder holder, int position) {
        holder.title.setText(mainList.get(position).getTitle());
        holder.date.setText(mainList.get(position).getpubDate());
        // The count gets a fixed suffix, so a count of "12" displays as "12评论".
        holder.comNum.setText(mainList.get(position).getCmtCount()+"评论");
        Glide.with(this.context).load(mainList.get(position).getImage()).into(holder.imgSrc);
        // Checked on each bind, so a listener set after rows are bound reaches them only when they
        // are bound again.
        if (this.mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read when the click happens, not captured at bind time, so it stays right
                    // after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mainList.size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private ImageView imgSrc;
        private TextView date;
        private TextView comNum;


        public MainViewHolder(View view){
            super(view);
            this.title=(TextView)view.findViewById(R.id.titles);
            this.imgSrc=(ImageView) view.findViewById(R.id.imgSrcs);
            this.date=(TextView)view.findViewById(R.id.datas);
            this.comNum=(TextView)view.findViewById(R.id.comment);

        }

    }
}
