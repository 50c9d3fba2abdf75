/*
 * Fills the album list from the buckets passed in; a null list gives a count of 0. Each row shows
 * the bucket's name, its photo count and a media-store mini thumbnail of its first photo, reusing
 * a recycled row when one is given. The thumbnail is fetched on every getView call.
 */
package com.example.choosepic.adapter;

import android.app.Activity;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.choosepic.bean.ImageBucket;
import com.valbetix.wowlife.activity.R;

import java.util.List;

/** The album list: cover (first photo), name and photo count of each album. */
public class BucketAdapter extends BaseAdapter {

	private Activity activity;
	private List<ImageBucket> buckets;

	public BucketAdapter(Activity activity, List<ImageBucket> buckets) {
		this.activity = activity;
		this.buckets = buckets;
	}

	@Override
	public int getCount() {
		return buckets == null ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position) {
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row skips inflation. Inflating with the parent but attachToRoot false applies
		// the layout params without adding the row to the list twice.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.item_image_bucket, parent, false);
		}
		// imageList.get(0) needs a non-empty list; BucketManager creates a bucket only when it
		// reads a photo for it, so its buckets always hold at least one.
		ImageBucket bucket = buckets.get(position);
		((TextView) convertView.findViewById(R.id.image_bucket_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.image_bucket_count)).setText(bucket.imageList.size() + "");
		((ImageView) convertView.findViewById(R.id.image_bucket_cover)).setImageBitmap(
				MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(),
						bucket.imageList.get(0).imageId, MediaStore.Images.Thumbnails.MINI_KIND, null));
		return convertView;
	}
}
