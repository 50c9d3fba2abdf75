/*
 * Drives the Weibo share editor end to end under Robolectric. A share sheet built from item extras
 * opens the editor, and the test checks its prefilled text and its remaining-character counter. An
 * "@" pick then goes through the friend search screen, and its result is fed back to the editor by
 * hand. Two publish taps follow: the first authorizes and the second notifies the stub server. The
 * second test builds the editor directly to check the 140-character cap, the refusal of empty text
 * and where the cursor lands after a long title is cut.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Weibo share (SinaShareEditActivity): prefilled text, the counter, "@" a Weibo friend, publish. */
@RunWith(RobolectricTestRunner.class)
public class SinaShareEditTest {

	@Test
	public void weiboCellOpensTheEditorWhichAddsAFriendAndPublishes() {
		AppRun.start();
		UserSession.getInstance().setMemberToken("seed-token-11");
		SinaShareEditActivity editor = fromSheet();
		// The prefill is "#分享#" (4 chars) plus the 10-char title, "~" and the 35-char URL, 50
		// characters in all, which is why the counter below reads 140 - 50 = 90.
		assertEquals("#分享#城市之光：当代艺术展~http://www.service.example/item/101", text(editor));
		assertEquals("还可输入90字", ((TextView) editor.findViewById(R.id.tv_words)).getText().toString());

		editor.findViewById(R.id.btn_at).performClick();
		// The request intent is captured before following into the friend screen so that
		// receiveResult below can answer the editor's pending request, since the result is handed
		// back explicitly here rather than by the framework.
		Intent pick = shadowOf(editor).peekNextStartedActivityForResult().intent;
		SearchFriendsResultActivity friends = AppRun.follow(editor, SearchFriendsResultActivity.class, 3000);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(friends).contains("周周"), 5000));
		ListView list = (ListView) friends.findViewById(R.id.listview);
		// Position 1 is the row expected to be 周周 once the search list has shown that name; the
		// tap finishes the friend screen with its result.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(friends.isFinishing());
		shadowOf(editor).receiveResult(pick, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
		// The pick appends "@周周\t", four more characters, so the counter drops from 90 to 86.
		assertTrue(text(editor).endsWith("~http://www.service.example/item/101@周周\t"));
		assertEquals("还可输入86字", ((TextView) editor.findViewById(R.id.tv_words)).getText().toString());

		editor.findViewById(R.id.tv_publish).performClick(); // first signs in to Weibo
		// The first tap only authorizes and shows a toast; the share is sent by the second tap,
		// whose notify record reads "item 101 sina", after which the editor closes.
		assertTrue(AppRun.runUntil(() -> "授权成功，请点击发布".equals(ShadowToast.getTextOfLatestToast()), 3000));
		editor.findViewById(R.id.tv_publish).performClick();
		assertTrue(AppRun.runUntil(() -> "item 101 sina".equals(StubServer.notified("item/share-notify")), 5000));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
	}

	/** At most 140 characters; an empty text is not published. */
	@Test
	public void theTextIsCappedAndAnEmptyOneIsRefused() {
		AppRun.start();
		SinaShareEditActivity editor = Robolectric.buildActivity(SinaShareEditActivity.class,
				new Intent().putExtra("share_type", 1)).setup().get();
		EditText edit = (EditText) editor.findViewById(R.id.edittext_sina_share);
		// 150 characters are set but the field keeps only 140, so the counter reaches 0.
		edit.setText(new String(new char[150]).replace('\0', '字'));
		assertEquals(140, edit.length());
		assertEquals("还可输入0字", ((TextView) editor.findViewById(R.id.tv_words)).getText().toString());
		edit.setText("");
		// Publishing empty text only shows a toast; the editor stays open and nothing is sent.
		editor.findViewById(R.id.tv_publish).performClick();
		assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		// A long item title: the prefill is cut to 140, the cursor at its end.
		SinaShareEditActivity longer = Robolectric.buildActivity(SinaShareEditActivity.class, new Intent().putExtra("share_type", 0)
				.putExtra("title", new String(new char[150]).replace('\0', '展')).putExtra("share_url", "http://www.service.example/item/1"))
				.setup().get();
		// The 150-character title pushes the prefill over the cap, so the text is cut to 140 and a
		// selection end of 140 shows the cursor sits at the end of the cut text.
		assertEquals(140, ((EditText) longer.findViewById(R.id.edittext_sina_share)).getSelectionEnd());
	}

	/**
	 * Builds the share sheet with item 101's extras, taps its first grid cell and returns the
	 * editor activity that this tap starts.
	 */
	private static SinaShareEditActivity fromSheet() {
		Intent intent = new Intent().putExtra("share_type", 0).putExtra("title", "城市之光：当代艺术展").putExtra("item_id", "101")
				.putExtra("share_url", "http://www.service.example/item/101").putExtra("content", "今年最值得一看的群展。")
				.putExtra("image", "http://files.example/files/item/101.jpg");
		ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		GridView grid = (GridView) sheet.findViewById(R.id.gridview_share);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		return AppRun.follow(sheet, SinaShareEditActivity.class, 3000);
	}

	/**
	 * Reads the editor's current text as a plain string.
	 */
	private static String text(Activity editor) {
		return ((EditText) editor.findViewById(R.id.edittext_sina_share)).getText().toString();
	}
}
