/*
 * Checks ShareActivity as a grid of platform cells. Which cells show depends on whether the WeChat
 * package is installed. Tapping a cell shares through that platform and reports to
 * item/share-notify, which StubServer.notified reads back as kind, id and platform. The first test
 * reaches the sheet from a detail screen; the second builds it directly with share_type 2 for a
 * topic and 1 for an invitation. tapCell finds a cell by its label among the laid-out children and
 * clicks it.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.valbetix.wowlife.AppRun;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The share sheet (ShareActivity): the platforms, a share through one, and item/share-notify. */
@RunWith(RobolectricTestRunner.class)
public class ShareSheetTest {

	@Test
	public void detailShareGoesThroughQqAndTheServerRecordsIt() {
		AppRun.start();
		MerchantDetailsActivity detail = Robolectric.buildActivity(MerchantDetailsActivity.class,
				new Intent().putExtra("item_id", "101").putExtra("title", "城市之光：当代艺术展")).setup().get();
		// Waits for the detail data to load before the share button is tapped.
		assertTrue(AppRun.runUntil(() -> detail.detailData != null, 5000));
		detail.findViewById(R.id.btn_share).performClick();
		ShareActivity sheet = AppRun.follow(detail, ShareActivity.class, 3000);
		List<String> texts = AppRun.visibleTexts(sheet);
		assertTrue(texts.containsAll(Arrays.asList("新浪微博", "QQ", "邮件", "短信")));
		// Without the WeChat package installed its cells are absent.
		assertFalse(texts.contains("微信好友"));
		tapCell(sheet, "QQ");
		assertTrue(AppRun.runUntil(() -> "item 101 qq".equals(StubServer.notified("item/share-notify")), 5000));
		assertTrue(sheet.isFinishing());
	}

	/** With WeChat installed its two cells show; a topic and an invitation are told the server by their kind. */
	@Test
	public void weChatCellsShowWhenInstalledAndEachKindIsRecorded() {
		AppRun.start();
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		// Installing a package under WeChat's name in the shadow package manager is what makes its
		// cells appear.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		HashMap<String, String> topic = new HashMap<String, String>();
		topic.put("title", "艺术季");
		topic.put("share_url", "http://www.service.example/topic/3");
		topic.put("topic_id", "3");
		ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class,
				new Intent().putExtra("share_type", 2).putExtra("share", topic)).setup().get();
		// With it installed, the friends cell is second and the grid holds 6 cells.
		assertEquals("微信好友", ((android.widget.TextView) grid(sheet).getChildAt(1).findViewById(R.id.item_name)).getText());
		assertEquals(6, grid(sheet).getCount());
		tapCell(sheet, "微信朋友圈");
		assertTrue(AppRun.runUntil(() -> "topic 3 weixin_circle".equals(StubServer.notified("item/share-notify")), 5000));

		ShareActivity invite = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("share_type", 1)).setup().get();
		tapCell(invite, "邮件");
		assertEquals("mailto:", shadowOf(invite).getNextStartedActivity().getDataString());
		// An invitation carries no id, hence the two spaces between kind and platform.
		assertTrue(AppRun.runUntil(() -> "invate_friend  email".equals(StubServer.notified("item/share-notify")), 5000));
		tapCell(invite, "新浪微博");
		Intent weibo = shadowOf(invite).getNextStartedActivity();
		assertEquals(SinaShareEditActivity.class.getName(), weibo.getComponent().getClassName());
		// Weibo goes through SinaShareEditActivity, which receives the same share type.
		assertEquals(1, weibo.getIntExtra("share_type", -1));
	}

	private static GridView grid(ShareActivity sheet) {
		return (GridView) sheet.findViewById(R.id.gridview_share);
	}

	private static void tapCell(ShareActivity sheet, String name) {
		GridView grid = grid(sheet);
		// Only laid-out children are searched, so the label must be on screen; the index is passed
		// as both position and id.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (name.equals(((android.widget.TextView) grid.getChildAt(i).findViewById(R.id.item_name)).getText().toString())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no cell " + name);
	}
}
