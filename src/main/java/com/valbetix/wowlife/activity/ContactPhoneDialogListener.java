/*
 * Dials the number the user picked from a list dialog. The dialog's item index selects from the
 * same array that filled the list, and ACTION_DIAL is started from the owning contact listener's
 * activity. This opens the dialer with the number filled in and does not place the call.
 */
package com.valbetix.wowlife.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 单击有多个电话的dialog列表监听
 * 
 * **/
class ContactPhoneDialogListener implements DialogInterface.OnClickListener {

	final MerchantContactClickListener contactClickListener;
	private final String[] phoneNumbers;
	ContactPhoneDialogListener(MerchantContactClickListener listener, String[] numbers){
		contactClickListener = listener;
		phoneNumbers = numbers;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumbers[which]));
    	contactClickListener.merchantOthersActivity.startActivity(intent);
	}
}
