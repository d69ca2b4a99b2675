/*
 * Lets the user drag, pinch-scale and two-finger-rotate a bitmap that is clipped by a mask, with
 * an overlay drawn on top when showOverlay is set. setBitmaps must come first: it stores the
 * source, applies the mask and attaches the touch listener. Each touch event updates imageMatrix
 * from the gesture. The original bitmap is then redrawn through that matrix into a new
 * sourceBitmap, and the mask is applied again. A long press is flagged during moves and reported
 * to the listener when the finger lifts.
 */
package zalnetec.lensflare.Views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;

public class TransformImageView extends AppCompatImageView implements View.OnTouchListener {
	Bitmap sourceBitmap;

	Bitmap workingBitmap;

	Bitmap maskBitmap;

	Bitmap overlayBitmap;

	boolean showOverlay;

	int offsetX = 0;

	int offsetY = 0;

	/**
	 * Pointer position at ACTION_DOWN, used to decide whether a held finger has moved too far to
	 * count as a long press.
	 */
	int downX, downY;

	int zoomLevel = 0;
	/**
	 * 0 means no gesture, 1 a one-finger drag, 2 a two-finger scale and rotate.
	 */
	private int touchMode = 0;
	/**
	 * Snapshot of imageMatrix when a gesture starts. Each move rebuilds the matrix from this
	 * snapshot, so deltas are measured from the gesture's start instead of piling up event by
	 * event.
	 */
	private Matrix savedMatrix = new Matrix();
	private Matrix imageMatrix = new Matrix();
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float oldDistance = 1f;
	private float oldRotation = 0f;
	private float newRotation = 0f;
	/**
	 * Non-null only between a second finger going down and a finger lifting; rotation is applied
	 * only while it is set.
	 */
	private float[] pointerCoords = null;
	private OnImageLongClickListener longPressListener;
	private boolean longPressed = false;
	long touchStartMillis = 0;
	private long downTimeMillis;
	long lastDownTimeMillis = 0;
	int moveThresholdX = 20;
	int moveThresholdY = 20;

	public static interface OnImageLongClickListener {
		public void onLongPress(TransformImageView view);
	}

	public TransformImageView(Context context) {
		super(context);
	}

	/**
	 * Euclidean distance between the first two pointers; for example (0,0) and (30,40) give 50.
	 * The event must carry at least two pointers.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * DST_IN keeps the source's pixels only where the mask is opaque, scaled by the mask's alpha,
	 * so a mask pixel with alpha 0 leaves a transparent pixel. The result has the mask's size, and
	 * the source is drawn at its origin.
	 */
	private void applyMask() {
		Bitmap maskedBitmap = Bitmap.createBitmap(maskBitmap.getWidth(),
				maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(maskedBitmap);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		mCanvas.drawBitmap(sourceBitmap, 0, 0, null);
		mCanvas.drawBitmap(maskBitmap, 0, 0, mPaint);
		mPaint.setXfermode(null);
		if (showOverlay) {
			mCanvas.drawBitmap(overlayBitmap, 0, 0, null);
		}

		setImageBitmap(maskedBitmap);
		setScaleType(ImageView.ScaleType.CENTER);
	}

	private void computeMidPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Angle in degrees, between -180 and 180, of the vector from pointer 1 to pointer 0.
	 */
	private float rotation(MotionEvent event) {
		float delta_x = event.getX(0) - event.getX(1);
		float delta_y = event.getY(0) - event.getY(1);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/**
	 * workingBitmap stays the bitmap given to setBitmaps, so the transform is always rendered from
	 * the original and never compounded. The output keeps the current source size, so content
	 * moved outside it is cut off.
	 */
	private void updateWorkingBitmap() {
		Bitmap transformedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
				sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(transformedBitmap);
		mCanvas.drawBitmap(workingBitmap, imageMatrix, null);
		sourceBitmap = transformedBitmap;
	}

	public void setBitmaps(Bitmap source, Bitmap mask) {
		this.sourceBitmap = source;
		this.workingBitmap = source;
		this.maskBitmap = mask;

		applyMask();
		setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int x = (int) motionEvent.getX();
		int y = (int) motionEvent.getY();

		// ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
		// whichever finger caused them.
		switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			downTimeMillis = Calendar.getInstance().getTimeInMillis();
			savedMatrix.set(imageMatrix);
			startPoint.set(motionEvent.getX(), motionEvent.getY());
			touchMode = 1;
			pointerCoords = null;
			touchStartMillis = System.currentTimeMillis();
			lastDownTimeMillis = System.currentTimeMillis(); // Save the current
			// time
			downX = x; // Save the X coordinate
			downY = y; // Save the Y coordinate

			break;
		case MotionEvent.ACTION_UP:
			// The long press is only reported when the finger lifts. The flag can only be set
			// during ACTION_MOVE, so a perfectly still finger never triggers it.
			if (longPressed) {
				this.longPressListener.onLongPress(this);
				longPressed = false;
			}
			// falls through
		case MotionEvent.ACTION_POINTER_UP:
			touchMode = 0;
			pointerCoords = null;
			break;
		case MotionEvent.ACTION_MOVE:
			long dur = System.currentTimeMillis() - lastDownTimeMillis;
			int diffX = Math.abs(x - this.downX);
			int diffY = Math.abs(y - this.downY);
			// For example, a finger held for 1200 ms that has moved 5 px on each axis sets the
			// flag, while a move of 25 px on either axis does not.
			if (dur > 1000 && diffX < moveThresholdX && diffY < moveThresholdY) {
				longPressed = true;
			}

			if (touchMode == 1) {
				imageMatrix.set(savedMatrix);
				imageMatrix.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);

			} else if (touchMode == 2) {
				float newDistance = spacing(motionEvent);
				// Scaling is skipped for pointers 10 px apart or closer, which keeps the ratio
				// away from tiny distances. For example, 200 / 100 gives a scale of 2 around the
				// midpoint recorded at POINTER_DOWN.
				if (newDistance > 10f) {
					imageMatrix.set(savedMatrix);
					float tScale = newDistance / oldDistance;
					imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
				}
				if (pointerCoords != null && motionEvent.getPointerCount() == 2) {
					newRotation = rotation(motionEvent);
					float r = newRotation - oldRotation;
					// Rotates by the change in angle since POINTER_DOWN, pivoting on the bitmap's
					// centre rather than on the fingers' midpoint.
					imageMatrix.postRotate(r, sourceBitmap.getWidth() / 2,
							sourceBitmap.getHeight() / 2);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// If the fingers start 10 px apart or less, the mode and saved matrix stay as they
			// were, but the rotation baseline is still recorded.
			oldDistance = spacing(motionEvent);
			if (oldDistance > 10f) {
				savedMatrix.set(imageMatrix);
				computeMidPoint(midPoint, motionEvent);
				touchMode = 2;
			}
			pointerCoords = new float[4];
			pointerCoords[0] = motionEvent.getX(0);
			pointerCoords[1] = motionEvent.getX(1);
			pointerCoords[2] = motionEvent.getY(0);
			pointerCoords[3] = motionEvent.getY(1);
			oldRotation = rotation(motionEvent);
			break;
		}
		// Runs for every event, including down and up. Each run allocates a transformed bitmap and
		// a masked bitmap, which is why a collection is requested afterwards.
		updateWorkingBitmap();
		applyMask();
		System.gc();
		return true;
	}

	public void setOnLongClickListener(OnImageLongClickListener l) {
		longPressListener = l;
	}

	/**
	 * Turns gesture handling on or off by attaching or detaching this view as its own touch
	 * listener.
	 */
	public void setTransformation(boolean flag) {
		if (flag) {
			setOnTouchListener(this);
		} else {
			setOnTouchListener(null);
		}

	}

}
