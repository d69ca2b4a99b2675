/*
 * List adapter that draws each ColorItem as an oval swatch with a thinner, darker outline and
 * highlights one selected position. setColors copies the given items into the adapter's own list,
 * and both setters trigger a redraw. getView reuses row views and their drawables through a view
 * holder.
 */
package zalnetec.lensflare.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import zalnetec.lensflare.model.ColorItem;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {

	private Context context;
	private List<ColorItem> colors;
	/**
	 * -1 matches no position, since positions start at 0, so nothing is highlighted until
	 * setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public ColorAdapter(Context ctx) {
		this.context = ctx;
		colors = new ArrayList<ColorItem>();
	}

	public ColorItem getColorItem(int position) {
		// Positions past the end give null; a negative position reaches List.get and throws.
		if (colors == null || position >= colors.size())
			return null;
		return colors.get(position);
	}

	public void setColors(List<ColorItem> colors) {
		// Copying into the adapter's own list means later changes to the caller's list do not show
		// until setColors is called again.
		this.colors.clear();
		this.colors.addAll(colors);
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return colors != null ? colors.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getColorItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ColorItem item = colors.get(position);

		ColorViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_font_item_color, null);
			holder = new ColorViewHolder();
			holder.container = (FrameLayout) convertView.findViewById(R.id.item_container);
			holder.thumb = (ImageView) convertView.findViewById(R.id.small_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ColorViewHolder) convertView.getTag();
		}

		GradientDrawable shape;
		Drawable d = holder.thumb.getDrawable();
		int color = item.getColor();
		// A recycled row's existing GradientDrawable is recolored in place instead of being
		// allocated anew; otherwise a new oval is created.
		if (d != null && d instanceof GradientDrawable) {
			shape = (GradientDrawable) d;
		} else {
			shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
		}
		// stroke is the fill color darkened to 3/4
		int strokeColor = Color.rgb(Color.red(item.getColor()) * 192 / 256, Color.green(color) * 192 / 256,
				Color.blue(color) * 192 / 256);
		shape.setColor(color);
		// The stroke is 1 dp converted to pixels, for example 3 px at density 3.0. Its color comes
		// from the channel math above, for example red 255 becomes 255*192/256 = 191.
		shape.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				context.getResources().getDisplayMetrics()), /* width */
				strokeColor);
		holder.thumb.setImageDrawable(shape);

		// Both branches set a background because recycled rows keep their old one, and a stale
		// highlight would otherwise show on the wrong row.
		if (selectedPosition == position) {
			holder.container.setBackgroundResource(R.drawable.font_bg_color_select);
		} else {
			holder.container.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}

		return convertView;
	}

	private class ColorViewHolder {
		ImageView thumb;
		FrameLayout container;
	}

}
