/*
 * Drives WizardActivity page by page under Robolectric, setting the root answer through
 * RootShell.ROOT_PROPERTY and the device through RootService's device-folder property. start
 * builds the activity and waits for the welcome page; waitForPage and step advance the main looper
 * in 100 ms slices with short real sleeps, so that background work can post back and page
 * animations finish. The helpers build on one another: runRootTest sets the answer and presses
 * Next, openStoragePage goes on to Files, volumeList waits for the storage list and pickVolume
 * taps its first row. Tests that change the device property undo it in finally, and tearDown
 * clears the root answer and destroys the activity.
 */
package fennevio.apps.undelete.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.ui.base.wizard.Wizard;
import fennevio.apps.undelete.util.AppExtras;
import tiny.lib.misc.root.RootShell;

/**
 * The setup wizard's paths (up to the scan and the app-data screens): the root outcomes, the file-type rules, and the
 * screens the wizard starts with their extras. The root shell and the device are the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    /**
     * Set by start; tearDown destroys it only when a test got as far as starting the activity.
     */
    private ActivityController<WizardActivity> controller;
    private WizardActivity activity;
    private Wizard wizard;

    private void start() {
        controller = Robolectric.buildActivity(WizardActivity.class).setup();
        activity = controller.get();
        // The wizard view supplies the page position, the page steps and the Next and Back buttons
        // used by every check.
        wizard = activity.findViewById(R.id.wizard);
        waitForPage(WizardActivity.Companion.getPAGE_WELCOME());
    }

    @After
    public void tearDown() {
        // The root answer is a process-wide property, so it is cleared for whichever test runs
        // next.
        System.clearProperty(RootShell.ROOT_PROPERTY);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Lets a tenth of a second pass on the main looper and gives background tasks a moment. Small
     * steps, so that waiting never reaches the storage list's 40 s give-up timer.
     */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // The real sleep gives threads outside the looper time to run; advancing the looper
            // clock alone would not.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the wizard shows the page, while background tasks post to it. */
    private void waitForPage(int page) {
        // Allows 20 s of wall-clock time; on timeout the message names the page the wizard shows
        // instead.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            step();
            // A page counts as reached only after its transition animation ends, so the clicks
            // that follow land on that page.
            if (wizard.getPos() == page && !wizard.getContentPresenter().isAnimating()) {
                return;
            }
        }
        throw new AssertionError("page " + page + " not reached; the wizard shows page " + wizard.getPos());
    }

    private void next() {
        wizard.getNextButton().performClick();
    }

    /** From the launcher: Next on the welcome page runs the root test, the root stand-in giving the answer. */
    private void runRootTest(String answer) {
        // Set before start, so the root test that Next runs reads the chosen answer.
        System.setProperty(RootShell.ROOT_PROPERTY, answer);
        start();
        next();
    }

    @Test
    public void grantedRootGoesToSuccessAndNextSkipsTheFailurePages() {
        runRootTest("granted");
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_SUCCESS());
        next();
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE());
        assertEquals(activity.getString(R.string.wizardExit), wizard.getBackButton().getText().toString());
    }

    /** Try again runs the test anew: the same answer comes back to its page, a new one goes on. */
    @Test
    public void deniedRootShowsNotAllowedAndTryAgainRepeatsTheTest() {
        runRootTest("denied");
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_NOT_ALLOWED());
        assertEquals(activity.getString(R.string.tryAgain), wizard.getNextButton().getText().toString());
        next();
        // Right after the click the wizard is back on the root test page; the same denied answer
        // then leads to the not-allowed page again.
        assertEquals(WizardActivity.Companion.getPAGE_ROOT_TEST(), wizard.getPos());
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_NOT_ALLOWED());
        // Changing the answer between tries shows that each try reads the property again rather
        // than keeping the first result.
        System.setProperty(RootShell.ROOT_PROPERTY, "granted");
        next();
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_SUCCESS());
    }

    @Test
    public void missingRootShowsNotExists() {
        runRootTest("missing");
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_NOT_EXISTS());
        assertEquals(activity.getString(R.string.tryAgain), wizard.getNextButton().getText().toString());
    }

    @Test
    public void backOnTheFirstPageAsksBeforeLeaving() {
        start();
        // Back on the welcome page must open a dialog and leave the activity running.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    /** A device with no volumes ends on the storage error page, with its send-logs link. */
    @Test
    public void anEmptyDeviceShowsTheStorageErrorWithItsReportLink() throws Exception {
        // A fresh, empty temporary folder, so the device has no volumes to list.
        java.io.File empty = java.nio.file.Files.createTempDirectory("no-volumes").toFile();
        System.setProperty(fennevio.apps.undelete.storage.svc.RootService.DEVICE_DIR_PROPERTY, empty.getPath());
        try {
            openStoragePage();
            waitForPage(WizardActivity.Companion.getPAGE_STORAGE_ERROR());
            CharSequence text = null;
            // The error page's text lives in a TextSwitcher; the loop keeps the child whose text
            // is Spanned, the one that can carry link spans.
            android.widget.TextSwitcher page = wizard.getSteps().get(wizard.getPos()).getTextSwitcher();
            for (int i = 0; i < page.getChildCount(); i++)
                if (((android.widget.TextView) page.getChildAt(i)).getText() instanceof android.text.Spanned) text = ((android.widget.TextView) page.getChildAt(i)).getText();
            WizardActivity.ErrorLinkSpan[] links = ((android.text.Spanned) text).getSpans(0, text.length(), WizardActivity.ErrorLinkSpan.class);
            // The link hands the logs to AppLog.sendLogs, as the scan menu's Send logs does (ScanActivityTest).
            assertEquals(1, links.length);
        } finally {
            // Done in finally, so a failed assertion still leaves the next test without this
            // device and without cached volumes.
            System.clearProperty(fennevio.apps.undelete.storage.svc.RootService.DEVICE_DIR_PROPERTY);
            fennevio.apps.undelete.util.RecoveryManager.getInstance().getVolumes().clear();
        }
    }

    /** From the launcher with root granted: the root test, its success page, then Files on the restore-type page. */
    private void openStoragePage() {
        runRootTest("granted");
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_SUCCESS());
        next();
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE());
        // restoreFiles is the Files choice on the restore-type page, which leads to the storage
        // list.
        activity.findViewById(R.id.restoreFiles).performClick();
    }

    /** The storage page's list once it has loaded. */
    private ListView volumeList() {
        openStoragePage();
        waitForPage(WizardActivity.Companion.getPAGE_DEVICE_LIST());
        ListView list = activity.findViewById(R.id.volumeList);
        long end = System.currentTimeMillis() + 20000;
        // The page can show before its list is filled, so this waits up to 20 s more for the
        // adapter.
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            step();
        }
        assertNotNull("no volumes listed", list.getAdapter());
        // Still on the list page, so the loading did not end on the error page.
        assertEquals(WizardActivity.Companion.getPAGE_DEVICE_LIST(), wizard.getPos());
        return list;
    }

    private static List<String> paths(ListView list) {
        // Collects each row's StorageVolume path in adapter order; a row without a path shows as
        // null.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            paths.add(((StorageVolume) list.getAdapter().getItem(i)).getPath());
        return paths;
    }

    /**
     * On the sample device: More… lists every volume once, even on a second visit; Back folds the list, then leaves.
     * The folded page, and a later visit of it, offer no Next; a volume tap still leads on.
     */
    @Test
    public void moreListsEachVolumeOnceAndBackFoldsThenLeaves() {
        volumeList();
        // A first visit is opened and destroyed, so the second visit shows that volumes are not
        // listed twice.
        controller.pause().stop().destroy();
        ListView list = volumeList();
        assertEquals(Arrays.asList("/data", "/mnt/sdcard", null), paths(list));
        // Row 2 is the entry with a null path; tapping it replaces that entry with /cache.
        shadowOf(list).performItemClick(2);
        assertEquals(Arrays.asList("/data", "/mnt/sdcard", "/cache"), paths(list));

        // The first Back only folds the list back to its short form and stays on the page; the
        // back button then leaves it.
        activity.onBackPressed();
        assertEquals(Arrays.asList("/data", "/mnt/sdcard", null), paths(list));
        assertEquals(WizardActivity.Companion.getPAGE_DEVICE_LIST(), wizard.getPos());
        // Next stays hidden on this page, so only a volume tap moves on, here and on the later
        // visit.
        assertNotEquals(View.VISIBLE, wizard.getNextButton().getVisibility());
        wizard.getBackButton().performClick();
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE());

        activity.findViewById(R.id.restoreFiles).performClick();
        waitForPage(WizardActivity.Companion.getPAGE_DEVICE_LIST());
        assertNotEquals(View.VISIBLE, wizard.getNextButton().getVisibility());
        // Tapping row 0 (/data) leads to the scan-type page.
        shadowOf(list).performItemClick(0);
        waitForPage(WizardActivity.Companion.getPAGE_SCAN_TYPE());
    }

    /** After a listing error and Back, the 40 s give-up timer leaves the wizard where the user is. */
    @Test
    public void aListingErrorDoesNotComeBackLater() {
        // A folder that does not exist makes the listing fail and show the error page.
        System.setProperty(fennevio.apps.undelete.storage.svc.RootService.DEVICE_DIR_PROPERTY, "/no/such/device");
        try {
            openStoragePage();
            waitForPage(WizardActivity.Companion.getPAGE_STORAGE_ERROR());
            wizard.getBackButton().performClick();
            waitForPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE());
            // 45 s of looper time passes the 40 s timer without real waiting; the wizard must stay
            // on the restore-type page.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
            assertEquals(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE(), wizard.getPos());
        } finally {
            System.clearProperty(fennevio.apps.undelete.storage.svc.RootService.DEVICE_DIR_PROPERTY);
            fennevio.apps.undelete.util.RecoveryManager.getInstance().getVolumes().clear();
        }
    }

    /** Picks the first volume of the storage list and returns the page it leads to. */
    private StorageVolume pickVolume() {
        ListView list = volumeList();
        // The first row is read before the tap, so callers can compare its path with the scan
        // intent's volume.
        StorageVolume volume = (StorageVolume) list.getAdapter().getItem(0);
        shadowOf(list).performItemClick(0);
        return volume;
    }

    @Test
    public void quickAndDeepScansStartTheScanScreenWithTheirExtras() {
        StorageVolume volume = pickVolume();
        // Only volumes with journal-scan support show the scan-type page; the others go straight
        // to file types, so the quick-scan checks run only when they apply.
        if (volume.getSupportsJournalScan()) {
            waitForPage(WizardActivity.Companion.getPAGE_SCAN_TYPE());
            activity.findViewById(R.id.journalScan).performClick();
            Intent quick = shadowOf(activity).getNextStartedActivity();
            assertEquals(ScanActivity.class.getName(), quick.getComponent().getClassName());
            // The defaults are the opposite of the expected values, so a missing extra fails: a
            // quick scan carries false and no type array.
            assertFalse(quick.getBooleanExtra(ScanActivity.Companion.getEXTRA_DEEP_SCAN(), true));
            assertNull(quick.getIntArrayExtra(ScanActivity.Companion.getEXTRA_FILE_TYPES()));
            activity.findViewById(R.id.deepScan).performClick();
        }
        waitForPage(WizardActivity.Companion.getPAGE_FILE_TYPES());
        ListView types = activity.findViewById(R.id.typesList);
        // Next stays disabled until at least one type is checked.
        assertFalse(wizard.getNextButton().isEnabled());

        // The page's help button shows its help text.
        wizard.getSteps().get(wizard.getPos()).getHelpButton().performClick();
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.helpFileTypesScreen), shadowOf(help).getMessage().toString());
        help.dismiss();

        // Row 0 is the first category's header: it checks its whole group, and a second tap clears it.
        WizardActivity.FileTypeItem header = (WizardActivity.FileTypeItem) types.getAdapter().getItem(0);
        shadowOf(types).performItemClick(0);
        int checked = 0;
        // Walks the rows after the header up to the next header; each must be checked and belong
        // to the header's category, and the count rules out an empty group.
        for (int i = 1; i < types.getCount(); i++) {
            WizardActivity.FileTypeItem item = (WizardActivity.FileTypeItem) types.getAdapter().getItem(i);
            if (item.getHeader()) break;
            assertTrue(item.getChecked());
            assertEquals(header.getCategory(), item.getType().category);
            checked++;
        }
        assertTrue(checked > 0);
        assertTrue(wizard.getNextButton().isEnabled());
        shadowOf(types).performItemClick(0);
        assertFalse(wizard.getNextButton().isEnabled());

        // One type checked, then Scan: a deep scan of that type on the picked volume.
        shadowOf(types).performItemClick(1);
        FileType first = ((WizardActivity.FileTypeItem) types.getAdapter().getItem(1)).getType();
        next();
        Intent deep = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), deep.getComponent().getClassName());
        assertTrue(deep.getBooleanExtra(ScanActivity.Companion.getEXTRA_DEEP_SCAN(), false));
        // The types extra carries the ordinals of the checked FileType values, here the single
        // one.
        assertArrayEquals(new int[]{first.ordinal()}, deep.getIntArrayExtra(ScanActivity.Companion.getEXTRA_FILE_TYPES()));
        assertEquals(volume.getPath(), ((StorageVolume) deep.getParcelableExtra(ScanActivity.Companion.getEXTRA_VOLUME())).getPath());
    }

    @Test
    public void checkingMoreThanFiveTypesWarnsOnce() {
        pickVolume();
        // pickVolume can land on either page; on the scan-type page, Deep scan leads to the file
        // types.
        if (wizard.getPos() != WizardActivity.Companion.getPAGE_FILE_TYPES()) {
            waitForPage(WizardActivity.Companion.getPAGE_SCAN_TYPE());
            activity.findViewById(R.id.deepScan).performClick();
        }
        waitForPage(WizardActivity.Companion.getPAGE_FILE_TYPES());
        ListView types = activity.findViewById(R.id.typesList);
        int checked = 0;
        int i = 0;
        // Checks the first six non-header rows, skipping headers; afterwards i points one past the
        // sixth checked row.
        for (; checked < 6; i++) {
            if (!((WizardActivity.FileTypeItem) types.getAdapter().getItem(i)).getHeader()) {
                shadowOf(types).performItemClick(i);
                checked++;
            }
        }
        // Six checked types raise no dialog; the next check is the one that brings the warning.
        assertNull(ShadowDialog.getLatestDialog());
        while (((WizardActivity.FileTypeItem) types.getAdapter().getItem(i)).getHeader()) i++;
        shadowOf(types).performItemClick(i);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        // Until the warning is accepted the seventh type stays unchecked; the positive button
        // checks it.
        assertFalse(((WizardActivity.FileTypeItem) types.getAdapter().getItem(i)).getChecked());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((WizardActivity.FileTypeItem) types.getAdapter().getItem(i)).getChecked());

        // Accepted once, the warning does not come back.
        ShadowDialog.reset();
        for (i++; i < types.getCount(); i++) {
            if (!((WizardActivity.FileTypeItem) types.getAdapter().getItem(i)).getHeader()) {
                shadowOf(types).performItemClick(i);
                break;
            }
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anAppDataRowStartsTheRestoreScreenWithItsExtras() {
        start();
        // goToPage skips the root test, so no root answer is needed to reach the app list.
        wizard.goToPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE());
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_TYPE());
        activity.findViewById(R.id.restoreAppData).performClick();
        waitForPage(WizardActivity.Companion.getPAGE_ROOT_RESTORE_APP_LIST());
        ListView apps = activity.findViewById(R.id.appList);
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for the app list's adapter to be set.
        while (apps.getAdapter() == null && System.currentTimeMillis() < end) {
            step();
        }
        assertEquals(4, apps.getCount());

        // Row 2 is WhatsApp, which is not installed here: it is listed with its fallback texts.
        shadowOf(apps).performItemClick(2);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppDataRestoreActivity.class.getName(), started.getComponent().getClassName());
        // The type extra equals the tapped row, 2; the resolved flag's default of true makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra(AppExtras.EXTRA_TYPE, -1));
        assertFalse(started.getBooleanExtra(AppExtras.EXTRA_APP_RESOLVED, true));
        assertEquals(activity.getString(R.string.appDataWhatsapp), started.getStringExtra(AppExtras.EXTRA_APP_NAME));
        // A PackageInfo is passed even though the app is not installed.
        assertTrue(started.getParcelableExtra(AppExtras.EXTRA_PACKAGE_INFO) instanceof PackageInfo);
    }
}
