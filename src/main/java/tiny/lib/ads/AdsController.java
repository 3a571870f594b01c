/*
 * Relays the activity lifecycle either to all providers or to each tracked container's current
 * provider. init must run after the content view is set, so that auto-load containers already in
 * the layout are found; loadAd adds containers from code. The provider list is looked up once, on
 * first need, and reused afterwards.
 */
package tiny.lib.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import uy.kohesive.injekt.InjektKt;

/**
 * The banners of one activity, served by the providers of the {@link AdInjector} the application
 * registered with Injekt under this controller's key. A banner goes into an {@link AdContainer}
 * laid over the top or bottom edge of the activity's content; a container that gets no ad hides
 * itself.
 */
public class AdsController implements AdController {
    /** The older name of the ad formats: AdsController.AdType.Banner = Ads.AdFormat.Banner. */
    public static final class AdType {
        public static final Ads.AdFormat Banner = Ads.AdFormat.Banner;
    }

    public enum AdPosition {
        Top,
        Bottom
    }

    /**
     * Injekt key of the AdInjector, and the placement used whenever none is given.
     */
    private final String key;
    /**
     * Containers this controller started loading, in load order; pause, resume and destroy walk
     * only these.
     */
    private final List<AdContainer> containers = new ArrayList<>();
    /**
     * Null until providers() first runs; from then on the same list is reused.
     */
    private List<AdProvider> providers;

    public AdsController(String key) {
        this.key = key;
    }

    private List<AdProvider> providers() {
        if (providers == null) {
            // The application must have registered an AdInjector under this key before the first
            // lookup.
            AdInjector injector = InjektKt.getInjekt().getKeyedInstance(AdInjector.class, key);
            providers = injector.getProviders();
        }
        return providers;
    }

    /** Lets the providers set up for the activity and fills the layout's auto-load containers. */
    public void init(Activity activity, Bundle savedInstanceState) {
        // Runs before fillAutoLoad, so every provider has had onCreate before any container starts
        // loading.
        for (AdProvider p : providers()) {
            p.onCreate(activity, savedInstanceState);
        }
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            fillAutoLoad(content);
        }
    }

    /**
     * Depth-first walk; an AdContainer ends the walk on its branch, so a container nested in
     * another is never reached. Auto-load containers always get the Banner format with the key as
     * placement, and the contains check stops a second init from loading one twice.
     */
    private void fillAutoLoad(View view) {
        if (view instanceof AdContainer) {
            AdContainer container = (AdContainer) view;
            if (container.isAutoLoad() && !containers.contains(container)) {
                containers.add(container);
                container.load(providers(), Ads.AdFormat.Banner, key);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                fillAutoLoad(group.getChildAt(i));
            }
        }
    }

    /** Loads a banner of the format at the position; the callback, when given, is not used by banners. */
    public void loadAd(Activity activity, AdPosition position, String placement, AdCallback callback, Ads.AdFormat format) {
        // Assumes the content view is a ViewGroup that accepts FrameLayout params; every call adds
        // a new container, even at a position already filled.
        ViewGroup content = activity.findViewById(android.R.id.content);
        AdContainer container = new AdContainer(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (position == AdPosition.Top ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
        content.addView(container, params);
        containers.add(container);
        // A null placement falls back to the key, e.g. loadAd(a, Bottom, null, null, Banner) loads
        // under the key.
        container.load(providers(), format, placement != null ? placement : key);
    }

    public void onPause(Activity activity) {
        for (AdContainer c : containers) {
            if (c.getCurrentProvider() != null) c.getCurrentProvider().pauseBanner(c);
        }
    }

    public void onResume(Activity activity) {
        for (AdContainer c : containers) {
            if (c.getCurrentProvider() != null) c.getCurrentProvider().resumeBanner(c);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        for (AdProvider p : providers()) {
            p.onSaveState(activity, outState);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    /** Stops the banners and takes their containers off the screen. */
    public void destroyAd(Activity activity) {
        for (AdContainer c : containers) {
            // Each container is suspended through its current provider, then detached from its
            // parent; clearing the list means later onPause and onResume touch nothing until new
            // containers load.
            if (c.getCurrentProvider() != null) c.getCurrentProvider().suspendBanner(c);
            if (c.getParent() instanceof ViewGroup) ((ViewGroup) c.getParent()).removeView(c);
        }
        containers.clear();
    }
}
