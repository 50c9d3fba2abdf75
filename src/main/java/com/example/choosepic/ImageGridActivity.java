/*
 * Shows a grid of images passed in the "imagelist" extra and, on confirm, appends the chosen paths
 * to the shared SelectedImages.paths list. The adapter owns the selection map and reports through
 * the handler and GridSelectCallback. The confirm button copies the map values and returns
 * RESULT_OK.
 */
package com.example.choosepic;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.example.choosepic.adapter.ImageGridAdapter;
import com.example.choosepic.bean.ImageItem;
import com.example.choosepic.util.BucketManager;
import com.example.choosepic.util.SelectedImages;
import com.valbetix.wowlife.activity.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity implements OnClickListener {

	TextView chooseNumView;
	private TextView confirmButton;
	private GridView gridView;
	private List<ImageItem> imageList;
	private BucketManager bucketManager;
	ImageGridAdapter gridAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_grid);

		loadImageList();
		initBucketManager();
		initViews();
		bindListeners();
		setupGrid();
	}

	private void loadImageList() {
		// Unchecked cast: the extra must be a serialized List of ImageItem, or the grid fails
		// later when the adapter reads it.
		imageList = (List<ImageItem>) getIntent().getSerializableExtra(
				"imagelist");
	}

	private void initBucketManager() {
		bucketManager = BucketManager.getInstance();
		bucketManager.init(getApplicationContext());
	}

	private void initViews() {
		confirmButton = (TextView) findViewById(R.id.bt);
		chooseNumView = (TextView) findViewById(R.id.tv_choose_num);
		gridView = (GridView) findViewById(R.id.gridview);
	}
 
	private void bindListeners() {
		confirmButton.setOnClickListener(this);
	}
	
	private void setupGrid() {
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new ImageGridAdapter(this, imageList, handler);
		gridView.setAdapter(gridAdapter);
		gridAdapter.setSelectCallback(new GridSelectCallback(this));
		gridView.setOnItemClickListener(new ImageGridItemClickListener(this));
	}

	/**
	 * Field initializers run at construction, before onCreate, so the handler already exists when
	 * setupGrid passes it to the adapter.
	 */
	private Handler handler = new ImageGridHandler(this);

	public void toFinish(View view) {
		finish();

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt) {
			ArrayList<String> selectedImages = new ArrayList<String>();
			// The values of the adapter's selection map are image paths. They are copied first so
			// the cap below works on a plain list.
			for (String imagePath : gridAdapter.selectedMap.values()) {
				selectedImages.add(imagePath);
			}
			// at most three images are kept in the selection
			for (int i = 0; i < selectedImages.size(); i++) {
					// The shared list is checked on each pass, so extra picks are dropped
					// silently. Example: with 2 paths already stored and 3 selected, only the
					// first selected path is added.
					if(SelectedImages.paths.size()<3){
						SelectedImages.paths.add(selectedImages.get(i));
					}
			}
			// Returning RESULT_OK lets a caller such as AlbumActivity finish itself in
			// onActivityResult.
			setResult(RESULT_OK);
			finish();
		}
	}

}
