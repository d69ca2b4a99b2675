/*
 * Adds one sticker from the sticker grid and one from the neon grid, so the container holds the
 * two tiles, the frame, and then the stickers as children 3 and 4. Positions derive from corner,
 * the top-left of a 128 px picture centred in the square container. Edit mode is read off the red
 * delete handle drawn at that corner. Drags through the container check moving, selecting,
 * resizing and deleting, and that touches outside every sticker still reach the tile below.
 */
package zalnetec.lensflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalnetec.lensflare.b.BitmapScaler;
import zalnetec.lensflare.d.EditableStickerView;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

/** The yellow circle sticker, then the cyan diamond neon sticker, both 128 px and centred. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Both are opaque, so captured pixels compare exactly.
     */
    static final int YELLOW = 0xFFFFC107, CYAN = 0xFF00FFFF;

    Activity editor;
    FrameLayout container;
    View circle, diamond;
    int corner;

    @Before
    public void addStickers() throws Exception {
        editor = AppRunner.openEditor(0xFFFF0000, 0xFF0000FF);
        container = editor.findViewById(R.id.rl_photo);
        AppRunner.pick(AppRunner.tapForGrid(editor, R.id.btn_stickers), 0);
        AppRunner.pick(AppRunner.tapForGrid(editor, R.id.btn_neon), 0);
        AppRunner.idle();
        // The stickers follow the tiles and the frame at 0 to 2, in the order they were added.
        circle = container.getChildAt(3);
        diamond = container.getChildAt(4);
        // For a 720 px container, corner is (720 - 128) / 2 = 296, so the picture spans 296 to 424
        // on both axes.
        corner = (container.getWidth() - 128) / 2;
    }

    /** The delete handle, red, shows on the picture's top-left corner only in edit mode. */
    static boolean inEdit(View sticker, int x, int y) {
        // Container coordinates are used on the sticker's own capture, which matches only while
        // the sticker view lies over the container from its origin.
        return BitmapScaler.captureView(sticker).getPixel(x, y) == Color.RED;
    }

    @Test
    public void stickersAreAddedAboveTheFrameWithTheNewestInEditMode() {
        assertEquals(5, container.getChildCount());
        assertTrue(circle instanceof EditableStickerView);
        assertTrue(diamond instanceof EditableStickerView);
        // Only the newest sticker shows its handle, and the diamond, added last, covers the
        // centre.
        assertTrue(inEdit(diamond, corner, corner));
        assertTrue(!inEdit(circle, corner, corner));
        int middle = container.getWidth() / 2;
        assertEquals(CYAN, BitmapScaler.captureView(container).getPixel(middle, middle));
    }

    @Test
    public void stickersMoveSelectAndDeleteAndLetOtherTouchesThrough() {
        int middle = container.getWidth() / 2;
        // The press at the centre hits the diamond, the topmost sticker, and moving it 80 px right
        // uncovers the circle beneath.
        AppRunner.drag(container, middle, middle, middle + 80, middle);
        assertEquals(CYAN, BitmapScaler.captureView(container).getPixel(middle + 80, middle));
        assertEquals(YELLOW, BitmapScaler.captureView(container).getPixel(middle, middle));

        // Outside every sticker's picture: the frame ends edit mode and the tile below moves.
        View tile = container.getChildAt(0);
        int before = EditorTest.tilePixel(tile, 5, 100);
        // These points lie on the first tile and away from both centred pictures, so the drag
        // moves the tile's picture and changes its pixel at x = 5.
        AppRunner.drag(container, tile.getLeft() + 20, tile.getTop() + 250, tile.getLeft() + 60, tile.getTop() + 250);
        assertNotEquals(before, EditorTest.tilePixel(tile, 5, 100));
        // The point is shifted by 80 because the diamond and its handle moved with the earlier
        // drag.
        assertTrue(!inEdit(diamond, corner + 80, corner));

        // A touch on the older sticker gives it edit mode and brings it to the front.
        AppRunner.drag(container, middle - 30, middle, middle - 30, middle);
        // The zero-length drag at middle - 30 acts as a tap, and with the diamond moved away it
        // lands on the circle.
        assertTrue(inEdit(circle, corner, corner));
        assertSame(circle, container.getChildAt(container.getChildCount() - 1));

        // The opposite handle, pulled twice as far from the centre, doubles the picture.
        assertNotEquals(YELLOW, BitmapScaler.captureView(container).getPixel(middle, middle + 100));
        // The bottom-right handle sits at corner + 128, 64 px from the centre on each axis;
        // dragged to corner + 192 it is 128 px away, so the picture grows to 256 px and covers
        // middle + 100, which lay 36 px beyond its old edge.
        AppRunner.drag(container, corner + 128, corner + 128, corner + 192, corner + 192);
        assertEquals(YELLOW, BitmapScaler.captureView(container).getPixel(middle, middle + 100));

        // middle - 128 is the doubled picture's top-left corner, where the delete handle sits;
        // tapping it removes the circle and leaves the diamond as child 3.
        AppRunner.drag(container, middle - 128, middle - 128, middle - 128, middle - 128);
        assertEquals(4, container.getChildCount());
        assertSame(diamond, container.getChildAt(3));
    }
}
