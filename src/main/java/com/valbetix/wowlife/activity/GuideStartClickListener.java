/*
 * Ends the guide. A tap saves "guide" = true in the private "WOW Life" preferences, opens
 * LogoActivity and finishes GuideActivity, so Back does not return to the guide.
 */
package com.valbetix.wowlife.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

class GuideStartClickListener
    implements View.OnClickListener {

    final GuideActivity activity;

    GuideStartClickListener(GuideActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.getSharedPreferences("WOW Life", Context.MODE_PRIVATE).edit().putBoolean("guide", true).commit();
        Intent intent = new Intent();
        intent.setClass(activity, LogoActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
