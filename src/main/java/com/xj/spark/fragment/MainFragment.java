/*
 * Builds the home screen. It sets the action bar title, creates one MainChildFragment for each
 * TITLES/URLS pair, and shows those pages in a ViewPager whose tabs TabLayout creates from the
 * page titles.
 */
package com.xj.spark.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.xj.spark.R;
import com.xj.spark.activity.BaseActivity;
import com.xj.spark.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: one tab per news channel in Constants, each a MainChildFragment.
 */
public class MainFragment extends BaseFragment {

    /**
     * TITLES and URLS are parallel: entry i of each array forms one tab, so both arrays must keep
     * the same length and order.
     */
    private static final String[] TITLES = {"iPhone", "平板", "DIY", "报价", "数码", "超人", "摄像头", "家电", "电视", "新闻"};
    private static final String[] URLS = {Constants.iPhone, Constants.Flat, Constants.DIY, Constants.Quotation,
            Constants.Camera, Constants.Super, Constants.Vidicon, Constants.Household, Constants.Television, Constants.News};

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // This cast throws ClassCastException unless the hosting activity extends BaseActivity.
        BaseActivity context = (BaseActivity) getActivity();
        if (context.getSupportActionBar() != null) {
            context.getSupportActionBar().setTitle("首页");
        }
        final List<MainChildFragment> fragments = new ArrayList<>();
        // The loop runs to TITLES.length, so a shorter URLS array would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < TITLES.length; i++) {
            fragments.add(MainChildFragment.newInstance(TITLES[i], URLS[i]));
        }
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        // getItem returns the instances built above rather than creating new ones.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            // setupWithViewPager reads these page titles to label the tabs.
            @Override
            public CharSequence getPageTitle(int position) {
                return fragments.get(position).getTitle();
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
