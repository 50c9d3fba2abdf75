package com.example.choosepic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.choosepic.util.ImageFileUtil;
import com.example.choosepic.util.SelectedImages;
import com.valbetix.wowlife.AppRun;
import com.valbetix.wowlife.activity.PublishedActivity;
import com.valbetix.wowlife.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The album picker of PublishedActivity: albums, a grid of three picks at most, thumbnails, and PhotoActivity. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickerTest {

	/** The device's photos as the media store lists them (id, file, album id, album name). */
	public static class Photos extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (Object[] row : rows) cursor.addRow(row);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void photo(long id, String album, String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff000000 | (int) id * 0x302010);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Photos.rows.add(new Object[] { id, file.getPath(), album, album });
	}

	@Test
	public void picksThreePhotosFromAnAlbumThenPhotoActivityDeletesOne() throws Exception {
		SelectedImages.paths.clear();
		SelectedImages.bitmaps.clear();
		SelectedImages.count = 0;
		Photos.rows.clear();
		for (int i = 1; i <= 4; i++) photo(i, "相机", "IMG_" + i + ".jpg");
		photo(5, "截图", "SCR_5.jpg");
		Robolectric.setupContentProvider(Photos.class, "media");

		ActivityController<PublishedActivity> publish = Robolectric.buildActivity(PublishedActivity.class,
				new Intent().putExtra("item_id", "124")).setup();
		PublishedActivity p = publish.get();
		GridView thumbs = (GridView) p.findViewById(R.id.noScrollgridview);
		thumbs.performItemClick(thumbs.getChildAt(0), 0, 0);
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
		AlbumActivity album = AppRun.follow(p, AlbumActivity.class, 2000);
		publish.pause().stop();
		assertTrue(AppRun.visibleTexts(album).containsAll(Arrays.asList("相机", "4", "截图", "1")));

		ListView albums = (ListView) album.findViewById(R.id.listView_album);
		albums.performItemClick(albums.getChildAt(0), 0, 0);
		ImageGridActivity grid = AppRun.follow(album, ImageGridActivity.class, 2000);
		GridView photos = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < 4; i++) photos.performItemClick(photos.getChildAt(i), i, i);
		assertTrue(AppRun.runUntil(() -> "最多选择3张图片".equals(ShadowToast.getTextOfLatestToast()), 1000));
		assertEquals("3", ((TextView) grid.findViewById(R.id.tv_choose_num)).getText().toString());
		grid.findViewById(R.id.bt).performClick();
		assertTrue(grid.isFinishing());
		shadowOf(album).receiveResult(grid.getIntent(), shadowOf(grid).getResultCode(), null);
		assertTrue(album.isFinishing());

		publish.restart().resume();
		assertTrue(AppRun.runUntil(() -> SelectedImages.bitmaps.size() == 3 && thumbs.getChildCount() == 4, 5000));
		assertFalse(thumbs.getChildAt(3).findViewById(R.id.item_grida_image).isShown()); // no "+" at three
		List<String> picked = new ArrayList<String>(SelectedImages.paths);
		for (String path : picked) assertTrue(jpeg(path).length() > 0);

		PhotoActivity pages = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("ID", 0)).setup().get();
		ViewPager pager = (ViewPager) pages.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		pages.findViewById(R.id.photo_bt_del).performClick();
		assertEquals(2, pager.getAdapter().getCount());
		pages.findViewById(R.id.photo_bt_exit).performClick();
		assertEquals(picked, SelectedImages.paths);

		pages = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("ID", 1)).setup().get();
		pages.findViewById(R.id.photo_bt_del).performClick();
		pages.findViewById(R.id.photo_bt_enter).performClick();
		assertEquals(Arrays.asList(picked.get(0), picked.get(2)), SelectedImages.paths);
		assertEquals(2, SelectedImages.bitmaps.size());
		assertFalse(jpeg(picked.get(1)).exists());
		publish.pause().stop().restart().resume();
		assertTrue(AppRun.runUntil(() -> thumbs.getChildCount() == 3, 2000));
		View add = thumbs.getChildAt(2).findViewById(R.id.item_grida_image);
		assertTrue(add.isShown());
	}

	private static File jpeg(String path) {
		return new File(ImageFileUtil.saveDir + path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.')) + ".JPEG");
	}
}
