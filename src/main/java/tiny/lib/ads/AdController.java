package tiny.lib.ads;

/**
 * What asks a provider for ads ({@link AdInjector}, {@link AdsController}); providers receive it
 * with each interstitial request.
 */
public interface AdController {
}
