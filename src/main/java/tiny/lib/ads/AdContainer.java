/*
 * Runs a banner waterfall in a FrameLayout. load filters the providers by format support into a
 * pending queue, and next removes the old ad view and hands the container to the next provider.
 * The provider's result comes back through onAdLoaded, onAdError or onNoAd. Events count only from
 * the current provider, so a late answer from one already passed over changes nothing.
 */
package tiny.lib.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a banner. {@link #load} asks the given providers in turn: the first that loads an ad is
 * shown; when one fails the next is asked, and when all fail the container hides itself, so the
 * screen keeps its room. In a layout, {@code auto_load_ads="true"} marks a container that an
 * {@link AdsController} fills when it is initialised.
 */
public class AdContainer extends FrameLayout {
    private final boolean autoLoad;
    private final List<AdProvider> pending = new ArrayList<>();
    private AdProvider current;
    private Ads.AdFormat format = Ads.AdFormat.Banner;
    private String placement;

    public AdContainer(Context context) {
        super(context);
        autoLoad = false;
    }

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute id is looked up by name at run time; 0 means the app defines no such
        // attribute, and the container then never loads on its own.
        int attr = context.getResources().getIdentifier("auto_load_ads", "attr", context.getPackageName());
        boolean value = false;
        if (attr != 0 && attrs != null) {
            // Reads just that one attribute; recycle returns the TypedArray for reuse.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
            value = a.getBoolean(0, false);
            a.recycle();
        }
        autoLoad = value;
    }

    public boolean isAutoLoad() {
        return autoLoad;
    }

    public Activity getActivity() {
        Context c = getContext();
        // Unwraps wrapper contexts until an Activity is found; if the chain ends in another kind
        // of context, the cast below throws.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return (Activity) c;
    }

    /** The view of the ad shown now, or null. */
    public View getCurrentAdView() {
        // The last child; once next() has cleared the old views, this is the current provider's
        // view.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** The provider whose banner is loaded or loading, or null. */
    public AdProvider getCurrentProvider() {
        return current;
    }

    /** Loads a banner of the format from the first of the providers that has one. */
    public void load(List<AdProvider> providers, Ads.AdFormat format, String placement) {
        this.format = format;
        this.placement = placement;
        pending.clear();
        for (AdProvider p : providers) {
            // For example, with format MR a provider needs banner and medium-rectangle support,
            // and its RichMedia support is not checked.
            if (p.supportsBanner() && (format != Ads.AdFormat.RichMedia || p.supportsRichMedia())
                    && (format != Ads.AdFormat.MR || p.supportsMediumRectangle())) {
                pending.add(p);
            }
        }
        next();
    }

    private void next() {
        removeAllViews();
        if (pending.isEmpty()) {
            current = null;
            setVisibility(GONE);
            return;
        }
        // current is set before loadBanner, so a provider that answers synchronously is already
        // matched.
        current = pending.remove(0);
        current.loadBanner(this, format, placement);
    }

    public void onAdLoaded(AdProvider provider) {
        if (provider == current) {
            // This only shows the container; failures go through next, which hides it once the
            // queue is empty.
            setVisibility(VISIBLE);
        }
    }

    public void onAdError(AdProvider provider, String error) {
        if (provider == current) {
            next();
        }
    }

    public void onNoAd(AdProvider provider) {
        if (provider == current) {
            next();
        }
    }
}
