/*
 * Lists the .jpg, .jpeg and .png files directly inside the public Pictures folder, shows them in a
 * grid and keeps an ordered list of the ticked paths. The grid adapter reads both photos and
 * picked on every bind, and the click listener changes picked, so the two stay in step without a
 * notifyDataSetChanged call. Next copies picked into the static CollageAssets.photoPaths before
 * starting MosaicCollageActivity, so the list is in place when that screen opens.
 */
package zalnetec.lensflare.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanmelia.multiple_images_selector.utils.DraweeUtils;

import zalnetec.lensflare.b.CollageAssets;
import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher: the photos in the device's Pictures folder as a grid of thumbnails. The user ticks
 * 1 to MAX_PHOTOS of them, and Next opens the collage editor with the ticked photos in tick order.
 */
public class ImagesSelectorActivity extends Activity {

    /**
     * The cap on ticked photos, equal to the largest photo count CollageAssets has layouts for
     * (set1 to set5).
     */
    static final int MAX_PHOTOS = 5;

    /**
     * Photo files in name order; a grid position is an index into this list.
     */
    private final List<File> photos = new ArrayList<>();
    /**
     * Ticked file paths in tick order. Unticking removes an entry and later ones move up: tick A,
     * B, C, then untick B, and the list is [A, C].
     */
    private final ArrayList<String> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_selector);
        // listFiles returns null when the folder is missing or unreadable, which leaves the grid
        // empty.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            // File compares by path, so the grid is in file-name order, e.g. photo0.png before
            // photo1.png.
            Arrays.sort(files);
            for (File file : files) {
                // The name is lower-cased first, so IMG.JPG and a.Jpeg match; subfolders and other
                // types such as .gif are skipped.
                if (file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png)")) {
                    photos.add(file);
                }
            }
        }
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is inflated only when the grid has none to recycle.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_image, parent, false);
                }
                // The thumbnail and the tick are both set for this position on every call, so a
                // recycled cell never keeps the previous photo's picture or tick.
                File photo = photos.get(position);
                DraweeUtils.loadImage(Uri.fromFile(photo), (SimpleDraweeView) convertView.findViewById(R.id.image_drawee));
                ((CheckBox) convertView.findViewById(R.id.image_check)).setChecked(picked.contains(photo.getPath()));
                return convertView;
            }
        };
        GridView grid = (GridView) findViewById(R.id.grid_images);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position).getPath();
                // remove returns true when the path was already ticked, which makes a tap on a
                // ticked cell an untick; only an unticked path goes on to the limit check.
                if (!picked.remove(path)) {
                    // With MAX_PHOTOS already ticked, a new tick is refused and the cell stays
                    // unticked.
                    if (picked.size() == MAX_PHOTOS) {
                        Toast.makeText(ImagesSelectorActivity.this, "At most " + MAX_PHOTOS + " photos", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    picked.add(path);
                }
                // Only the tapped cell changes; rebinding every cell would reload every thumbnail.
                ((CheckBox) view.findViewById(R.id.image_check)).setChecked(picked.contains(path));
            }
        });
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing ticked, Next only shows a message and no screen is started.
                if (picked.isEmpty()) {
                    Toast.makeText(ImagesSelectorActivity.this, "Pick at least one photo", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A copy, so ticks changed after coming back to this screen do not alter the
                // handed-over list until Next is tapped again.
                CollageAssets.photoPaths = new ArrayList<>(picked);
                startActivity(new Intent(ImagesSelectorActivity.this, MosaicCollageActivity.class));
            }
        });
    }
}
