/*
 * Writes the shared collage bitmap to a new PNG with a timestamped name during onCreate, then
 * lists every PNG in the folder and feeds that list to ImagePagerAdapter. The same paths list
 * serves both the pager and the Share button, so the pager's current position indexes it directly.
 * Because saving happens in onCreate, each creation of the activity adds one file.
 */
package zalnetec.lensflare.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import zalnetec.lensflare.adapter.ImagePagerAdapter;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Saves the collage in MyApp.sharedBitmap as a PNG in the app's folder under Pictures, then pages
 * through every saved collage, newest first. Share sends the shown one.
 */
public class SaveShareActivity extends Activity {

    static final String FOLDER = "PhotoCollage";

    private ViewPager pager;
    private List<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        // mkdirs does no harm when the folder already exists. Its result is not checked, so a
        // failure shows up as the FileOutputStream exception below.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), FOLDER);
        folder.mkdirs();
        Bitmap collage = ((MyApp) getApplication()).sharedBitmap;
        // The millisecond timestamp keeps saves apart and gives the folder its order.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "collage_" + System.currentTimeMillis() + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write ends the activity with an unchecked exception.
            throw new RuntimeException(e);
        }
        // The names hold the save time, so the newest sorts first in reverse order.
        String[] names = folder.list((dir, name) -> name.endsWith(".png"));
        // Reverse text order is reverse time order while the stamps have the same number of
        // digits, e.g. collage_200.png comes before collage_100.png.
        Arrays.sort(names, Collections.reverseOrder());
        paths = new ArrayList<>();
        for (String name : names) {
            paths.add(new File(folder, name).getPath());
        }
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new ImagePagerAdapter(this, paths));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentItem is the pager position, which is also the index into paths.
                File shown = new File(paths.get(pager.getCurrentItem()));
                // getUriForFile throws IllegalArgumentException unless the manifest declares a
                // FileProvider with authority package name plus ".files" whose paths cover this
                // folder. The read grant lets the chosen app open the content URI.
                Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                        .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SaveShareActivity.this,
                                getPackageName() + ".files", shown))
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(send, "Share collage"));
            }
        });
    }
}
