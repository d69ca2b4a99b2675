/*
 * List adapter over drawable resource ids for frames. Each row decodes its resource, scales it
 * with BitmapScaler and shows it with a sample badge that is visible on all rows or none. Row
 * views are reused through a view holder.
 */
package zalnetec.lensflare.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import zalnetec.lensflare.b.BitmapScaler;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

public class ResourceFrameAdapter extends BaseAdapter{

	private Context context;

	private int[] frameResIds;

	boolean showSample;

	/**
	 * The context must be an Activity, because getView casts it to one when scaling; any other
	 * Context throws ClassCastException there.
	 */
	public ResourceFrameAdapter(Context context, int[] frameResIds, boolean showSample) {
		this.context = context;
		this.frameResIds = frameResIds;
		this.showSample = showSample;
	}

	@Override
	public int getCount() {
		return frameResIds != null ? frameResIds.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the resource id boxed as an Integer.
		return frameResIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ResourceViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.frame_layout_items, null);
			holder = new ResourceViewHolder();
			holder.thumbView = (ImageView) convertView.findViewById(R.id.img_frame_thumb);
			holder.sampleView = (ImageView) convertView.findViewById(R.id.img_sample);
			convertView.setTag(holder);
		} else {
			holder = (ResourceViewHolder)convertView.getTag();
		}

		// The resource is decoded anew on every bind, on the calling thread, and then handed to
		// BitmapScaler together with the Activity.
		Bitmap bp = BitmapFactory.decodeResource(context.getResources(), frameResIds[position]);
		holder.thumbView.setImageBitmap(BitmapScaler.scaleBitmap(bp,(Activity) context));
		if (showSample) {
			holder.sampleView.setVisibility(View.VISIBLE);
		} else {
			holder.sampleView.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ResourceViewHolder {
		ImageView thumbView;
		ImageView sampleView;
	}

}
