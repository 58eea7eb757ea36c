/*
 * Shows one product's detail page: name and large picture come from the launching Intent, then a
 * parameter list is fetched in the background and shown as an expandable list. onCreate sets the
 * layout, reads the extras and starts the fetch in initView, then sets up the toolbar. The fetched
 * JSON becomes a list of group names plus a parallel list of child DetailItem lists, which
 * MyExpandableAdapter shows with every group expanded. When the Intent's IsCollection flag is
 * true, a menu item saves the product to the local FinalDb database unless an entry with the same
 * name is already stored.
 */
package com.xj.spark.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.xj.spark.Adapter.MyExpandableAdapter;
import com.xj.spark.Bean.Collection;
import com.xj.spark.Bean.DetailItem;
import com.xj.spark.R;
import com.xj.spark.utils.MyOkhttp;
import com.xj.spark.utils.UI;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class DetailsActivity extends AppCompatActivity {
    private ExpandableListView mListView;
    private ImageView bigImage;
    private TextView nameText;
    private String bigUrl;
    private String name;
    private String proId;
    private CoordinatorLayout snackLayout;
    private FinalDb db;
    /**
     * Set from the Intent; it decides whether the collect menu is inflated at all.
     */
    private boolean IsCollection;

    private MyExpandableAdapter myAdapter;
    private List<String> groupList;
    private List<List<DetailItem>> childList;
    private List<DetailItem> detailList;
    private DetailItem detailItem=null;

    private String DetailsAPI;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        initView();
        initAppBar();


    }
    private void initView(){
        // Created before any menu action can run, since the collect handler queries it.
        db=FinalDb.create(this);
       Intent intent=this.getIntent();
        snackLayout=(CoordinatorLayout)findViewById(R.id.snack_layout);
        bigImage=(ImageView)findViewById(R.id.imageView);
        nameText=(TextView)findViewById(R.id.name_text);
        mListView=(ExpandableListView)findViewById(R.id.details_view);

        bigUrl=intent.getStringExtra("BigPic");
        name=intent.getStringExtra("Name");
        proId=intent.getStringExtra("Id");
        // Defaults to false, so a caller that sends no flag gets no collect menu.
        IsCollection=intent.getBooleanExtra("IsCollection",false);

        nameText.setText(name);
        TextPaint tn = nameText.getPaint();
        tn.setFakeBoldText(true);//加粗

        Glide.with(this).load(bigUrl).into(bigImage);

        // The product id from the Intent is the only varying part of the request; the fetch starts
        // here, before initAppBar runs.
        DetailsAPI="http://lib3.wap.zol.com.cn/index.php?c=Iphone_37o_ProParam&proId="+proId;
        new GetDetailsData().execute(DetailsAPI);

    }

    public void initAppBar(){
        Toolbar toolbar=(Toolbar) findViewById(R.id.toolbars);
        if(toolbar!=null){
            setSupportActionBar(toolbar);
        }
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("产品详情");
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            this.finish();//不加的话不能点回退返回上一层

            return true;
        }
        //点击收藏，未收藏过的产品保存到数据库
        if(item.getItemId()==R.id.action_colletion){
            //转义名称中的双引号
            List<Collection> list=db.findAllByWhere(Collection.class, " name=\""+String.valueOf(name).replace("\"","\"\"")+"\"");
            // Lookup is by name only, with each quote doubled so a name like 5" TV is matched as
            // "5"" TV"; an empty result means it is not saved yet.
            if(list.isEmpty()){
                Collection col=new Collection();
                col.setName(name);
                col.setUrl(bigUrl);
                col.setProId(proId);
                // Reached only when no entry with this name exists, so repeated taps do not store
                // duplicates.
                db.save(col);
                UI.showSnack(snackLayout,"收藏成功");
            }else{
                UI.showSnack(snackLayout,"该产品已收藏");
            }
        }
        // After the collect branch, control still falls through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    //加载menu到toolbar中
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //判断isCollection是否为真，为真时蒋设置菜单menu,为假时不显示
        if(IsCollection){
            // Without the flag the menu stays empty, so the collect branch in
            // onOptionsItemSelected cannot be reached.
            getMenuInflater().inflate(R.menu.detail_menu,menu);
        }
        return true;//必须要写才会出现，否则不显示
    }

    /**
     * Downloads the parameter JSON off the main thread and builds the expandable list on the main
     * thread once it returns.
     */
    private class GetDetailsData extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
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
            // An empty or null result skips parsing, leaving the list without an adapter.
            if (!TextUtils.isEmpty(result)) {
                try {
                    // Rebuilt on each result; the expected JSON is an array of groups, each with a
                    // name and a paramArr of name/value objects.
                    groupList=new ArrayList<String>();
                    childList=new ArrayList<List<DetailItem>>();
                    JSONArray jsonArray=JSON.parseArray(result);
                    if(jsonArray!=null && jsonArray.size()>0){
                        for(int i=0;i<jsonArray.size();i++){
                            JSONObject json=jsonArray.getJSONObject(i);
                            // A fresh child list is made for every group, even when paramArr is
                            // missing or empty, so childList index i always matches groupList
                            // index i.
                            detailList=new ArrayList<DetailItem>();
                            groupList.add(json.getString("name"));
                            System.out.println(i+"参数.."+json.getString("name"));
                            JSONArray detailArr=json.getJSONArray("paramArr");
                            if(detailArr!=null && detailArr.size()>0){
                                for(int j=0;j<detailArr.size();j++){
                                    JSONObject detailJson=detailArr.getJSONObject(j);
                                    detailItem=new DetailItem();
                                    detailItem.setName(detailJson.getString("name"));
                                    detailItem.setValue(detailJson.getString("value"));

                                    detailList.add(detailItem);
                                    System.out.println("是这个大小吗..."+detailItem.getName());
                                }
                            }
                            childList.add(detailList);
                        }

                    }

                    // Created only after both lists are complete; an empty array gives an adapter
                    // with no groups.
                    myAdapter=new MyExpandableAdapter(DetailsActivity.this,groupList,childList);

                    mListView.setAdapter(myAdapter);


                    // Expands each group so all parameters are visible without tapping; the group
                    // indicator is then hidden.
                    for(int j=0;j<myAdapter.getGroupCount();j++)
                        mListView.expandGroup(j);
                    mListView.setGroupIndicator(null);
                }catch (Exception e){
                    e.printStackTrace();
                    System.out.println("bug....."+e.toString());
                }

            }

        }
    }
}
