/*
 * Fills the Pictures folder with solid-colour photos, opens the launcher's grid and checks what
 * Next hands on through CollageAssets.photoPaths, which keeps the order in which photos were
 * ticked. The toast texts are compared literally, so any change to their wording fails these
 * tests.
 */
package zalnetec.lensflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zalnetec.lensflare.activity.MosaicCollageActivity;
import zalnetec.lensflare.b.CollageAssets;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.io.File;
import java.util.List;

/** The launcher shows the Pictures folder's photos, and Next opens the editor with the ticked ones. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    @Test
    public void tickedPhotosOpenTheEditor() throws Exception {
        // Three photos, named photo0 to photo2 in this order, as the expected paths show.
        AppRunner.putPhotos(0xFFFF0000, 0xFF00FF00, 0xFF0000FF);
        Activity picker = AppRunner.startLauncher();
        GridView grid = picker.findViewById(R.id.grid_images);
        assertEquals(3, grid.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((SimpleDraweeView) grid.getChildAt(i).findViewById(R.id.image_drawee)).getHierarchy().hasImage());
        }
        // A second tap unticks.
        AppRunner.pick(grid, 2);
        // The taps go 2, 0, 1, 1; the second tap on 1 unticks it, so the list holds 2 before 0, in
        // the order they were ticked rather than the grid's order.
        AppRunner.pick(grid, 0);
        AppRunner.pick(grid, 1);
        AppRunner.pick(grid, 1);
        picker.findViewById(R.id.btn_next).performClick();

        assertTrue(AppRunner.next(picker) instanceof MosaicCollageActivity);
        File pictures = AppRunner.pictures();
        assertEquals(List.of(new File(pictures, "photo2.png").getPath(), new File(pictures, "photo0.png").getPath()),
                CollageAssets.photoPaths);
    }

    @Test
    public void nextWithNoneAndASixthTickAreRefused() throws Exception {
        // Six photos, one more than the cap of five.
        AppRunner.putPhotos(1, 2, 3, 4, 5, 6);
        Activity picker = AppRunner.startLauncher();
        picker.findViewById(R.id.btn_next).performClick();
        // With nothing ticked, Next starts no activity and only warns.
        assertNull(AppRunner.next(picker));
        assertEquals("Pick at least one photo", ShadowToast.getTextOfLatestToast());

        GridView grid = picker.findViewById(R.id.grid_images);
        for (int i = 0; i < 6; i++) {
            AppRunner.pick(grid, i);
        }
        // The sixth tick is refused with a toast, and after idling its box shows unticked, so Next
        // passes exactly five paths.
        assertEquals("At most 5 photos", ShadowToast.getTextOfLatestToast());
        AppRunner.idle();
        assertTrue(!((CheckBox) grid.getChildAt(5).findViewById(R.id.image_check)).isChecked());
        picker.findViewById(R.id.btn_next).performClick();
        assertTrue(AppRunner.next(picker) instanceof MosaicCollageActivity);
        assertEquals(5, CollageAssets.photoPaths.size());
    }
}
