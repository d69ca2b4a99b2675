/*
 * Runs the Text button's round trip. The editor starts the text editor, the test types into it,
 * and handBack passes the finished activity's result code and intent to the editor under the
 * request that started it. openText must run before handBack, because it stores that request in
 * the field. Confirmed text that is not blank adds a sticker as child 3, while Cancel, Back and
 * blank text leave the three base children.
 */
package zalnetec.lensflare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zalnetec.lensflare.b.BitmapScaler;
import zalnetec.lensflare.d.EditableStickerView;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

/** Text opens the text editor, whose result the editor turns into a sticker. */
@RunWith(RobolectricTestRunner.class)
public class TextTest {

    Activity editor;
    Intent request;

    /** Taps Text and types the text in the text editor that opens. */
    Activity openText(String text) throws Exception {
        editor.findViewById(R.id.btn_text).performClick();
        // The started intent is kept so that handBack can answer this exact request.
        request = shadowOf(editor).peekNextStartedActivity();
        Activity textEditor = AppRunner.next(editor);
        ((EditText) textEditor.findViewById(R.id.et_text)).setText(text);
        return textEditor;
    }

    /** Hands the finished text editor's result back to the editor, as the system would. */
    void handBack(Activity textEditor) throws Exception {
        // Fails unless a button or Back has already finished the text editor.
        assertTrue(textEditor.isFinishing());
        ShadowActivity result = shadowOf(textEditor);
        // Robolectric delivers no result on its own; receiveResult calls the editor's
        // onActivityResult with whatever code and data the text editor set.
        shadowOf(editor).receiveResult(request, result.getResultCode(), result.getResultIntent());
        AppRunner.idle();
    }

    @Test
    public void doneAddsTheTextInThePickedColour() throws Exception {
        editor = AppRunner.openEditor(0xFFFF0000, 0xFF0000FF);
        FrameLayout container = editor.findViewById(R.id.rl_photo);
        Activity textEditor = openText("Hello there");
        GridView colours = textEditor.findViewById(R.id.grid_colors);
        AppRunner.pick(colours, 3);
        AppRunner.idle();
        // The picked cell's background becomes a bitmap and the others' do not, which is how the
        // selection is shown.
        assertTrue(colours.getChildAt(3).getBackground() instanceof BitmapDrawable);
        assertTrue(!(colours.getChildAt(0).getBackground() instanceof BitmapDrawable));
        textEditor.findViewById(R.id.btn_ok).performClick();
        handBack(textEditor);

        assertEquals(4, container.getChildCount());
        Bitmap sticker = BitmapScaler.captureView(container.getChildAt(3));
        assertTrue(container.getChildAt(3) instanceof EditableStickerView);
        // Counts pure green pixels along the sticker's middle row; any hit shows the text was
        // drawn in the colour picked at index 3.
        int green = 0;
        for (int x = 0; x < sticker.getWidth(); x++) {
            if (sticker.getPixel(x, sticker.getHeight() / 2) == Color.GREEN) {
                green++;
            }
        }
        assertTrue(green > 0);
    }

    @Test
    public void cancelBackAndEmptyTextAddNothing() throws Exception {
        editor = AppRunner.openEditor(0xFFFF0000, 0xFF0000FF);
        FrameLayout container = editor.findViewById(R.id.rl_photo);
        Activity textEditor = openText("Hello");
        textEditor.findViewById(R.id.btn_cancel).performClick();
        handBack(textEditor);
        textEditor = openText("Hello");
        textEditor.onBackPressed();
        handBack(textEditor);
        // Text made only of spaces counts as empty.
        textEditor = openText("  ");
        textEditor.findViewById(R.id.btn_ok).performClick();
        handBack(textEditor);
        // Only the tiles and the frame remain, so none of the three attempts added a sticker.
        assertEquals(3, container.getChildCount());
    }
}
