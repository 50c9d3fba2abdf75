/*
 * Builds a fragment whose entire view is one centred ImageView showing the launcher icon, created
 * in code rather than inflated from a layout.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbetix.wowlife.activity.R;

public class MyTestFragment extends Fragment {

    /**
     * Set in onAttach. onCreateView relies on it being non-null, which holds because Android
     * attaches a fragment before creating its view.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.ic_launcher);

        return imageView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }
}
