package com.valbetix.wowlife.fragment;

import com.b.a.d.c;
import com.b.a.e.a.d;
import com.b.a.e.e;
import com.valbetix.wowlife.util.AppUtils;

/**
 * Loads the plate list; on success it replaces the fragment's plates and refreshes the adapter.
 */
class PlateHttpCallback extends d<String> {
    final KindsOfDiscoveryFragment discoveryFragment;

    PlateHttpCallback(KindsOfDiscoveryFragment discoveryFragment) {
        this.discoveryFragment = discoveryFragment;
    }

    @Override
    public void a(c error, String msg) {
        AppUtils.log("httpRequest_find_plate onFailure()------>httpException:" + error);
        AppUtils.log("httpRequest_find_plate onFailure()------>msg:" + msg);
        // The loading indicator is hidden on both failure and success so it never stays up after
        // the request ends.
        AppUtils.hideLoading();
    }

    @Override
    public void a(e<String> responseInfo) {
        AppUtils.logResponse(responseInfo);
        String json = (String) responseInfo.a;
        AppUtils.log("httpRequest_find_tag onSuccess()------>:" + json);
        // The whole plates list is replaced rather than appended, so row positions always match
        // the latest response.
        this.discoveryFragment.plates = this.discoveryFragment.parsePlates(json);
        this.discoveryFragment.adapter.notifyDataSetChanged();
        AppUtils.hideLoading();
    }

    @Override
    public void a(long totalSize, long currentSize, boolean deletable) {
        super.a(totalSize, currentSize, deletable);
    }

    @Override
    public void d() {
        super.d();
    }
}
