// Stand-in for Facebook Audience Network (com.facebook.ads.Ad): a banner, interstitial or native ad,
// with the load configuration its buildLoadAdConfig() builds.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public interface Ad {

    /** What a load reports to. */
    final class LoadAdConfig {
        final AdListener listener;

        LoadAdConfig(AdListener listener) {
            this.listener = listener;
        }

        /** Stand-in: tells the listener, later on the main thread, that there is no ad (no fill). */
        void reportNoFill(Ad ad) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            });
        }
    }

    final class LoadConfigBuilder {
        private AdListener listener;

        LoadConfigBuilder() {
        }

        public LoadConfigBuilder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
