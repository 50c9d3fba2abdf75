/*
 * Acts on a tapped contact entry according to its type. "tel" opens the dialer, and offers a list
 * dialog first when the value holds several comma-separated numbers. "url" opens the value with
 * ACTION_VIEW. Any other type does nothing.
 */
package com.valbetix.wowlife.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valbetix.wowlife.application.MyApplication;

/**
 * 联系方式点击监听类
 * 
 * **/
class MerchantContactClickListener implements View.OnClickListener {
	final MerchantOthersActivity merchantOthersActivity;
	private final String type;
	private final String value;
	MerchantContactClickListener(MerchantOthersActivity activity, String typeName, String contactValue){
		merchantOthersActivity = activity;
		type = typeName;
		value = contactValue;
	}

	@Override
	public void onClick(View v) {
		if(type.equals("tel")){
			// indexOf > 0 requires a comma after the first character, so a value such as ",123"
			// falls to the single-number branch and is dialled as written.
			if(value.indexOf(",") > 0){	//存在多个电话
				final String[] phones = value.split(",");	//Dialog中显示的电话
				
				if(phones != null && phones.length > 0){
					AlertDialog.Builder builder = new AlertDialog.Builder(merchantOthersActivity);
					builder.setTitle(MyApplication.getContext().getResources().getString(R.string.title_select_phone));
					// ContactPhoneDialogListener gets the same array the dialog lists, so the
					// tapped index picks the matching number.
					builder.setItems(phones, new ContactPhoneDialogListener(this, phones));
					AlertDialog ad = builder.create();
					ad.show();
				}
			}
			else{	//只有一个电话
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + value));
		    	merchantOthersActivity.startActivity(intent);
			}
		}
		else if(type.equals("url")){	//显示链接
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(value));
			merchantOthersActivity.startActivity(intent);
		}
	}

}
