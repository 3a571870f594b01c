/*
 * Runs once per process, before any activity or receiver, to set up three things the rest of the
 * app fetches without a Context: the shared context, the Parse client and the ad injectors that
 * screens look up in Injekt by key. The context comes first because everything after it depends on
 * it.
 */
package fennevio.apps.undelete

import android.app.Application
import com.parse.Parse
import tiny.lib.ads.AdInjector
import tiny.lib.ads.AdType
import tiny.lib.ads.providers.AdMobProvider
import tiny.lib.ads.providers.airpush.AirpushProvider
import tiny.lib.kt.android.net.HandlerContext
import tiny.lib.misc.context.AppContexts
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.fullType

/**
 * The app's start: sets up what the rest of the code reaches without a Context of its own.
 *
 * - AppContexts holds this application's context; HandlerContext (the app context, its thread
 *   pools and dialogs) is built from it, so it is touched only after AppContexts is set.
 * - Parse is pointed at the server named by the system property [PARSE_SERVER_PROPERTY]
 *   (by default a server on this machine); its calls run in the background and nothing waits
 *   for a reply.
 * - The ad injectors are registered with Injekt under the keys the screens look them up by:
 *   "wizard" (the setup wizard's interstitial), "no_root" (its banner) and "rooted" (the one
 *   UndeletePrefs and KeyPackageReceiver refresh), each served by AdMob, then Airpush.
 */
class UndeleteApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppContexts.setContext(this)
        HandlerContext.prepare()

        // The server address is read from the system property only here, so changing the property
        // later does not move the client.
        Parse.initialize(Parse.Configuration.Builder(this)
                .applicationId(PARSE_APPLICATION_ID)
                .server(System.getProperty(PARSE_SERVER_PROPERTY, DEFAULT_PARSE_SERVER))
                .build())

        // One injector per key, made on first look-up and kept; the look-ups under its interface
        // AdType (UndeletePrefs, KeyPackageReceiver, the preview screens) answer the same injector.
        Injekt.addPerKeyFactory<AdInjector, String>(fullType<AdInjector>()) { key -> createAdInjector(key) }
        // The lambda asks Injekt at look-up time, so it relies on the AdInjector factory above
        // being registered, not on an injector already existing.
        Injekt.addPerKeyFactory<AdType, String>(fullType<AdType>()) { key ->
            Injekt.getKeyedInstance<AdInjector, String>(fullType<AdInjector>().type, key) }
    }

    /**
     * The injector for one ad place, with the AdMob unit and the Airpush fallback the key names.
     */
    private fun createAdInjector(key: String): AdInjector =
            AdInjector(key, AdMobProvider(ADMOB_UNIT_PREFIX + key), airpush)

    companion object {
        const val PARSE_SERVER_PROPERTY = "undelete.parse.server"
        const val DEFAULT_PARSE_SERVER = "http://localhost:1337/parse/"
        const val PARSE_APPLICATION_ID = "fennevio.apps.undelete"
        const val ADMOB_UNIT_PREFIX = "undelete_"

        /**
         * The Airpush fallback (banners and smartwall interstitials), one for the process: the SDK
         * keeps a single listener, the first provider that configures it, which passes its events on.
         */
        @JvmStatic
        val airpush: AirpushProvider by lazy {
            // Built on first use, which is the first createAdInjector call, and then kept;
            // Kotlin's lazy takes a lock around that first build.
            AirpushProvider().setInterstitialEnabled(true).setInAppAd(true)
        }
    }
}
