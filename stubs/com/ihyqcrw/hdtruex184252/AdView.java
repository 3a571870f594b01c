// Stand-in for the Airpush ad SDK (shipped under this per-publisher package; not served here): no ad network is reached.
package com.ihyqcrw.hdtruex184252;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * An in-app banner view. Every load ends in noAdListener on the view's listener (main thread);
 * the view stays empty.
 */
public final class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Activity activity) {
        super(activity);
    }

    public void setPlacementType(String type) {
    }

    public void setBannerType(String type) {
    }

    public void setBannerAnimation(String animation) {
    }

    public void showMRinInApp(boolean show) {
    }

    public void setNewAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final AdListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.noAdListener();
                }
            }
        });
    }
}
