/*
 * Robolectric helpers that drive the app from end to end. Photos are written to the Pictures
 * folder, the launcher is started from the manifest, and each later screen is started from the
 * intent the screen before it recorded. Every start and tap is followed by idle, which lets queued
 * main-thread work and image loads finish before the test inspects views. The touch helpers build
 * MotionEvents by hand and dispatch them to a view as the window would.
 */
package zalnetec.lensflare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import zalnetec.lensflare.photo.collage.instacollage.photomaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/** Starts the app from its launcher and moves between its activities as the system would. */
public class AppRunner {

    public static File pictures() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    /** One 400x300 photo of each colour in Pictures, named so that they sort in the given order. */
    public static void putPhotos(int... colors) throws IOException {
        // mkdirs comes first, since the Pictures folder may not exist yet.
        pictures().mkdirs();
        for (int i = 0; i < colors.length; i++) {
            Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            photo.eraseColor(colors[i]);
            // Names are photo0, photo1 and so on; they sort in the given order only up to ten
            // colours, since photo10 sorts before photo2.
            try (FileOutputStream out = new FileOutputStream(new File(pictures(), "photo" + i + ".png"))) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    /** The manifest's launcher activity, started and shown. */
    public static Activity startLauncher() throws Exception {
        // On a device the public Pictures folder lies inside external storage; on this host it does not.
        ShadowEnvironment.setExternalStorageDirectory(pictures().getParentFile().toPath());
        Application app = RuntimeEnvironment.getApplication();
        // The launch intent resolves to the activity the manifest marks as launcher.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the activity that the given one asked for last, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        // The recorded intent is consumed, so calling again does not start the same screen twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : (T) start(intent);
    }

    private static Activity start(Intent intent) throws Exception {
        // The intent names its target by class name; that class is loaded and must be an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and visible, as a normal launch would.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The host leaves a new window invisible; the system would show it.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        return activity;
    }

    /** Runs what the main looper holds, and gives background image loads a moment to deliver. */
    public static void idle() throws InterruptedException {
        // Ten rounds of 50 ms of real sleep and 200 ms of looper time, which makes 0.5 s of
        // wall-clock time and 2 s of scheduled main-thread work.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** From the launcher, with one photo of each colour in Pictures: ticks them all and taps Next. */
    public static <T extends Activity> T openEditor(int... colors) throws Exception {
        putPhotos(colors);
        Activity picker = startLauncher();
        GridView grid = picker.findViewById(R.id.grid_images);
        // Cell i is child i only while the grid shows its first cell at the top, so every photo
        // must be laid out on the first screen. Taps beyond MAX_PHOTOS colours are refused by the
        // picker.
        for (int i = 0; i < colors.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
        }
        picker.findViewById(R.id.btn_next).performClick();
        // Returns null when Next started nothing, as when no photo is ticked.
        return next(picker);
    }

    /** Taps the button and returns the grid of the dialog it opens, laid out. */
    public static GridView tapForGrid(Activity activity, int buttonId) throws InterruptedException {
        activity.findViewById(buttonId).performClick();
        idle();
        // The grid is looked up in the latest dialog, so the tapped button must open a dialog
        // whose layout holds grid_arrays.
        return ShadowDialog.getLatestDialog().findViewById(R.id.grid_arrays);
    }

    public static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    /** One finger from (x, y) to (toX, toY), dispatched to the view as the window would. */
    public static void drag(View view, float x, float y, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    public static void touch(View view, int action, float x, float y) {
        pointers(view, action, 1, x, y, 0);
    }

    /** Two fingers on a vertical line through (x, y), moving from spread apart to toSpread apart. */
    public static void pinch(View view, float x, float y, float spread, float toSpread) {
        // Pointer index 1 shifted into the action marks the second finger as the one going down or
        // up.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        pointers(view, MotionEvent.ACTION_DOWN, 1, x, y, spread);
        pointers(view, MotionEvent.ACTION_POINTER_DOWN | second, 2, x, y, spread);
        // Four equal steps, e.g. a spread from 100 to 300 passes 150, 200, 250 and 300.
        for (int step = 1; step <= 4; step++) {
            pointers(view, MotionEvent.ACTION_MOVE, 2, x, y, spread + (toSpread - spread) * step / 4);
        }
        pointers(view, MotionEvent.ACTION_POINTER_UP | second, 2, x, y, toSpread);
        pointers(view, MotionEvent.ACTION_UP, 1, x, y, toSpread);
    }

    private static void pointers(View view, int action, int count, float x, float y, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x;
            // Pointer 0 sits spread/2 above (x, y) and pointer 1 as far below, so the gap between
            // them equals spread.
            coords[i].y = y + (i == 0 ? -spread : spread) / 2;
        }
        // Down and event times are 0, the precisions are 1, and device id, flags, meta and button
        // state are 0; only the source is set, to touchscreen.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // dispatchTouchEvent, not onTouchEvent, so touch listeners and child dispatch run as they
        // would for real input.
        view.dispatchTouchEvent(event);
        // Returned to the pool once dispatched, so the view must not keep a reference to it.
        event.recycle();
    }
}
