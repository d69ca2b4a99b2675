/*
 * Builds each effect as a ColorMatrixColorFilter from five numbers, and can render a photo through
 * one into a new bitmap. Each filter applies its saturation step first, then the per-channel scale
 * and offset, and leaves alpha unchanged. The createFilterN methods keep no state, so any instance
 * gives the same filters.
 */
package zalnetec.lensflare.b;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * The effects. Each filter sets the saturation, then scales the red, green and blue channels and
 * adds an offset to each. Filter 0 leaves the photo as it is.
 */
public class ColorFilters {

    public ColorMatrixColorFilter createFilter0() { return filter(1f, 1f, 1f, 1f, 0f); }
    /**
     * Saturation 0 turns each pixel grey before the channel step, so filters 1, 15, 16, 17 and 22
     * start from greyscale; 15 to 17 then tint it.
     */
    public ColorMatrixColorFilter createFilter1() { return filter(0f, 1f, 1f, 1f, 0f); }
    public ColorMatrixColorFilter createFilter2() { return filter(0f, 1.2f, 1f, 0.8f, 0f); }
    public ColorMatrixColorFilter createFilter3() { return filter(1.6f, 1f, 1f, 1f, 0f); }
    public ColorMatrixColorFilter createFilter4() { return filter(0.5f, 1f, 1f, 1f, 0f); }
    public ColorMatrixColorFilter createFilter5() { return filter(1f, 1.2f, 1f, 0.8f, 0f); }
    public ColorMatrixColorFilter createFilter6() { return filter(1f, 0.8f, 1f, 1.2f, 0f); }
    /**
     * An offset of 40 brightens: a channel of 100 becomes 140, and 230 becomes 270, which is
     * clamped to 255.
     */
    public ColorMatrixColorFilter createFilter7() { return filter(1f, 1f, 1f, 1f, 40f); }
    public ColorMatrixColorFilter createFilter8() { return filter(1f, 0.7f, 0.7f, 0.7f, 0f); }
    public ColorMatrixColorFilter createFilter9() { return filter(1f, 1.4f, 0.9f, 0.9f, 0f); }
    public ColorMatrixColorFilter createFilter10() { return filter(1f, 0.9f, 1.4f, 0.9f, 0f); }
    public ColorMatrixColorFilter createFilter11() { return filter(1f, 0.9f, 0.9f, 1.4f, 0f); }
    public ColorMatrixColorFilter createFilter12() { return filter(0.6f, 0.9f, 0.9f, 0.9f, 30f); }
    public ColorMatrixColorFilter createFilter13() { return filter(1.2f, 1.3f, 1.3f, 1.3f, -40f); }
    /**
     * A scale of -1 with an offset of 255 inverts each channel: 200 becomes 55 and 0 becomes 255.
     */
    public ColorMatrixColorFilter createFilter14() { return filter(1f, -1f, -1f, -1f, 255f); }
    public ColorMatrixColorFilter createFilter15() { return filter(0f, 1.4f, 0.6f, 0.6f, 0f); }
    public ColorMatrixColorFilter createFilter16() { return filter(0f, 0.6f, 0.8f, 1.4f, 0f); }
    public ColorMatrixColorFilter createFilter17() { return filter(0f, 0.7f, 1.3f, 0.7f, 0f); }
    public ColorMatrixColorFilter createFilter18() { return filter(0.7f, 1.1f, 1f, 0.7f, 20f); }
    public ColorMatrixColorFilter createFilter19() { return filter(1f, 1.2f, 0.8f, 1.3f, 0f); }
    public ColorMatrixColorFilter createFilter20() { return filter(1f, 1.2f, 1.2f, 0.7f, 0f); }
    public ColorMatrixColorFilter createFilter21() { return filter(1f, 0.7f, 1.2f, 1.2f, 0f); }
    /**
     * Greyscale, then scaled by 1.5 and lowered by 60: grey 100 becomes 90 and grey 200 becomes
     * 240.
     */
    public ColorMatrixColorFilter createFilter22() { return filter(0f, 1.5f, 1.5f, 1.5f, -60f); }

    private static ColorMatrixColorFilter filter(float saturation, float red, float green, float blue, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        // setSaturation replaces the identity matrix, so saturation is the first step.
        matrix.setSaturation(saturation);
        // postConcat applies the channel matrix after the saturation matrix. Offsets are in 0-255
        // channel units, and the last row keeps alpha as it is.
        matrix.postConcat(new ColorMatrix(new float[] {
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(matrix);
    }

    /** A new bitmap of the photo drawn through the filter. The photo is left unchanged. */
    public Bitmap applyColorFilter(Bitmap photo, ColorMatrixColorFilter filter) {
        // The result is ARGB_8888 whatever the photo's own config, at the same width and height.
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        new Canvas(result).drawBitmap(photo, 0, 0, paint);
        return result;
    }
}
