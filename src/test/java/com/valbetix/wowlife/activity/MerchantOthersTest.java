/*
 * Opens merchant info from item 190's detail and checks each row. The phone row offers a picker
 * over the comma-separated numbers and dials the one chosen; the web row opens the venue link; the
 * parking row has no click action; the address row opens the map with the latitude; an item row
 * opens another detail that carries its tags.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.valbetix.wowlife.AppRun;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Merchant info (MerchantOthersActivity), opened from the detail's address. */
@RunWith(RobolectricTestRunner.class)
public class MerchantOthersTest {

	@Test
	public void infoRowsDialBrowseAndTheOtherItemOpens() {
		AppRun.start();
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class,
				new Intent().putExtra("item_id", "190").putExtra("title", "河岸私人收藏展")).setup().get();
		assertTrue(AppRun.runUntil(() -> detail.detailData != null, 5000));
		detail.findViewById(R.id.layout_address_details).performClick();
		MerchantOthersActivity others = AppRun.follow(detail, MerchantOthersActivity.class, 3000);
		// The phone value holds two comma-separated numbers, which the picker below lists
		// separately.
		assertTrue(AppRun.visibleTexts(others).containsAll(Arrays.asList("地址", "滨河路1号", "电话",
				"021-60000190,021-60000191", "停车", "地下车库", "河岸美术馆周末导览", "￥20")));

		ViewGroup rows = (ViewGroup) others.findViewById(R.id.layout_others);
		rows.getChildAt(0).performClick();
		AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Two entries, one per number; choosing item 1 dials the second number.
		assertEquals(2, picker.getListView().getAdapter().getCount());
		shadowOf(picker).clickOnItem(1);
		Intent dial = shadowOf(others).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:021-60000191", dial.getDataString());
		rows.getChildAt(1).performClick();
		assertEquals("http://www.service.example/venue/190", shadowOf(others).getNextStartedActivity().getDataString());
		// performClick returns false when no click listener is set, so this row only shows its
		// text and starts nothing.
		assertFalse(rows.getChildAt(2).performClick());
		assertNull(shadowOf(others).getNextStartedActivity());

		others.findViewById(R.id.layout_address).performClick();
		// The address row passes the merchant's latitude, 31.2, under the "map_lattitude" key.
		assertEquals(31.2, shadowOf(others).getNextStartedActivity().getDoubleExtra("map_lattitude", 0), 1e-9);
		((ViewGroup) others.findViewById(R.id.layout_current_merchant_other_item_rows)).getChildAt(0).performClick();
		MerchantDetailsActivity other = AppRun.follow(others, MerchantDetailsActivity.class, 3000);
		// The other item's detail receives its own tag through the help_tags extra.
		assertEquals("导览", other.getIntent().getStringExtra("help_tags"));
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(other).contains("河岸美术馆周末导览"), 5000));
	}
}
