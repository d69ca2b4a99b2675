/*
 * List adapter over frame image paths. Each row shows a thumbnail loaded and cropped through
 * BitmapUtils, plus a sample badge. The badge is shown on every row or on none, depending on the
 * flag fixed at construction. Row views are reused through a view holder.
 */
package zalnetec.lensflare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import zalnetec.lensflare.b.BitmapUtils;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

public class FrameAdapter extends BaseAdapter{

	private Context context;

	String[] framePaths;

	boolean showSample;

	public FrameAdapter(Context context, String[] paths, boolean showSample) {
		this.context = context;
		this.framePaths = paths;
		this.showSample = showSample;
	}

	@Override
	public int getCount() {
		return framePaths != null ? framePaths.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// The item is the path string itself; positions outside the array throw.
		return framePaths[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FrameViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.frame_layout_items, null);
			holder = new FrameViewHolder();
			holder.thumbView = (ImageView) convertView.findViewById(R.id.img_frame_thumb);
			holder.sampleView = (ImageView) convertView.findViewById(R.id.img_sample);
			convertView.setTag(holder);
		} else {
			holder = (FrameViewHolder)convertView.getTag();
		}

		// The thumbnail is loaded and cropped again each time a row is bound, on the thread
		// calling getView, with no caching between binds.
		Bitmap bmt = BitmapUtils.loadBitmap(context, framePaths[position]);
		Bitmap croppedBmt = BitmapUtils.cropBitmap(bmt);
		holder.thumbView.setImageBitmap(croppedBmt);
		// Visibility is set in both branches because a recycled row keeps whatever state it had
		// from its previous position.
		if (showSample) {
			holder.sampleView.setVisibility(View.VISIBLE);
		} else {
			holder.sampleView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class FrameViewHolder {
		ImageView thumbView;
		ImageView sampleView;
	}

}
