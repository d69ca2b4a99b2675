/*
 * Offers a grid of fixed colours and a text field. Tapping a colour updates both pickedColor and
 * the adapter's highlight. Done rasterizes the trimmed text in that colour. The result intent
 * carries only a file path, so the caller loads the sticker picture from the cache file instead of
 * receiving a bitmap.
 */
package zalnetec.lensflare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import zalnetec.lensflare.adapter.ColorAdapter;
import zalnetec.lensflare.model.ColorItem;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Text sticker editor. Done renders the typed text in the picked colour to a PNG in the cache and
 * returns "isSave" true with its "ImagePath". Cancel, Back and an empty text return no result.
 */
public class TextAddDialogActivity extends Activity {

    /**
     * The palette in grid order, as ARGB ints; index 0 is also the starting colour.
     */
    static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF795548, 0xFF9C27B0};

    private EditText textField;
    private ColorAdapter colorAdapter;
    /**
     * Kept equal to the colour at the adapter's selected position: both start at index 0 and
     * change together on a tap.
     */
    private int pickedColor = COLORS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_add);
        textField = (EditText) findViewById(R.id.et_text);
        List<ColorItem> colors = new ArrayList<>();
        for (int color : COLORS) {
            colors.add(new ColorItem(color));
        }
        colorAdapter = new ColorAdapter(this);
        colorAdapter.setColors(colors);
        // Highlights position 0 to match the initial pickedColor, COLORS[0].
        colorAdapter.setSelectedPosition(0);
        GridView grid = (GridView) findViewById(R.id.grid_colors);
        grid.setAdapter(colorAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickedColor = colorAdapter.getColorItem(position).getColor();
                colorAdapter.setSelectedPosition(position);
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setResult is not called, so the caller sees RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the trim, input of only spaces counts as empty, and the activity
                // finishes with no result, as with Cancel.
                String text = textField.getText().toString().trim();
                if (!text.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("isSave", true).putExtra("ImagePath", saveText(text)));
                }
                finish();
            }
        });
    }

    private String saveText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(pickedColor);
        // The size 48 is in dp; multiplying by density gives pixels, e.g. 96 px on a density-2
        // screen.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        // The bounds are measured from the drawing origin on the baseline, so top is negative for
        // text that rises above it.
        paint.getTextBounds(text, 0, text.length(), bounds);
        // One pixel of margin on every side, hence +2 in each dimension.
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2, bounds.height() + 2, Bitmap.Config.ARGB_8888);
        // Shifting by -left and -top moves the ink's top-left corner to (1, 1). Example: bounds
        // with left 3, top -70 and size 200x90 give a 202x92 bitmap, drawn at x -2 with the
        // baseline at y 71.
        new Canvas(bitmap).drawText(text, 1 - bounds.left, 1 - bounds.top, paint);
        // The millisecond stamp gives each Done its own file in the app's cache folder.
        File file = new File(getCacheDir(), "text_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getPath();
    }
}
