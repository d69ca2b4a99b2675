package zalnetec.lensflare.activity;

import android.app.Application;
import android.graphics.Bitmap;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.onesignal.OneSignal;

public class MyApp extends Application {

    /**
     * Shared bitmaps kept in Application scope so activities can pass images without Intent
     * extras.
     */
    public Bitmap previewBitmap = null;
    public Bitmap sharedBitmap = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialized here so Fresco is ready before any activity uses it. Java memory chunks and
        // the Java transcoder need no native library.
        Fresco.initialize(getApplicationContext(), ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification).unsubscribeWhenNotificationsAreDisabled(true).init();
    }

}
