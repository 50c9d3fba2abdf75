/*
 * Shows a list of zones fetched from the find/zone endpoint. loadZones posts a request whose
 * common parameters travel as headers, with the reply handled by a ZoneFindCallback built on this
 * fragment. parseZones turns a successful JSON reply into Zone objects, replaces the zones list
 * and notifies ZoneAdapter, which reads zones directly. Zones are requested in onCreate and again
 * each time the fragment is shown after being hidden.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.Zone;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.JsonListParser;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZoneOfDiscoveryFragment extends Fragment implements ActivityBase {

    Activity activity;

    private ListView    listView;
    private ZoneAdapter adapter;
    /**
     * Starts empty, so the adapter reports zero rows until a reply is parsed. parseZones replaces
     * this list rather than appending to it.
     */
    private List<Zone>  zones = new ArrayList<Zone>();
    /**
     * Overwritten by getView with the zone of the row being bound, so it holds the last row drawn,
     * not a selection.
     */
    private Zone currentZone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // activity is already set here, because onAttach runs before onCreate, and showLoading
        // needs it.
        loadZones();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ZoonOfDiscoveryFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ZoonOfDiscoveryFragment");
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only becoming visible triggers a reload; hiding just logs.
        if (hidden) {
            AppUtils.log("", "----2 ZoonOfDiscoveryFragment隐藏");

        } else {
            AppUtils.log("", "----2 ZoonOfDiscoveryFragment显示");
            loadZones();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View 		  root			= inflater.inflate(R.layout.fragment_zone_of_discovery, null);
        listView = (ListView)root.findViewById(R.id.listview_zone);
        adapter = new ZoneAdapter();
        listView.setAdapter(adapter);
        return root;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    private void loadZones() {
        AppUtils.showLoading(this.activity);
        // find/zone
        AppUtils.log("------>httpRequest_find_zone()");
        RequestParams params = new RequestParams();
        List<BasicNameValuePair> common_params = AppUtils.getCommonParams();
        // Every common parameter is sent as a request header.
        for (BasicNameValuePair item : common_params) {
            params.addHeader(item.getName(), item.getValue());
        }

        HttpUtils httpClient = new HttpUtils();
        httpClient.send(HttpRequest.HttpMethod.POST,
            "http://mobapi.host.example/api/find/zone",
            params, new ZoneFindCallback(this));
    }

    final void parseZones(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // An error field of 0 marks success. Any other value leaves zones and the list
            // unchanged.
            if(0 == jsonObject.getInt("error")) {
                JSONArray rows = jsonObject.getJSONArray("rows");
                List<Zone> parsed = JsonListParser.parse(rows.toString(), new ZoneListTypeToken(this));
                // A null parse result keeps the previous zones instead of emptying the list.
                if (parsed == null) return;
                zones = parsed;

                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the enclosing fragment's zones list on every call, so replacing that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    class ZoneAdapter extends BaseAdapter {
        final ZoneOfDiscoveryFragment fragment = ZoneOfDiscoveryFragment.this;

        private ZoneAdapter() {}

        @Override
        public int getCount() {
            return zones.size();
        }

        @Override
        public Object getItem(int position) {
            return zones.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        class ZoneViewHolder {
            TextView zoneText;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            currentZone = zones.get(position);

            ZoneViewHolder holder = null;
            // The layout is inflated and its TextView looked up only for a new row. Recycled rows
            // reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.layout_item_zone_of_discovery, null);
                holder = new ZoneViewHolder();

                holder.zoneText = (TextView) convertView.findViewById(R.id.tv_item_zone_discovery);
                convertView.setTag(holder);
            } else {
                holder = (ZoneViewHolder)convertView.getTag();
            }
            holder.zoneText.setText(currentZone.getZone());
            // A fresh listener is attached on every bind, so a recycled row's click carries its
            // current position, not the one it was first built for.
            holder.zoneText.setOnClickListener(new ZoneItemClickListener(this, position));
            return convertView;
        }


    }

}
