/*
 * Drives the collage editor opened on a red and a blue photo and checks it by reading pixels:
 * captures of the whole container for layout and frame, and each tile's own bitmap for effects and
 * touch moves. Children 0 and 1 of the container are the photo tiles and child 2 is the frame
 * drawn above them, an order every test here relies on. The static helpers are also used by
 * StickerTest.
 */
package zalnetec.lensflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zalnetec.lensflare.Views.TransformImageView;
import zalnetec.lensflare.activity.TextAddDialogActivity;
import zalnetec.lensflare.b.BitmapScaler;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

/** The editor with two photos, a red one and a blue one. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Both are fully opaque, so a pixel read back equals them only when the photo's colour came
     * through unchanged.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

    Activity editor;
    FrameLayout container;

    @Before
    public void openEditor() throws Exception {
        // Each test gets a fresh editor, so a selection, effect or move never carries over from
        // another test.
        editor = AppRunner.openEditor(RED, BLUE);
        container = editor.findViewById(R.id.rl_photo);
    }

    /** The tile's picture at the given point of the tile. */
    static int tilePixel(View tile, int x, int y) {
        // Reads the tile's own bitmap in the tile's coordinates, so it shows what the tile holds
        // after effects and moves rather than what the frame draws over it; a tile that is not an
        // ImageView holding a BitmapDrawable throws ClassCastException.
        return ((BitmapDrawable) ((ImageView) tile).getDrawable()).getBitmap().getPixel(x, y);
    }

    static int centre(View tile) {
        return tilePixel(tile, tile.getWidth() / 2, tile.getHeight() / 2);
    }

    /**
     * Alpha is ignored; pure red has channels 255, 0, 0 and fails, while any shade of grey passes.
     */
    static boolean isGrey(int color) {
        return Color.red(color) == Color.green(color) && Color.green(color) == Color.blue(color);
    }

    @Test
    public void photosFillTheTilesUnderTheBaseFrame() {
        // The container is a square as wide as the screen, so one side length serves both axes of
        // the capture.
        int side = editor.getResources().getDisplayMetrics().widthPixels;
        assertEquals(side, container.getWidth());
        assertEquals(side, container.getHeight());
        assertEquals(3, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof TransformImageView);
        assertTrue(container.getChildAt(1) instanceof TransformImageView);
        assertFalse(container.getChildAt(2) instanceof TransformImageView);
        // Side by side: the frame shows at the edge and between the tiles, the photos inside them.
        Bitmap shot = BitmapScaler.captureView(container);
        // The quarter and three-quarter points are the centres of the left and right halves, while
        // the middle column and the point (2, 2) fall on the frame's border and gap.
        assertEquals(RED, shot.getPixel(side / 4, side / 2));
        assertEquals(BLUE, shot.getPixel(side * 3 / 4, side / 2));
        assertEquals(0xFFFAFAFA, shot.getPixel(side / 2, side / 2));
        assertEquals(0xFFFAFAFA, shot.getPixel(2, 2));
    }

    @Test
    public void frameRebuildsTheTilesWithThePickedLayout() throws Exception {
        GridView frames = AppRunner.tapForGrid(editor, R.id.btn_frame);
        // Two layouts are offered, and the thumbnail must already be loaded; layout 1 is the
        // stacked one.
        assertEquals(2, frames.getChildCount());
        assertNotNull(((ImageView) frames.getChildAt(1).findViewById(R.id.img_frame_thumb)).getDrawable());
        AppRunner.pick(frames, 1);
        AppRunner.idle();

        // Picking closes the frame dialog, and the container is rebuilt with the same three
        // children.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, container.getChildCount());
        // Stacked: the second tile is now below the first.
        assertEquals(container.getChildAt(0).getLeft(), container.getChildAt(1).getLeft());
        // Strictly greater, so a strip of frame lies between the two tiles.
        assertTrue(container.getChildAt(1).getTop() > container.getChildAt(0).getBottom());
        Bitmap shot = BitmapScaler.captureView(container);
        int side = container.getWidth();
        assertEquals(RED, shot.getPixel(side / 2, side / 4));
        assertEquals(BLUE, shot.getPixel(side / 2, side * 3 / 4));
    }

    @Test
    public void effectRecoloursTheSelectedTile() throws Exception {
        GridView effects = AppRunner.tapForGrid(editor, R.id.btn_effect);
        // Index 1 turns a photo grey, and index 0 restores it.
        assertEquals(23, effects.getAdapter().getCount());
        AppRunner.pick(effects, 1);

        // Straight after opening, the first tile takes the effect while the second keeps pure
        // blue.
        assertTrue(isGrey(centre(container.getChildAt(0))));
        assertNotEquals(RED, centre(container.getChildAt(0)));
        assertEquals(BLUE, centre(container.getChildAt(1)));
        // Filter 0 starts again from the original photo.
        AppRunner.pick(AppRunner.tapForGrid(editor, R.id.btn_effect), 0);
        assertEquals(RED, centre(container.getChildAt(0)));
    }

    @Test
    public void longPressSelectsATileAndFingersMoveAndScaleItsPicture() throws Exception {
        View first = container.getChildAt(0);
        View second = container.getChildAt(1);
        // 20 px inside the second tile's top-left corner, so the press falls well within that
        // tile.
        float x = second.getLeft() + 20, y = second.getTop() + 20;
        AppRunner.touch(container, MotionEvent.ACTION_DOWN, x, y);
        Thread.sleep(1100); // the tile times a long press by the wall clock
        AppRunner.touch(container, MotionEvent.ACTION_MOVE, x, y);
        AppRunner.touch(container, MotionEvent.ACTION_UP, x, y);
        AppRunner.pick(AppRunner.tapForGrid(editor, R.id.btn_effect), 1);
        // The effect now lands on the second tile, showing that the long press moved the
        // selection.
        assertTrue(isGrey(centre(second)));
        assertEquals(RED, centre(first));

        // Dragged 40 px right, the picture leaves the tile's left edge empty.
        assertEquals(RED, tilePixel(first, 5, 100));
        AppRunner.drag(container, first.getLeft() + 50, first.getTop() + 100, first.getLeft() + 90, first.getTop() + 100);
        // Alpha 0 means the picture no longer covers x = 5 after the 40 px shift, while x = 45 now
        // shows what was at x = 5, still red.
        assertEquals(0, Color.alpha(tilePixel(first, 5, 100)));
        assertEquals(RED, tilePixel(first, 45, 100));

        // Two fingers closing to a third of their span shrink the picture about their midpoint.
        AppRunner.drag(container, first.getLeft() + 90, first.getTop() + 100, first.getLeft() + 50, first.getTop() + 100);
        // The drag back first returns the picture to its start; the span then shrinks from 210 to
        // 70 px, a factor of one third about (72, 150).
        AppRunner.pinch(container, first.getLeft() + 72, first.getTop() + 150, 210, 70);
        assertEquals(RED, tilePixel(first, 72, 150));
        // The midpoint (72, 150) is the fixed point of the scale and stays red, while y = 20 lies
        // 130 px above it and maps back to 150 - 3 × 130 = -240, outside the picture.
        assertEquals(0, Color.alpha(tilePixel(first, 72, 20)));
    }

    @Test
    public void backClosesTheEditor() {
        editor.findViewById(R.id.btn_back).performClick();
        // Back finishes the activity and opens no other screen.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void tapsThatHitTheAdCycleStillAct() {
        // The first counted tap and every fifth after it go through the ad step.
        for (int i = 0; i < 6; i++) {
            // Six taps cover the first counted tap and the fifth after it, so two of them go
            // through the ad step, and each must still start the text editor.
            editor.findViewById(R.id.btn_text).performClick();
            assertEquals(TextAddDialogActivity.class.getName(),
                    shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
