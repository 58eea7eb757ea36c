/*
 * Shows one tab's article list, loaded from a URL given when the fragment is created. newInstance
 * stores the title and URL in the arguments, and onCreate copies them back into fields, so
 * onCreate must run before initView reads url. initView sets up the list and the pull-to-refresh
 * spinner, then starts a GetMainData task; pulling down starts another one. Each task fetches the
 * URL off the main thread with MyOkhttp.get, pulls out the "articleList" JSON, parses it with Gson
 * and installs a fresh MainAdapter whose clicks open WebActivity. An empty response or a JSON
 * error shows errorView and a snackbar instead.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xj.spark.Adapter.MainAdapter;
import com.xj.spark.Bean.FragmentItem;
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

public class MainChildFragment extends BaseFragment {

    /**
     * Bundle keys written in newInstance and read back in onCreate.
     */
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_URL = "key_url";
    private String title;
    private String url;


    /**
     * Host activity, later also cast to MainActivity to reach its drawer layout for snackbars.
     */
    private BaseActivity context;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MainAdapter mAdapter;
    /**
     * Replaced by each successful load and handed to the new adapter, so click positions index the
     * same list the adapter shows.
     */
    private List<FragmentItem> mainItem;
    private TextView errorView;

    /**
     * title is also set here, so that the tab can show getTitle() before onCreate has run.
     */
    public static MainChildFragment newInstance(String title, String url) {
        MainChildFragment fragment = new MainChildFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        fragment.title = title;
        return fragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.main_list);
        errorView = (TextView) view.findViewById(R.id.error_view);

        // 使用 LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);


        //使用分割线  0 表示水平  1表示垂直
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));


        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.main_refresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        // The spinner's end offset is 24dp converted to pixels for this screen, e.g. 72 px at a
        // density of 3.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setListener();
        System.out.println("传入的url..." + url);
        // url is whatever onCreate read from the arguments; it is null only if the fragment had no
        // arguments at all.
        new GetMainData().execute(url);

    }


    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new GetMainData().execute(url);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "" defaults mean a missing key yields an empty string rather than null.
        if (getArguments() != null) {
            title = getArguments().getString(KEY_TITLE, "");
            url = getArguments().getString(KEY_URL, "");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_child;
    }

    public String getTitle() {
        return title;
    }


    private void setAdapterListener() {
        if (mAdapter != null) {
            // The click reads mainItem when tapped, so it always uses the list from the latest
            // load.
            mAdapter.setOnItemClickLitener(new MainAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("weburl", mainItem.get(position).getUrl());
                    intent.putExtra("title", mainItem.get(position).getTitle());

                    startActivity(intent);

                }

            });
        }

    }

    /**
     * Fetches one URL in the background and rebuilds the list on the main thread; the spinner is
     * on from onPreExecute until every path in onPostExecute turns it off.
     */
    private class GetMainData extends AsyncTask<String, Integer, String> {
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
            // TextUtils.isEmpty treats both null and "" as failure, which covers a response that
            // MyOkhttp.get returned empty.
            if (!TextUtils.isEmpty(result)) {
                //使用Gson解析

                Gson gson = new Gson();
                String jsonData = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // org.json getString throws JSONException when the key is missing, which leads
                    // to the error path. An array value comes back as its JSON text, ready for
                    // Gson.
                    jsonData = jsonObject.getString("articleList");

                } catch (JSONException e) {
                    e.printStackTrace();
                    errorView.setVisibility(View.VISIBLE);
                    UI.showSnack(((MainActivity) context).getDrawerLayout(), "数据出错了，稍后再试吧");
                    swipeRefreshLayout.setRefreshing(false);
                    // Returning here skips the spinner reset at the end, so it is done just above.
                    return;
                }
                mainItem = gson.fromJson(jsonData,
                        new TypeToken<List<FragmentItem>>() {
                        }.getType());

                // A new adapter is built per load, so the click listener is attached again.
                // setAdapterListener must come after this assignment because it does nothing while
                // mAdapter is null.
                mAdapter = new MainAdapter(context, mainItem);
                setAdapterListener();
                recyclerView.setAdapter(mAdapter);
                errorView.setVisibility(View.GONE);
            } else {
                errorView.setVisibility(View.VISIBLE);
                UI.showSnack(((MainActivity) context).getDrawerLayout(), "网络被切断了，稍后再试吧");

            }

            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
