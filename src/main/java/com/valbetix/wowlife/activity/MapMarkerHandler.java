/*
 * Handles a marker sent in a Message. When the marker's integer tag is not -1 and it is not the
 * current selection, the old selection goes back to the red icon and the new marker turns blue and
 * becomes mapActivity.selectedMarker. The activity is then told which key was chosen.
 */
package com.valbetix.wowlife.activity;

import android.os.Handler;
import android.os.Message;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;

class MapMarkerHandler extends Handler {
	final MapNearbyNewActivity mapActivity;

	MapMarkerHandler(MapNearbyNewActivity activity){
		mapActivity = activity;
	}
	@Override
    public void handleMessage(Message msg){
		Marker marker = (Marker) msg.obj;
		// getObject() must hold an Integer, and a marker tagged -1 is never selected.
		int key = (Integer) marker.getObject();
		if(key != -1 && marker != mapActivity.selectedMarker){	//不是选中的marker
			if(mapActivity.selectedMarker != null){
				mapActivity.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mappage_positionredimage));
			}
			mapActivity.selectedMarker = null;
			mapActivity.selectedMarker = marker;
			marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.mappage_positionblueimage));
			
			MapNearbyNewActivity.handleMarkerSelected(mapActivity, key);
		}
	}
	
	
}
