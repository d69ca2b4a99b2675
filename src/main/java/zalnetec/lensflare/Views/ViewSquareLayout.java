/*
 * A RelativeLayout that forces itself square. It takes its width from the parent's spec and
 * measures itself and its children with that width as an exact size on both axes.
 */
package zalnetec.lensflare.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ViewSquareLayout extends RelativeLayout {

	public ViewSquareLayout(Context context) {
		super(context);
	}

	public ViewSquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ViewSquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a zero minimum, getDefaultSize returns the spec's size for AT_MOST and EXACTLY but
		// 0 for UNSPECIFIED, so an unconstrained width yields a 0 by 0 layout.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		int childHeightSize = getMeasuredHeight();

		// the measured width is used for both sides to keep the layout square
		childWidthSize = View.MeasureSpec.makeMeasureSpec(childWidthSize,
				View.MeasureSpec.EXACTLY);
		super.onMeasure(childWidthSize, childWidthSize);
	}

}
