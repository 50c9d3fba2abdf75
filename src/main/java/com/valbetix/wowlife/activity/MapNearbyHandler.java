/*
 * Any message sent to this handler, whatever its content, makes the nearby map activity add its
 * markers on the handler's thread.
 */
package com.valbetix.wowlife.activity;

import android.os.Handler;
import android.os.Message;

class MapNearbyHandler extends Handler {

	final MapNearbyNewActivity mapNearbyActivity;

	MapNearbyHandler(MapNearbyNewActivity mapNearbyActivity) {
		this.mapNearbyActivity = mapNearbyActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.mapNearbyActivity.addMarkers();
	}
}
