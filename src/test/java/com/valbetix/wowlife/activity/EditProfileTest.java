/*
 * Follows the profile edit flow under Robolectric. The first test starts the app with a token
 * saved in preferences and goes to the profile tab. It picks a gallery image, crops it, and checks
 * the upload on the server, then renames the member and returns to see both changes. The second
 * test builds EditProfileActivity directly and checks that the camera and crop intents carry a
 * fileprovider content URI. Activity results are delivered by hand through
 * shadowOf(...).receiveResult, since Robolectric starts no real gallery, camera or crop screen.
 */
package com.valbetix.wowlife.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTabHost;
import android.widget.EditText;
import android.widget.ImageView;

import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Edit profile: the avatar from the gallery or the camera, and the nickname; the profile shows them after. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

	@Test
	public void galleryAvatarIsCroppedShownUploadedAndTheProfileShowsIt() {
		UserSession.getInstance().clear();
		// The token goes into the "WOW Life" preferences rather than the session, so the app has
		// to sign in from storage during AppRun.start().
		RuntimeEnvironment.getApplication().getSharedPreferences("WOW Life", 0).edit().putString("member_token", "seed-token-1312").commit();
		MainTabActivity main = AppRun.start();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		assertTrue(AppRun.runUntil(() -> AppRun.visibleTexts(main).contains("韩梅"), 5000));
		main.findViewById(R.id.user_avatar).performClick();
		EditProfileActivity edit = AppRun.follow(main, EditProfileActivity.class, 3000);

		edit.findViewById(R.id.layout_change_head).performClick();
		// Item 1 of the avatar dialog picks from the gallery. Item 0, used in the second test,
		// opens the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop is asked for the same content URI the gallery returned.
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("content://media/external/images/media/7", crop.getDataString());
		Bitmap cropped = Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The cropped bitmap is shown as the very same object, 180 by 180.
		assertSame(cropped, ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.my_head)).getDrawable()).getBitmap());
		// The upload gives the session an avatar URL that contains /avatar/1312-. The profile
		// endpoint then returns that URL.
		assertTrue(AppRun.runUntil(() -> UserSession.getInstance().getAvatarUrl().contains("/avatar/1312-"), 5000));
		assertTrue(AppRun.post("member/profile", "member_token=seed-token-1312").contains(UserSession.getInstance().getAvatarUrl()));

		edit.findViewById(R.id.layout_change_name).performClick();
		EditNicknameActivity nickname = AppRun.follow(edit, EditNicknameActivity.class, 3000);
		EditText name = (EditText) nickname.findViewById(R.id.edittext_nickname);
		assertEquals("韩梅", name.getText().toString());
		nickname.findViewById(R.id.btn_clear).performClick();
		assertEquals("", name.getText().toString());
		// Clearing empties the name and hides the clear button.
		assertFalse(nickname.findViewById(R.id.btn_clear).isShown());
		nickname.findViewById(R.id.tv_save).performClick();
		// An empty nickname is refused with the toast_nickname message and the screen stays open.
		assertEquals(nickname.getString(R.string.toast_nickname), ShadowToast.getTextOfLatestToast());
		name.setText("韩梅梅");
		nickname.findViewById(R.id.tv_save).performClick();
		assertTrue(AppRun.runUntil(nickname::isFinishing, 5000));
		assertTrue(AppRun.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 1000));
		assertTrue(AppRun.post("member/profile", "member_token=seed-token-1312").contains("韩梅梅"));

		edit.findViewById(R.id.btn_back).performClick();
		// Robolectric does not route the result back itself, so main gets it by hand, and it
		// reloads the profile.
		shadowOf(main).receiveResult(edit.getIntent(), Activity.RESULT_CANCELED, null);
		ImageView avatar = (ImageView) main.findViewById(R.id.user_avatar);
		// A width of 180 shows that main loaded the uploaded crop, not an older avatar.
		assertTrue(AppRun.runUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 180, 5000));
		assertTrue(AppRun.visibleTexts(main).contains("韩梅梅"));
	}

	@Test
	public void theCameraAndItsCropAreHandedAContentUri() throws Exception {
		AppRun.server();
		UserSession.getInstance().clear();
		UserSession.getInstance().setMemberToken("seed-token-1312");
		AppRun.sameStorage();
		EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		edit.findViewById(R.id.layout_change_head).performClick();
		// Item 0 chooses the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// EXTRA_OUTPUT is a content URI under the app's fileprovider authority, not a file path.
		assertEquals("content://com.valbetix.wowlife.activity.fileprovider/wowlife/wowlife_head.0", photo.toString());
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
		// The crop reads the photo through the same URI and is granted read permission on it.
		assertEquals(photo, crop.getData());
		assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent()); // a crop that hands back no bitmap
		// A crop result without a bitmap leaves the screen open.
		assertFalse(edit.isFinishing());
	}
}
