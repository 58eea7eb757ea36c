/*
 * Lists products for one brand and sub-category with prices: the name, manuId and subcateId Intent
 * extras set the toolbar title and build a request URL, and a background task fetches it. The task
 * shows the pull-to-refresh spinner, downloads the JSON, parses its data field into PriceItem
 * objects and either creates PricetAdapter on first load or refills the adapter's list on later
 * loads, then hides the spinner. Pulling down runs the same request again. Tapping a row opens
 * DetailsActivity with that product's id, name, a larger picture URL and the collect flag set.
 */
package com.xj.spark.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xj.spark.Adapter.PricetAdapter;
import com.xj.spark.Bean.PriceItem;
import com.xj.spark.R;
import com.xj.spark.utils.DividerItemDecoration;
import com.xj.spark.utils.MyOkhttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceActivity extends AppCompatActivity {

    private LinearLayoutManager mLayoutManager;//定义线性布局
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新部件

    /**
     * Shared with PricetAdapter by reference once the adapter exists, so refreshes must change
     * this list in place rather than assign a new one.
     */
    private List<PriceItem> priceList;
    private RecyclerView recyclerView;
    private PricetAdapter priceAdapter;

    /**
     * Built once in initView and reused unchanged by every refresh.
     */
    private String PriceAPI;//价格列表接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price);
        initView();
    }

    private void initView(){
        Intent intent=this.getIntent();
        String name=intent.getStringExtra("name");
        String manuId=intent.getStringExtra("manuId");
        String subCateId=intent.getStringExtra("subcateId");

        initAppBar(name);

        PriceAPI="http://lib3.wap.zol.com.cn/index.php?c=Iphone_391_List&noParam=1&num=20&" +
                "keyword=&manuId="+manuId+"&orderBy=&page=1&paramVal=&priceId=noPrice&subcateId="+subCateId;
        //获得列表部件
        recyclerView=(RecyclerView) findViewById(R.id.price_view);
        //给定线性布局
        mLayoutManager=new LinearLayoutManager(this);
        //把布局添加到recyclerView中
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The spinner's end offset set below is 24dp converted to pixels for this screen, e.g.
        // 48px at density 2.0.
        swipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.price_refresh);
        //下拉刷新部件改变颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark, R.color.colorAccent);

        //设置下拉刷新部件的弹出位置
        swipeRefreshLayout.setProgressViewOffset(false, 0,(int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        // The listener is attached before the first fetch; the spinner that fetch shows is hidden
        // again in onPostExecute.
        setListener();
        new GetPriceData().execute(PriceAPI);
    }
    /*
     * 下拉刷新事件处理
     */
    private void setListener(){
        //下拉刷新部件刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                //重新获取数据
                new GetPriceData().execute(PriceAPI);
                System.out.println("");
            }

        });
    }


    public void initAppBar(String name){
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbars);
        if(toolbar!=null){
            setSupportActionBar(toolbar);
        }
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(name);
        }
    }
    /*
       *recyclerview的点击事件
       */
    private void setAdapterListener(){
        // Can only be set once the adapter exists, which is why onPostExecute calls this right
        // after creating it and before setAdapter binds the first rows.
        if(priceAdapter!=null){
            priceAdapter.setOnItemClickLitener(new PricetAdapter.OnItemClickLitener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The position indexes priceList, the same list the adapter shows. The
                    // "160x120" part of the picture URL is replaced by "640x480" for the detail
                    // page; a URL without that text is passed unchanged.
                    String bigPic=priceList.get(position).getPic().replace("160x120","640x480");
                    Intent intent=new Intent(PriceActivity.this,DetailsActivity.class);
                    intent.putExtra("Id", priceList.get(position).getId());
                    intent.putExtra("BigPic", bigPic);
                    intent.putExtra("Name", priceList.get(position).getName());
                    // Always true from here, so DetailsActivity shows its collect menu.
                    intent.putExtra("IsCollection",true);
                    startActivity(intent);

                }
            });
        }
    }
    //点击toolbar的监听事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            this.finish();//不加的话不能点回退返回上一层
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class GetPriceData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Shows the spinner for the first load as well; for a pull it is already showing.
            swipeRefreshLayout.setRefreshing(true);
        }
        @Override
        protected String doInBackground(String... params) {
            System.out.println("传入的url..."+params[0]);
            String result= MyOkhttp.get(params[0]);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!TextUtils.isEmpty(result)) {
                Gson gson=new Gson();
                String newData = null;
                try {
                    // If the result is not a JSON object with a data field, newData stays null;
                    // Gson returns null for null input, which the checks below handle.
                    newData = new JSONObject(result).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                List<PriceItem> newList = gson.fromJson(newData, new TypeToken<List<PriceItem>>() {}.getType());
                //根据内容设置adapter
                if(priceAdapter==null){
                    priceList=newList!=null?newList:new ArrayList<PriceItem>();//数据不对时给空列表，刷新时再填入
                    priceAdapter=new PricetAdapter(PriceActivity.this,priceList);
                    setAdapterListener();
                    recyclerView.setAdapter(priceAdapter);
                }else{
                    //adapter持有同一个列表，替换其内容
                    if(priceList!=null){
                        // Cleared before adding so a refresh replaces rather than appends; a
                        // result that parsed to null leaves the list empty.
                        priceList.clear();
                        if(newList!=null){
                            priceList.addAll(newList);
                        }
                    }
                    priceAdapter.notifyDataSetChanged();//重新刷新
                }
            }

            // Also runs when the result was empty, so the spinner stops after a fetch that
            // returned nothing.
            swipeRefreshLayout.setRefreshing(false);//刷新部件消失
        }
    }

}
