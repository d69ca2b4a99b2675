/*
 * Reads the display width in pixels, which follows the current screen rotation.
 */
package zalnetec.lensflare.b;

import android.content.Context;

public class ScreenUtils {

    /** The screen width in pixels, which is also the side of the square collage container. */
    public static int getScreenSize(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
