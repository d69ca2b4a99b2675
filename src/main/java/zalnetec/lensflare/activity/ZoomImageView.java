/*
 * Passes every touch to a ScaleGestureDetector. On each scale step the running zoom is multiplied
 * by that step's factor, clamped, and applied through the view's scaleX and scaleY, about a pivot
 * fixed when the pinch starts.
 */
package zalnetec.lensflare.activity;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView that two fingers zoom, from its normal size up to MAX_ZOOM times, about the point
 * where the pinch began.
 */
public class ZoomImageView extends AppCompatImageView {

    static final float MAX_ZOOM = 4f;

    /**
     * The running zoom, kept between 1 and MAX_ZOOM across pinches.
     */
    private float zoom = 1f;

    private final ScaleGestureDetector detector;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                // The focus is the midpoint between the fingers, in view coordinates.
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The zoom is clamped after each step, e.g. 3.5 times a factor of 1.5 gives 5.25,
                // which is stored as 4; spreading the fingers further then changes nothing.
                zoom = Math.max(1f, Math.min(zoom * d.getScaleFactor(), MAX_ZOOM));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is not called, so no click or long-press handling runs.
        return detector.onTouchEvent(event);
    }
}
