/*
 * Renders a merchant's weekly opening hours. The intent supplies a list of lists under
 * "merchant_hours_detail". Each entry i becomes one row: weekday name i from the week_day array,
 * beside that entry's strings joined by commas. A missing or empty list is replaced by one blank
 * entry per weekday. The close button and the back key set RESULT_OK and finish with a fade-in /
 * slide-out-bottom transition; tapping a row finishes with the same transition but sets no result.
 */
package com.valbetix.wowlife.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbetix.wowlife.common.ActivityBase;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 营业中详细时间
 */
public class MerchantHoursDetailActivity extends FragmentActivity implements
		OnClickListener, ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushAgent.getInstance(this).onAppStart();
		setContentView(R.layout.activity_merchant_hours_detail);
		// Unchecked cast of the serialized extra; entry index i must line up with index i of the
		// week_day array.
		ArrayList<ArrayList<String>> merchantHours = (ArrayList<ArrayList<String>>) getIntent()
				.getExtras().getSerializable("merchant_hours_detail");
		String[] weekDays = getResources().getStringArray(R.array.week_day);
		LinearLayout hoursLayout = (LinearLayout) findViewById(R.id.layout_hours);

		// 如果获取的hours信息为空
		if (merchantHours == null || merchantHours.size() <= 0) {
			// 需要自己构造每天一个空的对象
			merchantHours = new ArrayList<ArrayList<String>>();
			// Builds one list per weekday holding a single empty string, so each row shows its
			// weekday with blank hours.
			for (int i = 0; i < weekDays.length; i++) {
				ArrayList<String> child = new ArrayList<String>();
				child.add("");
				merchantHours.add(child);
			}
		}

		if (merchantHours != null) {
			int size = merchantHours.size();
			for (int i = 0; i < size; i++) {
				View view = View.inflate(MerchantHoursDetailActivity.this,
						R.layout.layout_item_hour, null);
				TextView weekDayView = (TextView) view
						.findViewById(R.id.item_weekday);
				// Rows are labelled by position, so the hours list must have no more entries than
				// week_day has names.
				weekDayView.setText(weekDays[i]);
				TextView hourView = (TextView) view
						.findViewById(R.id.item_hours);
				ArrayList<String> merchantHour = merchantHours.get(i);
				int hourSize = merchantHour.size();
				StringBuffer sBuffer = new StringBuffer();
				// Joins the strings without a trailing comma: ["09:00-12:00", "14:00-18:00"] gives
				// "09:00-12:00,14:00-18:00", and [""] gives an empty line.
				for (int j = 0; j < hourSize; j++) {
					String hour = merchantHour.get(j);
					if (j != hourSize - 1) {
						sBuffer.append(hour + ",");
					} else {
						sBuffer.append(hour);
					}
				}
				hourView.setText(sBuffer.toString());
				// A row tap closes without setResult, unlike the close button and back key, so the
				// caller receives the default result.
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						// Called right after finish so that this exit animation replaces the
						// default one.
						overridePendingTransition(android.R.anim.fade_in,
								R.anim.anim_out_from_bottom);
					}
				});
				hoursLayout.addView(view);
			}
		}

		ImageButton closeButton = (ImageButton) findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// The close button and the back key both report RESULT_OK before closing.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_from_bottom);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_from_bottom);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
