/*
 * Holds the sticker's whole placement in one Matrix from bitmap to view coordinates. onSizeChanged
 * sets the starting fit, touch moves add translations, scales and rotations to it, and drawing,
 * hit tests and handle positions all read it back. setBitmap must run before the first layout,
 * draw or touch, because all three use the bitmap. The listener must be set before touches arrive,
 * since every ACTION_DOWN that hits calls it.
 */
package zalnetec.lensflare.d;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sticker over the collage: a view as large as its parent that draws its bitmap through a
 * matrix. In edit mode it shows a border, a delete handle on the picture's first corner and a
 * scale-and-rotate handle on the opposite one. One finger drags the picture. Touches that land
 * outside the picture and its handles are not consumed, so the views below still get them.
 */
public class EditableStickerView extends View {

    /**
     * Callbacks from the touch handling: onDelete for the delete handle, onSelect for any other
     * hit, and onReorder after the view was moved to the top of its parent.
     */
    public interface StickerEventListener {
        void onDelete();

        void onSelect(EditableStickerView sticker);

        void onReorder(EditableStickerView sticker);
    }

    /**
     * NONE when no gesture is held; DRAG and SCALE_ROTATE choose how ACTION_MOVE changes the
     * matrix.
     */
    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius in pixels (12 dp), used both to draw the handle circles and as their touch
     * radius.
     */
    private final float handleRadius;
    private boolean inEdit;
    private StickerEventListener listener;
    private int mode = NONE;
    /**
     * The previous touch position; each MOVE applies the change since then.
     */
    private float lastX, lastY;

    public EditableStickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        scalePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(StickerEventListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On the first layout the picture is centred, at most half the view wide and high.
        if (oldw == 0 && oldh == 0) {
            // Example: an 800x400 bitmap in a 1080x1080 view gives min(1, 0.675, 1.35) = 0.675, so
            // it is drawn 540x270 at (270, 405). A small bitmap keeps scale 1 instead of being
            // enlarged. Later size changes leave the matrix as it is.
            float scale = Math.min(1f, Math.min(w / 2f / bitmap.getWidth(), h / 2f / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }
    }

    /** The picture's corners in view coordinates, clockwise from the bitmap's top-left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // mapPoints follows rotation too, so the corners are where the tilted picture really lies,
        // not an axis-aligned box.
        matrix.mapPoints(points);
        return points;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back into bitmap coordinates makes the test exact for rotated and
        // scaled pictures.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }

    private boolean onHandle(float handleX, float handleY, float x, float y) {
        // Outside edit mode no handle responds, so a tap on a handle spot falls through to the
        // picture test.
        return inEdit && Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // (i + 2) % 8 wraps the last side from the fourth corner back to the first.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, scalePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The corners are read before this event changes the matrix, so a MOVE scales about the
        // centre as it was at the previous event.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so a touch that also lands on the picture
                // deletes instead of dragging; mode and the last position stay as they were.
                if (onHandle(c[0], c[1], x, y)) {
                    listener.onDelete();
                    return true;
                }
                if (onHandle(c[4], c[5], x, y)) {
                    mode = SCALE_ROTATE;
                } else if (onPicture(x, y)) {
                    mode = DRAG;
                } else {
                    // When the DOWN is not consumed, this view gets no further events of the
                    // gesture, and the views below can take it.
                    return false;
                }
                listener.onSelect(this);
                ViewGroup parent = (ViewGroup) getParent();
                // Only a view that is not already the last child, the one drawn on top, is moved
                // and reported.
                if (parent.indexOfChild(this) != parent.getChildCount() - 1) {
                    bringToFront();
                    listener.onReorder(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // The translation is the finger's movement since the last event, so the
                    // picture keeps the same offset under the finger.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // Scaled and turned about the picture's centre, following the handle.
                    float cx = (c[0] + c[4]) / 2;
                    float cy = (c[1] + c[5]) / 2;
                    // Example: the finger moves from 100 px to 150 px away from the centre, and
                    // from 0 to 90 degrees around it; the picture is scaled by 1.5 and turned by
                    // 90 degrees.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    float degrees = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate(degrees, cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Recorded for every event, the DOWN included, so the first MOVE measures from where the
        // finger landed.
        lastX = x;
        lastY = y;
        // Once a DOWN was consumed, the later events are always consumed too, even in mode NONE.
        return true;
    }
}
