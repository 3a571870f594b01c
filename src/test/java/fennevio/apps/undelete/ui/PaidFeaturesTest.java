/*
 * Runs the paid-only paths and the ad requests through real activities under Robolectric. Several
 * pieces of global state are involved. The BillingProcessor purchases are cleared before and after
 * every test. The device and cloud folders are passed through system properties. RecoveryManager's
 * volume list is shared. recordAds swaps the global Injekt scope and saves the old one in appScope
 * so tearDown can put it back. Purchases are recorded with the test hook and the main looper is
 * idled so listeners see them. Results that arrive on other threads are polled with
 * FSListActivityTest.waitFor. The ad test counts requests in asked to show that each screen asks
 * for its ad and that a failed show asks again.
 */
package fennevio.apps.undelete.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseInstallation;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.UndeleteApplication;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.svc.RootService;
import fennevio.apps.undelete.util.AppExtras;
import fennevio.apps.undelete.util.RecoveryManager;
import tiny.lib.ads.AdCallback;
import tiny.lib.ads.AdContainer;
import tiny.lib.ads.AdController;
import tiny.lib.ads.AdInjector;
import tiny.lib.ads.Ads;
import tiny.lib.ads.providers.AdMobProvider;
import tiny.lib.billing.v3.BillingProcessor;
import tiny.lib.misc.events.FragmentEvents;
import uy.kohesive.injekt.InjektKt;
import uy.kohesive.injekt.api.FullTypeReference;
import uy.kohesive.injekt.api.InjektScope;
import uy.kohesive.injekt.api.InjektRegistrar;

/**
 * The paid features and the ads, end to end. Paid (the test's own purchase call), the scan
 * menu's Purchase goes away and a scan goes on in the background. Uploading a non-image waits behind
 * the unlock dialog. The key app's broadcast makes the screens look at the ads again. Every screen with ads asks for them, and with the SDK
 * stand-ins (no ad ever loads) it keeps working.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidFeaturesTest {
    /**
     * Per-test scratch directory for the device tree, the cloud folder and the HTML page.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each ad request the recording provider sees, as "<key> banner" or "<key> interstitial", in
     * call order. JUnit builds a new instance per test, so it starts empty each time.
     */
    private final List<String> asked = new ArrayList<>();
    /**
     * Scope that was active before recordAds replaced it; it stays null in tests that don't call
     * recordAds, and tearDown then leaves the injector alone.
     */
    private InjektScope appScope;

    @Before
    public void unpaid() {
        // Purchases live in the BillingProcessor singleton, so clearing them makes each test start
        // unpaid whatever ran before.
        BillingProcessor.get().clearPurchasesForTest();
    }

    @After
    public void tearDown() {
        // Undoes everything the tests set globally: purchases, both folder properties, the shared
        // volume list and the swapped Injekt scope. This keeps later tests in the same JVM
        // unaffected.
        BillingProcessor.get().clearPurchasesForTest();
        System.clearProperty("undelete.cloud.dir");
        System.clearProperty(RootService.DEVICE_DIR_PROPERTY);
        RecoveryManager.getInstance().getVolumes().clear();
        if (appScope != null) InjektKt.setInjekt(appScope);
    }

    /**
     * Runs every task currently queued on the main looper, such as listener callbacks posted by a
     * purchase.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fresh menu and runs both the create and prepare callbacks, as the framework would,
     * so the Purchase item's visibility reflects the current paid state.
     */
    private static boolean purchaseOffered(ScanActivity a) {
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onPrepareOptionsMenu(menu);
        return menu.findItem(R.id.menu_item_purchase).isVisible();
    }

    /**
     * First action of the notification posted under id 2, which is what leaving mid-scan puts up.
     */
    private static PendingIntent notificationAction(Activity a) {
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(2).actions[0].actionIntent;
    }

    @Test
    public void oncePaidPurchaseGoesAwayAndTheScanGoesOnInTheBackground() throws Exception {
        // The tree is tmp/device/mnt/sdcard; the property gets sd's grandparent, tmp/device, so
        // after reload the card is found at /mnt/sdcard.
        File sd = new File(tmp.newFolder("device"), "mnt/sdcard");
        sd.mkdirs();
        Files.write(new File(sd, "notes.txt").toPath(), "hello".getBytes());
        System.setProperty(RootService.DEVICE_DIR_PROPERTY, sd.getParentFile().getParent());
        fennevio.apps.undelete.storage.svc.ServiceLocator.get().reload();
        // The shared list is cleared just before it is read. The loop then keeps the volume whose
        // path is /mnt/sdcard, or leaves null if none matches.
        RecoveryManager.getInstance().getVolumes().clear();
        StorageVolume volume = null;
        for (StorageVolume v : RecoveryManager.getInstance().getVolumes())
            if ("/mnt/sdcard".equals(v.getPath())) volume = v;
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class,
                ScanActivity.Companion.newIntent(volume, true, Arrays.asList(FileType.TXT))).setup();
        ScanActivity a = c.get();
        // Lets the scan the activity starts on creation run to its end before the menu checks.
        FSListActivityTest.waitFor(() -> !ScanActivity.Companion.isScanning(a));

        // Unpaid, Purchase is offered (leaving unpaid is ScanActivityTest's). Paid: the purchase listener
        // tells the screen (through the ads' refresh), Purchase goes away, Parse hears "purchased", and
        // leaving mid-scan keeps the scan running in the background.
        assertTrue(purchaseOffered(a));
        // Marks the screen as scanning again so the later stop counts as leaving mid-scan.
        ScanActivity.Companion.setScanning(a, true);
        // Records the full-unlock item named by the managedItemFull string, the same id the app
        // looks up.
        BillingProcessor.get().recordPurchaseForTest(a.getString(R.string.managedItemFull));
        // Delivers the purchase listener's posted work so the menu check sees the paid state.
        idle();
        assertFalse(purchaseOffered(a));
        // Pause, user-leaving and stop in the order the framework uses when the user presses Home.
        c.pause().userLeaving().stop();
        assertFalse(a.getScanSession().isPaused());
        // The notification's action starts a service, so the scan carries on with no screen.
        assertTrue(shadowOf(notificationAction(a)).isServiceIntent());
        // The Parse flag may be set on another thread, so it is polled.
        FSListActivityTest.waitFor(() -> ParseInstallation.getCurrentInstallation().getBoolean("purchased"));
    }

    @Test
    public void uploadOfANonImageWaitsForAPurchase() throws Exception {
        File cloud = tmp.newFolder("cloud");
        // Points the upload at this folder; tearDown clears the property.
        System.setProperty("undelete.cloud.dir", cloud.getPath());
        // Opens a text preview from CloudUploadTest's helper; its file is the file7.txt the check
        // below looks for.
        PreviewActivity a = CloudUploadTest.previewOfAText(tmp.getRoot());
        // what lands in the stand-in's Dropbox folder (whatever folder the upload goes into)
        java.util.concurrent.Callable<Boolean> uploaded = () -> {
            // Walks the whole cloud tree, so the file is found in any subfolder. The stream is
            // closed by try-with-resources, and an IOException counts as not uploaded.
            try (java.util.stream.Stream<java.nio.file.Path> all = Files.walk(cloud.toPath())) {
                return all.anyMatch(f -> f.getFileName().toString().equals("file7.txt"));
            } catch (java.io.IOException e) {
                return false;
            }
        };

        // Unpaid, the upload stops at the unlock dialog and nothing is written.
        a.uploadToDropbox();
        idle();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlock.isShowing());
        assertFalse(uploaded.call());

        // After the purchase the same call goes through, and the walk is polled until the file
        // appears.
        BillingProcessor.get().recordPurchaseForTest(a.getString(R.string.managedItemFull));
        a.uploadToDropbox();
        FSListActivityTest.waitFor(uploaded);
    }

    /** The receiver the manifest registers for a package broadcast, given the broadcast. */
    private static void broadcast(String action, String pkg) {
        // Package broadcasts carry the package as a package: URI, which is what the manifest's
        // receiver filter matches.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        List<BroadcastReceiver> receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent);
        // Exactly one receiver must match; its onReceive is called directly, then the looper is
        // idled so posted work runs.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(RuntimeEnvironment.getApplication(), intent);
        idle();
    }

    @Test
    public void keyAppChangesMakeTheScreensLookAtTheAdsAgain() {
        List<String> events = new ArrayList<>();
        // Collects only the ads re-enable event, one entry per delivery.
        FragmentEvents.FragmentEventListener listener = (event, data) -> events.add(event);
        FragmentEvents.register(listener, false, AdInjector.EVENT_ADS_RE_ENABLE);

        // An unrelated package changing fires nothing; removing the key package fires exactly one
        // re-enable event.
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other");
        assertEquals(0, events.size());
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "fennevio.apps.undelete.key");
        assertEquals(1, events.size());
    }

    /** The application's injectors, with an AdMob provider that notes each ask ("key banner" / "key interstitial"). */
    private void recordAds() throws Exception {
        // Saved so tearDown can restore the application's own scope. Until then, every injection
        // comes from the fresh registry below.
        appScope = InjektKt.getInjekt();
        // a fresh registry ("default" is a Java keyword, so its package is named by reflection)
        InjektKt.setInjekt(new InjektScope((InjektRegistrar) Class.forName("uy.kohesive.injekt.registry.default.DefaultRegistrar").newInstance()));
        // Every key gets a new AdInjector whose AdMob provider uses the unit prefix plus the key.
        // Its banner and interstitial loads note the ask and then call the normal load, so the
        // screens still go through their usual paths.
        InjektKt.getInjekt().addPerKeyFactory(new FullTypeReference<AdInjector>() {}, (String key) ->
                new AdInjector(key, new AdMobProvider(UndeleteApplication.ADMOB_UNIT_PREFIX + key) {
                    @Override
                    public void loadBanner(AdContainer container, Ads.AdFormat format, String placement) {
                        asked.add(key + " banner");
                        super.loadBanner(container, format, placement);
                    }

                    @Override
                    public void loadInterstitial(Activity activity, AdController c, AdCallback callback, String placement) {
                        asked.add(key + " interstitial");
                        super.loadInterstitial(activity, c, callback, placement);
                    }
                }, UndeleteApplication.getAirpush()));
    }

    /**
     * Depth-first search for the first AdContainer in the view tree, or null when there is none.
     */
    private static AdContainer adContainer(View view) {
        if (view instanceof AdContainer) return (AdContainer) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdContainer found = adContainer(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        return null;
    }

    /** The screen's interstitial failed through every provider: asking again starts a new load. */
    private void failedThrough(Activity a, String key) {
        // show must return false because no ad loaded. Exactly one new ask must follow, which
        // shows that the failed show starts a fresh load.
        int before = asked.size();
        AdInjector injector = (AdInjector) InjektKt.getInjekt().getKeyedInstance(AdInjector.class, key);
        assertFalse(injector.show(a, null));
        assertEquals(before + 1, asked.size());
    }

    @Test
    public void eachScreenAsksForItsAdsAndKeepsWorkingWithout() throws Exception {
        // Installed before any screen is built, so the screens below get the recording injectors.
        recordAds();

        // The wizard's banner: no provider has one, so its container hides and the wizard goes on.
        WizardActivity wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        idle();
        assertTrue(asked.contains("no_root banner"));
        // Searches from the content root, the activity's own layout.
        AdContainer banner = adContainer(wizard.findViewById(android.R.id.content));
        assertNotNull(banner);
        // With no banner from any provider, the container is gone from the layout but the wizard
        // keeps running.
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(wizard.isFinishing());

        // The preview and the HTML preview load an interstitial on opening; none comes and they stay usable.
        PreviewActivity preview = CloudUploadTest.previewOfAText(tmp.getRoot());
        idle();
        assertTrue(asked.contains("rooted interstitial"));
        failedThrough(preview, "rooted");
        assertNotNull(preview.getSupportFragmentManager().findFragmentById(R.id.previewFrame));
        assertFalse(preview.isFinishing());

        // Cleared so the HTML preview's asks are checked alone: exactly one interstitial under the
        // "rooted" key.
        asked.clear();
        File page = tmp.newFile("page.html");
        Files.write(page.toPath(), "<html><title>t</title></html>".getBytes());
        // The page path goes in the extra named by AppExtras, the one HtmlPreviewActivity reads.
        Intent html = new Intent(RuntimeEnvironment.getApplication(), HtmlPreviewActivity.class)
                .putExtra(AppExtras.instance.getExtraFileName(), page.getPath());
        HtmlPreviewActivity htmlPreview = Robolectric.buildActivity(HtmlPreviewActivity.class, html).setup().get();
        idle();
        assertEquals(Arrays.asList("rooted interstitial"), asked);
        failedThrough(htmlPreview, "rooted");
        // The WebView was given the page's file URI, so the preview still shows its content
        // without an ad.
        assertEquals(Uri.fromFile(page).toString(), shadowOf(htmlPreview.getWebView()).getLastLoadedUrl());
        assertFalse(htmlPreview.isFinishing());
    }
}
