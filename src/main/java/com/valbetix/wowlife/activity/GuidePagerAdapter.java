/*
 * Serves GuideActivity's prebuilt pageViews list to a ViewPager without creating any views.
 * instantiateItem adds the stored view at that position to the container and returns the view
 * itself as the page key. destroyItem removes that view, and isViewFromObject matches by identity.
 * The page count follows pageViews.size().
 */
package com.valbetix.wowlife.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class GuidePagerAdapter extends PagerAdapter {

    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        return activity.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj)
    {
        return view == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView(activity.pageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = activity.pageViews.get(position);
        container.addView(view);
        return view;
    }
}
