/*
 * Keeps GuideActivity's foreground image and page dots in step with its ViewPager. While a page
 * scrolls, its img_fg view moves sideways by part of the drag. When a page is selected, the dot at
 * that index turns white and every other dot turns gray.
 */
package com.valbetix.wowlife.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valbetix.wowlife.activity.R;

class GuidePageChangeListener
    implements ViewPager.OnPageChangeListener {

    final GuideActivity activity;

    GuidePageChangeListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * For example, a positionOffsetPixels of 400 becomes 400 >> 2 = 100 pixels of horizontal
     * scroll; a 3-pixel drag becomes 0.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // shift the foreground image by a quarter of the page offset
        activity.pageViews.get(position).findViewById(R.id.img_fg).scrollTo(positionOffsetPixels >> 2, 0);
    }

    @Override
    public void onPageSelected(int position)
    {
        int dotCount = activity.dotsLayout.getChildCount();
        for(int j = 0; j < dotCount; j++)
        {
            // Every child of dotsLayout must be an ImageView for this cast; if position is past
            // the last dot, no dot is lit.
            ImageView imageview = (ImageView)activity.dotsLayout.getChildAt(j);
            if(j == position)
                imageview.setImageResource(R.drawable.shape_dot_white);
            else
                imageview.setImageResource(R.drawable.shape_dot_gray);
        }

    }
}
