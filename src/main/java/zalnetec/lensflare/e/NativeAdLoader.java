/*
 * Passes an action code to the listener given at construction: showAd calls onActionSelected on
 * the caller's thread, straight away, with the code unchanged.
 */
package zalnetec.lensflare.e;

import android.app.Activity;

/**
 * Stand-in for the ad network's native ad loader, which is not part of this build. With no ad
 * network to show an ad, showAd hands the action code straight back to the listener, so the
 * action the user tapped still happens.
 */
public class NativeAdLoader {

    public interface NativeAdListener {
        void onActionSelected(int code);
    }

    private final NativeAdListener listener;

    public NativeAdLoader(Activity activity, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Any int passes through, and nothing is kept between calls.
     */
    public void showAd(int code) {
        listener.onActionSelected(code);
    }
}
