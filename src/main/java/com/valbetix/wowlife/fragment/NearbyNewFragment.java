/*
 * Hosts the nearby screen: a title, a map link, a RadioGroup of tabs and a ViewPager. The pager's
 * pages come from a string array handed to NearbyPagePagerAdapter. Tab checks go to a
 * NearbyTabCheckListener and page swipes to a NearbyPageChangeListener, each given this fragment.
 * The map link opens MapNearbyNewActivity. Resume and pause report page start and end to Umeng
 * analytics.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valbetix.wowlife.activity.MapNearbyNewActivity;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.adapter.NearbyPagePagerAdapter;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 最上面是个tab， 下面是要显示的内容。
 */
public class NearbyNewFragment extends Fragment implements OnClickListener, ActivityBase {

    RadioGroup         tabGroup;
    ViewPager          viewPager;
    private Activity   activity;
    private NearbyPagePagerAdapter pagerAdapter;
    /**
     * Radio button ids in tab order. Index 2 is item_all, the same index as the page opened by
     * default in onCreateView.
     */
    static final  int[] tabIds = new int[] { R.id.item_food, R.id.item_bar, R.id.item_all, R.id.item_event, R.id.item_fun };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View		  root			= inflater.inflate(R.layout.fragment_nearby_new, null);

        TextView textView = (TextView) root.findViewById(R.id.tv_title);
        // A custom title from AppUtils takes precedence; without one, the localized nearby string
        // is shown.
        if (AppUtils.hasCustomTitle()) {
            String title = AppUtils.getCustomTitle();
            textView.setText(title);
        } else {
            String nearby = getResources().getString(R.string.nearby);
            textView.setText(nearby);
        }

        TextView tv_map = (TextView)root.findViewById(R.id.tv_map);
        tv_map.setOnClickListener(this);

        tabGroup = (RadioGroup) root.findViewById(R.id.radioGroup);


        tabGroup.setOnCheckedChangeListener(new NearbyTabCheckListener(this));

        viewPager = (ViewPager)root.findViewById(R.id.viewpager);

        // The adapter is created once per fragment instance and reused when the view is rebuilt,
        // rather than replaced on every onCreateView.
        if (pagerAdapter == null) {
            String[] classes = getResources().getStringArray(R.array.tabs_nearby);
            pagerAdapter = new NearbyPagePagerAdapter(getChildFragmentManager(), classes);
        }
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new NearbyPageChangeListener(this));

        // Called after the page-change listener is installed. Moving from the pager's initial page
        // 0 to page 2 therefore reaches that listener as a page selection.
        viewPager.setCurrentItem(2); //默认显示全部
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("NearbyNewFragment");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("NearbyNewFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Only the map link is registered with this listener; any other id falls through and does
     * nothing. The bundle attached to the intent carries no values.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_map:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                intent.setClass(activity, MapNearbyNewActivity.class);
                startActivity(intent);
                break;
        }
    }
}
