/*
 * Turns a laid-out view into a bitmap, and shrinks bitmaps to a grid-cell width based on the
 * screen width.
 */
package zalnetec.lensflare.b;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapScaler {

    /** The view drawn, at its laid-out size, into a new bitmap. */
    public static Bitmap captureView(View view) {
        // The view must be laid out, because a width or height of zero makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A grid thumbnail: the bitmap scaled to a quarter of the screen width, keeping its aspect. */
    public static Bitmap scaleBitmap(Bitmap bitmap, Activity activity) {
        int width = ScreenUtils.getScreenSize(activity) / 4;
        // Integer arithmetic: on a 1080-px screen a 400x300 bitmap becomes 270 wide and
        // 270*300/400 = 202 high.
        return Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), true);
    }
}
