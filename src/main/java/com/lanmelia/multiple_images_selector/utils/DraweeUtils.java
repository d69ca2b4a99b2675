/*
 * Builds a Fresco image request for a uri and installs a fresh drawee controller on a
 * SimpleDraweeView, so callers only pass the uri and the target view.
 */
package com.lanmelia.multiple_images_selector.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class DraweeUtils {
    private static String TAG = "DraweeUtils";

    /** Loads the image at the uri, resized to 200x200, into the drawee view.
     *
     */
    public static void loadImage(Uri path, SimpleDraweeView drawee) {
        // Progressive rendering lets progressive JPEGs show partial scans while decoding, and the
        // resize options make the pipeline decode a smaller bitmap instead of the full-size image.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(path)
                .setProgressiveRenderingEnabled(true)
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();

        drawee.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setAutoPlayAnimations(true)
                .setOldController(drawee.getController())
                .setControllerListener(new BaseControllerListener())
                .build());
    }
}
