/*
 * Follows one review from CommentActivity through PublishedActivity and back under Robolectric.
 * The send button stays disabled until text is typed, and a grid tap with the popup's first entry
 * requests a camera capture. The test writes a JPEG to the camera's output file itself before
 * replaying the lifecycle and the result. Selected pictures live in the static SelectedImages
 * fields, which the test resets first and which the publish screen must empty after sending. After
 * the CLEAR_TOP intent is delivered through newIntent, the list must hold the new review once, at
 * the top, with one image.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.melnelor.geo.converter.been.MyComment;

import com.example.choosepic.util.ImageFileUtil;
import com.example.choosepic.util.SelectedImages;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

/** "I want to comment" on CommentActivity: PublishedActivity with a camera photo, then the list shows the review. */
@RunWith(RobolectricTestRunner.class)
public class PublishReviewTest {

	@Test
	public void aReviewWithACameraPhotoShowsOnceInTheList() throws Exception {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1");
		// SelectedImages is static and outlives activities, so leftovers from another test would
		// change the grid and the upload.
		SelectedImages.paths.clear();
		SelectedImages.bitmaps.clear();
		SelectedImages.count = 0;
		AppRun.sameStorage();
		ActivityController<CommentActivity> list = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("item_id", "120")).setup();
		CommentActivity c = list.get();
		assertTrue(AppRun.runUntil(() -> c.comments.size() > 0, 10000));
		// Loading a second page first lets the final size check show that the list comes back as
		// one page of 10 after publishing.
		assertTrue(AppRun.loadsMore(c.listView, 5000));

		c.findViewById(R.id.tv_i_want_comment).performClick();
		ActivityController<PublishedActivity> publish = Robolectric.buildActivity(PublishedActivity.class,
				shadowOf(c).getNextStartedActivity()).setup();
		PublishedActivity p = publish.get();
		TextView send = (TextView) p.findViewById(R.id.activity_selectimg_send);
		assertFalse(send.isEnabled());
		((EditText) p.findViewById(R.id.activity_selectimg_et)).setText("胶片味十足");
		assertTrue(send.isEnabled());
		assertEquals("5", ((TextView) p.findViewById(R.id.activity_selectimg_tv_num)).getText().toString());

		GridView grid = (GridView) p.findViewById(R.id.noScrollgridview);
		// Grid item 0 is the add-picture cell, and identifier 0 in its popup is the camera entry,
		// as the capture action checked next confirms.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(0, 0);
		Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The publishing screen is paused and stopped while the camera would be in front, so the
		// result arrives after a real trip to the background.
		publish.pause().stop();
		Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		shot.eraseColor(0xff3366cc);
		File photo = new File(p.cameraPath); // the file behind the camera's output uri
		// The output uri's last segment equals cameraPath's file name, so the file the test writes
		// is the one the activity will read.
		assertEquals(photo.getName(), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
		try (OutputStream out = new FileOutputStream(photo)) {
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		publish.restart(); // as on the device: onRestart, onStart, the result, then onResume
		shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
		publish.resume();
		// One bitmap plus the add cell makes two grid children.
		assertTrue(AppRun.runUntil(() -> SelectedImages.bitmaps.size() == 1 && grid.getChildCount() == 2, 5000));
		String path = SelectedImages.paths.get(0);
		// The upload copy sits in ImageFileUtil.saveDir under the picked file's base name with a
		// .JPEG suffix, e.g. a path ending in /123.jpg maps to saveDir + 123.JPEG.
		File upload = new File(ImageFileUtil.saveDir + path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')) + ".JPEG");
		assertTrue(upload.length() > 0);

		send.performClick();
		assertTrue(AppRun.runUntil(p::isFinishing, 10000));
		Intent back = shadowOf(p).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(SelectedImages.paths.isEmpty());
		// Sending deletes the upload copy as well as clearing the selection.
		assertFalse(upload.exists());

		// Delivering the returned intent to the existing list activity mirrors CLEAR_TOP bringing
		// it back to the front.
		list.newIntent(back);
		assertTrue(AppRun.runUntil(() -> "胶片味十足".equals(c.comments.get(0).getContent()), 5000));
		// The extra pause lets any second reload finish, so a duplicate from two refreshes would
		// show in the count below.
		AppRun.runUntil(() -> false, 500);
		int shown = 0;
		for (MyComment comment : c.comments) {
			if ("胶片味十足".equals(comment.getContent())) shown++;
		}
		assertEquals(1, shown);
		assertEquals(10, c.comments.size());
		assertEquals(1, c.comments.get(0).getImages().size());
	}
}
