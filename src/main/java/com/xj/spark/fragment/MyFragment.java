/*
 * Lists the user's saved collection entries from a local FinalDb database. initView sets the
 * action bar title and loads every Collection row into resultList. It binds the rows to a ListView
 * through MyAdapter and shows a text hint when there are none. Tapping a row opens DetailsActivity
 * with that row's id, picture URL and name.
 */
package com.xj.spark.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.xj.spark.Adapter.MyAdapter;
import com.xj.spark.Bean.Collection;
import com.xj.spark.R;
import com.xj.spark.activity.BaseActivity;
import com.xj.spark.activity.DetailsActivity;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MyFragment extends BaseFragment {
    private BaseActivity context;
    private TextView myText;
    private ListView mlistView;
    /**
     * The same list feeds the adapter and the click handler, so a clicked position maps straight
     * to its row.
     */
    private List<Collection> resultList;

    @Override
    protected int getLayoutId() {
        return R.layout.my_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static MyFragment newInstance(){
        MyFragment fragment = new MyFragment();
        return  fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        if (context.getSupportActionBar() != null) {
            context.getSupportActionBar().setTitle("收藏");

        }
        myText=(TextView) view.findViewById(R.id.textView);

        // 创建或打开数据库
        FinalDb db = FinalDb.create(context);
        // 绑定列表控件
        mlistView = (ListView) view.findViewById(R.id.my_list);
        // 查找所有数据
        resultList = db.findAll(Collection.class);
        // 创建一个适配器
        MyAdapter mAdapter = new MyAdapter(context,resultList);
        // 绑定适配器
        mlistView.setAdapter(mAdapter);

        // The hint is only ever made visible here, never hidden, so with rows present the layout's
        // own visibility stands.
        if(resultList.isEmpty())
            myText.setVisibility(View.VISIBLE);

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
                Intent intent=new Intent(context, DetailsActivity.class);
                intent.putExtra("Id",resultList.get(position).getProId());
                intent.putExtra("BigPic",resultList.get(position).getUrl());
                intent.putExtra("Name",resultList.get(position).getName());
                // IsCollection is always passed as false from this screen.
                intent.putExtra("IsCollection",false);
                startActivity(intent);
            }
        });
    }
}
