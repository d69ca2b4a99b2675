/*
 * Saves two collages with Done, the first side by side and the second stacked after a frame
 * change. It then checks the files in Pictures/PhotoCollage, the pager that shows them and the
 * share intent. Each saved file is compared pixel for pixel with a capture taken just before its
 * Done.
 */
package zalnetec.lensflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalnetec.lensflare.b.BitmapScaler;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.io.File;
import java.util.Arrays;

/** Done saves the collage in the app's folder, pages through the saved ones and shares the shown one. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void doneSavesPagesNewestFirstAndShares() throws Exception {
        Activity editor = AppRunner.openEditor(0xFFFF0000, 0xFF0000FF);
        FrameLayout container = editor.findViewById(R.id.rl_photo);
        Bitmap first = BitmapScaler.captureView(container);
        editor.findViewById(R.id.btn_done).performClick();
        // The first save-and-share screen is taken, and the editor is then used again for a second
        // save.
        AppRunner.next(editor);
        AppRunner.pick(AppRunner.tapForGrid(editor, R.id.btn_frame), 1);
        AppRunner.idle();
        Bitmap second = BitmapScaler.captureView(container);
        editor.findViewById(R.id.btn_done).performClick();
        Activity saveShare = AppRunner.next(editor);

        File[] saved = new File(AppRunner.pictures(), "PhotoCollage").listFiles();
        assertEquals(2, saved.length);
        // Sorting by name puts the first save first, so the test relies on file names sorting in
        // the order they were saved.
        Arrays.sort(saved);
        assertTrue(first.sameAs(BitmapFactory.decodeFile(saved[0].getPath())));
        assertTrue(second.sameAs(BitmapFactory.decodeFile(saved[1].getPath())));

        ViewPager pager = saveShare.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 0 holds the newest save, so the pager runs newest first, the reverse of the name
        // order.
        ImageView shown = (ImageView) pager.getChildAt(0);
        assertTrue(second.sameAs(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        // Two fingers spreading from 100 to 250 px apart zoom the shown image, and the zoom is
        // read back through its scaleX.
        AppRunner.pinch(pager, pager.getWidth() / 2, pager.getHeight() / 2, 100, 250);
        assertTrue(shown.getScaleX() > 1);

        saveShare.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(saveShare).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the newest file, matched by the last segment of its path.
        assertEquals(saved[1].getName(), stream.getLastPathSegment());
    }
}
