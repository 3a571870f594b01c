/*
 * Runs an interstitial waterfall over a filtered list of candidates. loadFrom asks the candidates
 * in order from an index and skips those without interstitial support, and a provider's no-ad or
 * error answer moves on to the next one. The loading and loaded fields track the single request in
 * flight and the ad ready to show, and show uses up the loaded ad. Callbacks are checked against
 * loading, so answers to a request that a later reload replaced are ignored.
 */
package tiny.lib.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tiny.lib.misc.events.FragmentEvents;

/**
 * The ads of one place in the app (its key), served by its providers in order. Screens load an
 * interstitial with {@link #setup}, show it with {@link #show} and load the next with
 * {@link #reload}: a provider without an ad passes the turn to the next one, and when none has an
 * ad the listener hears onFailed and the screen goes on without one. The application registers
 * one injector per key (see {@link AdsController} for banners of the same key).
 */
public class AdInjector implements AdController, AdType {
    /** Posted through FragmentEvents by {@link #refresh()}: screens rebuild what depends on ads. */
    public static final String EVENT_ADS_RE_ENABLE = "ADS_RE_ENABLE_EVENT";

    private final String key;
    private final List<AdProvider> providers;
    private AdListener listener;
    private List<AdProvider> candidates;
    private AdProvider loaded;
    private AdProvider loading;

    public AdInjector(String key, AdProvider... providers) {
        this.key = key;
        // A fixed-size list over the varargs array; candidates starts as all of them, so reload
        // and show work before any setup.
        this.providers = Arrays.asList(providers);
        this.candidates = this.providers;
    }

    public List<AdProvider> getProviders() {
        return providers;
    }

    /** Another name of {@link #setup(Activity, AdListener, Class, Class)}. */
    public void load(Activity activity, AdListener listener, Class<? extends AdProvider> only, Class<? extends AdProvider> except) {
        setup(activity, listener, only, except);
    }

    /**
     * Sets the listener and loads an interstitial. With only set, only providers of that class
     * are asked; with except set, providers of that class are skipped.
     */
    public void setup(Activity activity, AdListener listener, Class<? extends AdProvider> only, Class<? extends AdProvider> except) {
        this.listener = listener;
        candidates = new ArrayList<>();
        for (AdProvider p : providers) {
            if ((only == null || only.isInstance(p)) && (except == null || !except.isInstance(p))) {
                candidates.add(p);
            }
        }
        // The listener was set just above, so reload is given null to keep it.
        reload(activity, null);
    }

    /** Drops the loaded ad and loads another; a null listener keeps the one set before. */
    public void reload(Activity activity, AdListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        // Clearing loaded first means show returns false until the new load succeeds.
        loaded = null;
        loadFrom(activity, 0);
    }

    private void loadFrom(final Activity activity, final int index) {
        int i = index;
        while (i < candidates.size() && !candidates.get(i).supportsInterstitial()) {
            i++;
        }
        // Example: with candidates A, B and C, where A lacks interstitials, index 0 loads B. If B
        // has no ad, loadFrom(2) loads C. If C has no ad, the index reaches 3, the list size, and
        // the listener hears onFailed.
        if (i >= candidates.size()) {
            loading = null;
            if (listener != null) listener.onFailed();
            return;
        }
        final int at = i;
        final AdProvider provider = candidates.get(at);
        // loading is set before the request, so an answer delivered during loadInterstitial
        // already passes the check.
        loading = provider;
        provider.loadInterstitial(activity, this, new Callback() {
            @Override
            public void onAdLoaded(AdProvider p) {
                if (loading != provider) return;
                loading = null;
                loaded = provider;
                if (listener != null) listener.onLoaded();
            }

            @Override
            public void onNoAd(AdProvider p) {
                if (loading != provider) return;
                // This callback is unregistered before the turn moves on, so the skipped provider
                // no longer holds it.
                provider.unregisterListener(this);
                loadFrom(activity, at + 1);
            }

            @Override
            public void onAdError(AdProvider p, String error) {
                // An error is handled like no ad and passes the turn to the next candidate.
                onNoAd(p);
            }
        }, key);
    }

    /**
     * Shows the loaded interstitial, if there is one; true when it is shown. With none loaded
     * (and none loading) a load is started for a later call. A non-null listener replaces the one
     * set before.
     */
    public boolean show(Activity activity, AdListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
        final AdProvider provider = loaded;
        if (provider == null) {
            // While a load is in flight no second one is started; the caller only gets false.
            if (loading == null) {
                reload(activity, null);
            }
            return false;
        }
        // Cleared before showing, so the same ad is never shown twice; the next ad needs another
        // load.
        loaded = null;
        return provider.showInterstitial(activity, this, new Callback() {
            @Override
            public void onAdClosed() {
                provider.unregisterListener(this);
                if (AdInjector.this.listener != null) AdInjector.this.listener.onClosed();
            }
        }, key);
    }

    /** The purchase or licence state changed: screens showing ads are told to look again. */
    public void refresh() {
        FragmentEvents.post(EVENT_ADS_RE_ENABLE);
    }

    /**
     * Empty defaults let each anonymous callback override only the events it uses.
     */
    private abstract static class Callback implements AdCallback {
        @Override
        public void onAdLoaded(AdProvider provider) {
        }

        @Override
        public void onNoAd(AdProvider provider) {
        }

        @Override
        public void onAdError(AdProvider provider, String error) {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }
    }
}
