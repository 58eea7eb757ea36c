/*
 * Runs a price-lookup screen: categories on the left, their manufacturers on the right. The
 * categories come from a bundled raw JSON resource. Picking one stores its subcateId, rebuilds
 * ProductAPI and starts a new GetProductData, and pull-to-refresh reruns the current ProductAPI.
 * GetProductData fetches in the background, flattens each brand's manufacturers into productItem
 * and installs a new ProductAdapter. A manufacturer click opens PriceActivity with its name and id
 * plus the current subcateId.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xj.spark.Adapter.LeftAdapter;
import com.xj.spark.Adapter.ProductAdapter;
import com.xj.spark.Bean.LeftItem;
import com.xj.spark.Bean.ProductItem;
import com.xj.spark.R;
import com.xj.spark.activity.BaseActivity;
import com.xj.spark.activity.MainActivity;
import com.xj.spark.activity.PriceActivity;
import com.xj.spark.utils.DividerItemDecoration;
import com.xj.spark.utils.GsonUtil;
import com.xj.spark.utils.MyOkhttp;
import com.xj.spark.utils.UI;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment {

    private BaseActivity context;
    private RecyclerView rightRecyclerView;
    private ListView leftListView;

    private LinearLayoutManager mLayoutManager;
    private ProductAdapter pAdapter;
    private SwipeRefreshLayout rightRefresh;
    private LeftAdapter leftAdapter;

    /**
     * Request URL for the right-hand list, rebuilt on each category pick. Its initial subcateId
     * matches the field below, and the two must stay in step because clicks send subcateId
     * alongside data fetched from this URL.
     */
    private String ProductAPI = "http://lib3.wap.zol.com.cn/index.php?c=Iphone_37o_Manu&noParam=1&subcateId=57&vs=iph370&interfaceVersion=1";
    private String subcateId = "57";
    /**
     * Rebuilt from scratch by every response and read by the click handler at click time.
     */
    private List<ProductItem> productItem;
    /**
     * Left-hand categories, parsed once from the raw resource in initdata.
     */
    private List<LeftItem> leftItem;

    public static ProductFragment newInstance() {
        ProductFragment fragment = new ProductFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        context = (BaseActivity) getActivity();
        if (context.getSupportActionBar() != null) {
            context.getSupportActionBar().setTitle("报价");
        }
        leftListView = (ListView) view.findViewById(R.id.left_listview);
        rightRecyclerView = (RecyclerView) view.findViewById(R.id.right_listview);
        mLayoutManager = new LinearLayoutManager(context);
        rightRecyclerView.setLayoutManager(mLayoutManager);

        rightRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        rightRefresh = (SwipeRefreshLayout) view.findViewById(R.id.right_refresh);
        rightRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);
        rightRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // The left list needs no network, so it is ready before the first product request starts.
        initleftList();
        setListener();
        new GetProductData().execute(ProductAPI);
    }

    private void initleftList() {
        initdata();
        leftAdapter = new LeftAdapter(context, leftItem);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setDefSelect(0);
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                leftAdapter.setDefSelect(position);

                // The chosen row's subId becomes the current category for both the next request
                // and later PriceActivity clicks.
                subcateId = leftItem.get(position).getSubId();
                ProductAPI = "http://lib3.wap.zol.com.cn/index.php?c=Iphone_37o_Manu&noParam=1&subcateId=" + subcateId + "&vs=iph370&interfaceVersion=1";
                // Earlier requests are not cancelled, so when two are in flight the one that
                // finishes last sets the right-hand list.
                new GetProductData().execute(ProductAPI);

            }
        });
    }

    /**
     * Reads the whole raw resource into a string, decoded with the platform default charset. Any
     * exception is printed and "" is returned, because result is set only after the read
     * completes.
     */
    private String getFromRaw() {
        String result = "";
        try {
            InputStream is = getResources().openRawResource(R.raw.left_list);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = -1;
            // read returns -1 at end of stream and otherwise writes only len bytes, so a 2500-byte
            // file is copied as chunks of 1024, 1024 and 452.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            bos.close();
            is.close();
            result = bos.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void initdata() {
        String data = getFromRaw();
        leftItem = GsonUtil.jsonToBeanList(data, LeftItem.class);
    }


    private void setListener() {
        rightRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reuses the URL for the category picked most recently.
                new GetProductData().execute(ProductAPI);
            }
        });
    }


    private void setAdapterListener() {
        if (pAdapter != null) {
            pAdapter.setOnItemClickLitener(new ProductAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // subcateId is read at click time, so it names the category selected now, not
                    // necessarily the one whose request filled the list.
                    Intent intent = new Intent(context, PriceActivity.class);
                    intent.putExtra("name", productItem.get(position).getName());
                    intent.putExtra("manuId", productItem.get(position).getId());
                    intent.putExtra("subcateId", subcateId);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * Background fetch for the right list. The spinner is set in onPreExecute and cleared at the
     * end of onPostExecute on every path.
     */
    private class GetProductData extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rightRefresh.setRefreshing(true);//必须在onCreateView被调用后才能使用
        }

        @Override
        protected String doInBackground(String... params) {
            System.out.println("产品传入的url..." + params[0]);
            String data = MyOkhttp.get(params[0]);// 网络请求访问
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!TextUtils.isEmpty(result)) {
                //使用fastjson解析，商标下再嵌套厂商

                try {
                    // brandList is an array of brands, each holding a manuArr array of
                    // manufacturers. These are flattened into one list in brand order, so brands
                    // with 3 and 2 manufacturers give 5 rows.
                    // The list is replaced before parsing. A parse exception partway through keeps
                    // the rows added before it. A missing brandList or manuArr adds no rows.
                    productItem = new ArrayList<>();
                    // fastjson parse; malformed text throws into the catch below.
                    JSONObject jsonobject = JSON.parseObject(result);
                    JSONArray jsonArray = jsonobject.getJSONArray("brandList");
                    //商标数组
                    if (jsonArray != null && jsonArray.size() > 0) {

                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonTemp = jsonArray.getJSONObject(i);

                            //manuArr 厂商
                            JSONArray jsonArray2 = jsonTemp.getJSONArray("manuArr");
                            //厂商数组
                            if (jsonArray2 != null && jsonArray2.size() > 0) {
                                for (int j = 0; j < jsonArray2.size(); j++) {
                                    ProductItem pItem = new ProductItem();
                                    JSONObject job = jsonArray2.getJSONObject(j);
                                    // 添加子对象属性到 pItem里面
                                    pItem.setName(job.getString("name"));
                                    pItem.setId(job.getString("id"));
                                    pItem.setPic(job.getString("pic"));

                                    productItem.add(pItem);
                                }
                            }


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After the snackbar, control still falls through to building the adapter from
                    // whatever rows were added.
                    UI.showSnack(((MainActivity) context).getDrawerLayout(), "数据出错了，稍后再试吧");
                }


                // A fresh adapter is made for every non-empty response, so an empty brandList
                // shows an empty list.
                pAdapter = new ProductAdapter(context, productItem);
                setAdapterListener();
                rightRecyclerView.setAdapter(pAdapter);
            } else {
                // A failed request leaves the previous category's list in place.
                UI.showSnack(((MainActivity) context).getDrawerLayout(), "网络被切断了，稍后再试吧");
            }


            rightRefresh.setRefreshing(false);
        }
    }

}
