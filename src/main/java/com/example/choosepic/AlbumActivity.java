/*
 * Shows the device's image buckets in a list and closes itself once a picked image flow reports
 * success. onCreate runs four steps in an order that matters: it initialises the shared
 * BucketManager with the application context, finds the list view, fetches the buckets and decodes
 * the add-picture bitmap, then builds the adapter from both. Item clicks go to
 * AlbumItemClickListener.
 */
package com.example.choosepic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.choosepic.adapter.BucketAdapter;
import com.example.choosepic.bean.ImageBucket;
import com.example.choosepic.util.BucketManager;
import com.valbetix.wowlife.activity.R;

import java.util.List;

public class AlbumActivity extends Activity {

	private ListView albumListView;
	private BucketManager bucketManager;
	List<ImageBucket> albums;
	BucketAdapter albumAdapter;
	/**
	 * Static, so the decoded bitmap outlives this activity and is replaced each time onCreate runs
	 * loadAlbums.
	 */
	public static Bitmap addPicBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_bucket);

		initBucketManager();
		initViews();
		loadAlbums();
		setupAdapter();
	}

	private void initBucketManager() {
		bucketManager = BucketManager.getInstance();
		bucketManager.init(getApplicationContext());
	}

	private void initViews() {
		albumListView = (ListView) findViewById(R.id.listView_album);
	}

	private void loadAlbums() {
		albums = bucketManager.getBuckets(false);
		addPicBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}

	private void setupAdapter() {
		albumAdapter = new BucketAdapter(this, albums);
		albumListView.setAdapter(albumAdapter);
		albumListView.setOnItemClickListener(new AlbumItemClickListener(this));
	}

	public void toFinish(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child started with request code 1 that returns RESULT_OK, as ImageGridActivity's
		// confirm button does, closes this list as well, so the user lands back past both screens.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			finish();
		}
	}

}
