/*
 * Copies every file from the folder named by the photos system property into the device's Pictures
 * folder, starts the launcher and writes a PNG of its whole window. It throws if the property is
 * unset or the folder cannot be listed.
 */
package zalnetec.lensflare;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalnetec.lensflare.b.BitmapScaler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Starts the app as a user does: mvn test -Dtest=Launcher -Dphotos=FOLDER. The folder's photos
 * are copied into the device's Pictures folder, the launcher opens, and the screen is written to
 * target/screens/start.png. The name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        AppRunner.pictures().mkdirs();
        for (File photo : new File(System.getProperty("photos")).listFiles()) {
            // Without REPLACE_EXISTING, Files.copy throws if a file of that name is already in
            // Pictures.
            Files.copy(photo.toPath(), new File(AppRunner.pictures(), photo.getName()).toPath());
        }
        Activity launcher = AppRunner.startLauncher();
        // A first frame starts the thumbnails' fade-in; the frame a moment later shows them.
        BitmapScaler.captureView(launcher.getWindow().getDecorView());
        AppRunner.idle();
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            BitmapScaler.captureView(launcher.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
