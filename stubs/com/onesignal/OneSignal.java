/*
 * Options are ignored; init() does nothing, unlike OneSignal's, which starts its SDK.
 */
package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push service, which is not served to this build. It holds only the
 * calls MyApp makes; init() connects to nothing and no notification ever arrives.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption { Notification }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
