/*
 * Extends AdController with the interstitial calls a screen makes; show answers a boolean and
 * reports to an AdListener, while refresh takes neither activity nor listener.
 */
package tiny.lib.ads;

import android.app.Activity;

/**
 * The name screens and receivers hold an {@link AdInjector} under (the Injekt keyed look-up of
 * AdType answers the AdInjector of the same key): show, reload and refresh its interstitial.
 */
public interface AdType extends AdController {
    boolean show(Activity activity, AdListener listener);

    void reload(Activity activity, AdListener listener);

    void refresh();
}
