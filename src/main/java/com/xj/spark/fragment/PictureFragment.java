/*
 * Shows a picture feed with pull-to-refresh and one extra page loaded on scroll. GetData fetches a
 * fixed page URL off the main thread, reads the "list" JSON and either replaces pictureItem with a
 * new adapter or appends to it. IsDrop is shared by the scroll listener, the refresh listener and
 * GetData. While it is true, the next result replaces the list and page 2 may still be requested;
 * the scroll listener clears it when it requests page 2, so that page is appended. Item clicks
 * open WebActivity with the picture's URL and title.
 */
package com.xj.spark.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xj.spark.Adapter.PictureAdapter;
import com.xj.spark.Bean.PictureItem;
import com.xj.spark.R;
import com.xj.spark.activity.BaseActivity;
import com.xj.spark.activity.MainActivity;
import com.xj.spark.activity.WebActivity;
import com.xj.spark.utils.DividerItemDecoration;
import com.xj.spark.utils.MyOkhttp;
import com.xj.spark.utils.UI;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PictureFragment extends BaseFragment {

    /**
     * Besides gating the scroll request, the flag tells GetData whether to replace the list or
     * append to it.
     */
    private boolean IsDrop = true;  //用户上拉时控制再次请求网络
    private BaseActivity context;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PictureAdapter pAdapter;
    private List<PictureItem> pictureItem;
    /**
     * Last visible adapter position, updated in onScrolled; it stays 0 until the first scroll.
     */
    private int lastVisibleItem;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static PictureFragment newInstance() {
        PictureFragment fragment = new PictureFragment();
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        if (context.getSupportActionBar() != null) {
            context.getSupportActionBar().setTitle("图赏");
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        //使用分割线  0 表示水平  1表示垂直
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setListener();
        // The first display always requests page 1.
        new GetData().execute("http://lib.wap.zol.com.cn/ipj/tushang.php?page=1&retina=1&vs=iph382");
    }


    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                IsDrop = true;  //刷新后从第一页重新开始
                new GetData().execute("http://lib.wap.zol.com.cn/ipj/tushang.php?page=1&retina=1&vs=iph382");
            }
        });
        //滑动到最后几个Item时加载第二页
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads when scrolling stops within two rows of the end: with 20 items, a last
                // visible position of 18 gives 18 + 2 = 20 >= 20 and loads, while 17 gives 19 and
                // does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 2) >= mLayoutManager.getItemCount() && IsDrop) {
                    // Cleared before the request starts, so later idle events near the bottom do
                    // not request page 2 again. Pull to refresh sets it back to true.
                    IsDrop = false;
                    new GetData().execute("http://lib.wap.zol.com.cn/ipj/tushang.php?page=2&retina=1&vs=iph382");
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Saved here because onScrollStateChanged gets no position of its own.
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
            }
        });
    }


    private void setAdapterListener() {
        if (pAdapter != null) {
            pAdapter.setOnItemClickLitener(new PictureAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, WebActivity.class);
                    // The click reads pictureItem when tapped, so appended page-2 items are
                    // reachable too.
                    intent.putExtra("weburl", pictureItem.get(position).getUrl());
                    intent.putExtra("title", pictureItem.get(position).getTitle());
                    startActivity(intent);

                }

            });
        }

    }

    /**
     * Same fetch-and-parse flow as elsewhere, but the result is merged into pictureItem according
     * to IsDrop.
     */
    private class GetData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            swipeRefreshLayout.setRefreshing(true);//必须在onCreateView被调用后才能使用
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("传入的url..." + params[0]);
            String data = MyOkhttp.get(params[0]);// 网络请求访问
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                //使用Gson解析
                Gson gson = new Gson();
                String jsonData = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json getString throws JSONException for a missing "list" key; an array
                    // value comes back as its JSON text.
                    jsonData = jsonObject.getString("list");
                    System.out.println("数据jsonData....." + jsonData);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error, pictureItem and the adapter are left as they were. If this
                    // was page 2, IsDrop is already false, so page 2 is not requested again until
                    // a refresh.
                    UI.showSnack(((MainActivity) context).getDrawerLayout(), "数据出错了，稍后再试吧");
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }

                // A null or empty list means nothing has been loaded yet, and IsDrop still true
                // means this is page 1 (first load or pull to refresh), so the parsed list becomes
                // the data and gets a new adapter. Otherwise the new items are appended.
                if (pictureItem == null || pictureItem.size() == 0 || IsDrop) {           //第一次加载或刷新
                    pictureItem = gson.fromJson(jsonData,
                            new TypeToken<List<PictureItem>>() {
                            }.getType());
                    // Cleared so the block below builds a new adapter around the replaced list.
                    pAdapter = null;

                } else {                                                   //上拉加载
                    List<PictureItem> temp = gson.fromJson(jsonData,
                            new TypeToken<List<PictureItem>>() {
                            }.getType());
                    pictureItem.addAll(temp);
                }

                System.out.println("大小...." + pictureItem.size());

                // The adapter is created for page 1. Page 2 only notifies it.
                if (pAdapter == null) {
                    pAdapter = new PictureAdapter(context, pictureItem);

                    setAdapterListener();
                    recyclerView.setAdapter(pAdapter);
                } else {
                    // notifyDataSetChanged asks the existing adapter to redraw after the append.
                    pAdapter.notifyDataSetChanged();
                }
            } else {
                // A failed request keeps whatever is already shown.
                UI.showSnack(((MainActivity) context).getDrawerLayout(), "网络被切断了，稍后再试吧");
            }

            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
