/*
 * Loads frame assets and picked photos, and converts from the 600-unit asset space to screen
 * pixels with one factor: the screen width divided by ASSET_SIZE. Masks and points go through
 * scaleBitmap and scalePoint, and photos through maskBitmap, so a photo ends up at least as large
 * as its scaled tile.
 */
package zalnetec.lensflare.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asset bitmaps and points are in a square asset space ASSET_SIZE wide. The collage container is
 * as wide as the screen, so one factor scales masks, photos and margins alike.
 */
public class BitmapUtils {

    public static final int ASSET_SIZE = 600;

    /**
     * The side, in pixels, of the square thumbnails that cropBitmap makes.
     */
    public static final int THUMB_SIZE = 120;

    /** Returns null when the asset can't be read. */
    public static Bitmap loadBitmap(Context context, String assetPath) {
        // try-with-resources closes the asset stream whether decoding succeeds or not.
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Bitmap loadMaskedBitmap(String photoPath, Context context, Bitmap mask) {
        // decodeFile reads the whole photo at full size before maskBitmap scales it.
        return maskBitmap(BitmapFactory.decodeFile(photoPath), context, mask);
    }

    /**
     * The photo scaled, keeping its aspect ratio, so that it covers the screen-scaled mask. It is
     * not cut to the mask: TransformImageView clips it, and what lies outside can be dragged in.
     */
    public static Bitmap maskBitmap(Bitmap photo, Context context, Bitmap mask) {
        float factor = factor(context);
        // The larger ratio wins, so the photo covers the tile on both sides. Example with factor
        // 1.8: a 280x280 mask becomes 504x504, and a 400x300 photo gives max(1.26, 1.68) = 1.68,
        // so it is scaled to 672x504.
        float cover = Math.max(mask.getWidth() * factor / photo.getWidth(),
                mask.getHeight() * factor / photo.getHeight());
        return Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * cover),
                Math.round(photo.getHeight() * cover), true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, Context context) {
        float factor = factor(context);
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor),
                Math.round(bitmap.getHeight() * factor), true);
    }

    public static Point scalePoint(Point point, Context context) {
        float factor = factor(context);
        // Example on a 1080-px screen: (310, 20) becomes (558, 36).
        return new Point(Math.round(point.x * factor), Math.round(point.y * factor));
    }

    /** The centred square of the bitmap, scaled to THUMB_SIZE. */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: a 400x300 bitmap gives side 300, cut from x 50, y 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        return Bitmap.createScaledBitmap(square, THUMB_SIZE, THUMB_SIZE, true);
    }

    private static float factor(Context context) {
        // The float cast keeps the fraction, so 1080 / 600 gives 1.8, not 1.
        return ScreenUtils.getScreenSize(context) / (float) ASSET_SIZE;
    }
}
