/*
 * Feeds one album's photos to the picker grid and owns the set of photos checked in it. A tap
 * arrives as toggle(position), which updates selectedMap, redraws the grid so getView shows the
 * new check state, and reports the new count to the SelectCallback if one is set. The limit of 3
 * counts the photos already in SelectedImages.paths as well as those checked in this grid.
 */
package com.example.choosepic.adapter;

import android.app.Activity;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.example.choosepic.bean.ImageItem;
import com.example.choosepic.util.SelectedImages;
import com.valbetix.wowlife.activity.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The photos of one album, each with a check mark. selectedMap holds the checked photos (id to
 * path); with 3 photos picked in all, a further check is refused and the handler told (message 0).
 */
public class ImageGridAdapter extends BaseAdapter {

	/**
	 * Insertion-ordered, so iterating it gives the photos in the order they were checked; keyed by
	 * media-store id, so one photo can be checked only once.
	 */
	public Map<Long, String> selectedMap = new LinkedHashMap<Long, String>();
	private Activity activity;
	private List<ImageItem> imageList;
	private Handler handler;
	private SelectCallback selectCallback;

	public ImageGridAdapter(Activity activity, List<ImageItem> imageList, Handler handler) {
		this.activity = activity;
		this.imageList = imageList;
		this.handler = handler;
	}

	public void setSelectCallback(SelectCallback selectCallback) {
		this.selectCallback = selectCallback;
	}

	/**
	 * Example: with 1 path already in SelectedImages and 2 photos checked here, 1 + 2 = 3 is not
	 * below 3, so a fourth check is refused. Unchecking is tested first, so it always succeeds.
	 */
	public void toggle(int position) {
		ImageItem item = imageList.get(position);
		if (selectedMap.containsKey(item.imageId)) {
			selectedMap.remove(item.imageId);
		} else if (SelectedImages.paths.size() + selectedMap.size() < 3) {
			selectedMap.put(item.imageId, item.imagePath);
		} else {
			// A refused check changes nothing, so the redraw and the count callback are skipped;
			// only the handler hears of it.
			handler.sendEmptyMessage(0);
			return;
		}
		// Without this redraw the tapped cell's CheckBox would keep its old state until the grid
		// rebinds.
		notifyDataSetChanged();
		if (selectCallback != null) {
			selectCallback.onSelectChanged(selectedMap.size());
		}
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image_grid, parent, false);
		}
		// The check mark is read from selectedMap on every bind, so a recycled cell never carries
		// over another photo's state.
		ImageItem item = imageList.get(position);
		((ImageView) convertView.findViewById(R.id.image_grid_image)).setImageBitmap(
				MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), item.imageId,
						MediaStore.Images.Thumbnails.MINI_KIND, null));
		((CheckBox) convertView.findViewById(R.id.image_grid_check)).setChecked(selectedMap.containsKey(item.imageId));
		return convertView;
	}

	public interface SelectCallback {
		void onSelectChanged(int count);
	}
}
