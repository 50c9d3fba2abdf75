/*
 * Opens the screen for a tapped plate in KindsOfDiscoveryFragment. A plate with no sub-plates goes
 * straight to PopMerchantListActivity, and a plate with sub-plates goes to PopPlateActivity along
 * with that list. Afterwards the tapped row's item_tag view is asked to lay out again.
 */
package com.valbetix.wowlife.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valbetix.wowlife.activity.PopMerchantListActivity;
import com.valbetix.wowlife.activity.PopPlateActivity;
import com.valbetix.wowlife.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

class PlateItemClickListener implements AdapterView.OnItemClickListener {
    final KindsOfDiscoveryFragment kindsFragment;

    PlateItemClickListener(KindsOfDiscoveryFragment kindsFragment) {
        this.kindsFragment = kindsFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position indexes items directly, with no offset, so row 0 is plate 0.
        HashMap<String, Object> plate = this.kindsFragment.items
                .get(position);
        String plateName = (String) plate.get("plate");
        ArrayList<String> subPlatesList = (ArrayList<String>) plate
                .get("arraylist_sub_plates");

        // Each plate map must hold arraylist_sub_plates. An empty list skips the sub-plate screen.
        if (subPlatesList.size() == 0) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The merchant list receives index 4, with the plate name as both title and plate.
            bundle.putInt("index", 4);
            bundle.putString("title", plateName);

            bundle.putString("plate", plateName);
            intent.putExtras(bundle);
            intent.setClass(this.kindsFragment.activity,
                    PopMerchantListActivity.class);
            this.kindsFragment.startActivity(intent);
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("plate", plateName);
            // The sub-plate names are passed on unchanged, under the same key they had in the
            // plate map.
            bundle.putStringArrayList("arraylist_sub_plates",
                    subPlatesList);
            intent.putExtras(bundle);
            intent.setClass(this.kindsFragment.activity, PopPlateActivity.class);
            this.kindsFragment.startActivity(intent);
        }
        // get the navigation textView
        TextView navigation = (TextView) view.findViewById(R.id.item_tag);
        // Use the method to recalculate the space
        navigation.requestLayout();
    }
}
