/*
 * Drives ScanActivity under Robolectric against a device folder built in a temporary directory.
 * The @Before step writes three files under mnt/sdcard, points RootService at that folder through
 * a system property, reloads the service locator and picks the /mnt/sdcard volume out of
 * RecoveryManager. Each test starts a scan through startScan or scan and waits in finished until
 * the scan has stopped and shared list 0 holds all three files. It then acts through menu items,
 * dialogs, tab fragments or UndeleteService. RecoveryManager's lists, UndeletePrefs and
 * BillingProcessor purchases are process-wide, so device resets them before every test and
 * forgetDevice clears the volumes afterwards.
 */
package fennevio.apps.undelete.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tiny.lib.billing.v3.BillingProcessor;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.svc.RootService;
import fennevio.apps.undelete.ui.fragments.FileListFragment;
import fennevio.apps.undelete.ui.fragments.FiltersFragment;
import fennevio.apps.undelete.util.RecoveryManager;
import fennevio.apps.undelete.util.UndeletePrefs;
import fennevio.apps.undelete.util.UndeleteService;

/**
 * Scan, browse and restore on a stand-in volume (a folder of this machine): a deep scan fills the tabs, sort and the
 * size filter change the lists, a restore writes the files' bytes and its toast opens the folder;
 * then the scan's branches (pause/resume from the service, leaving mid-scan unpaid, Back's abort).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    /**
     * JUnit creates this folder before each test and deletes it after, so the device tree and
     * every restore folder live for one test only.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Five bytes, written as notes.txt; tests check sizes and restored contents against this
     * array.
     */
    private final byte[] small = "hello".getBytes();
    /**
     * Written as big.txt after being filled with 7s: 4096 bytes, above the 1024-byte limit set in
     * the filter test, while small's 5 bytes fall under it.
     */
    private final byte[] big = new byte[4096];
    /**
     * The /mnt/sdcard volume found in device; every scan in this class runs on it.
     */
    private StorageVolume volume;

    @Before
    public void device() throws Exception {
        // Sends Robolectric's log output to standard output, so app logs show with the test run.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File device = tmp.newFolder("device");
        // The scan sees the volume path /mnt/sdcard under this folder, so the files written here
        // are what finished later waits for.
        File sd = new File(device, "mnt/sdcard");
        sd.mkdirs();
        // Filled before the write, so big.txt holds 4096 bytes of 7.
        Arrays.fill(big, (byte) 7);
        Files.write(new File(sd, "notes.txt").toPath(), small);
        Files.write(new File(sd, "big.txt").toPath(), big);
        // A third, four-byte file with a .jpg name; it is the single entry that
        // scanFillsTabsWithCounts expects in category 1.
        Files.write(new File(sd, "photo.jpg").toPath(), new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
        // The property must be set before reload, so that the service locator picks up this folder
        // and not a previous test's device.
        System.setProperty(RootService.DEVICE_DIR_PROPERTY, device.getPath());
        fennevio.apps.undelete.storage.svc.ServiceLocator.get().reload();
        // Drops volumes cached by an earlier test; the loop below must then find /mnt/sdcard on
        // the new device, or assertNotNull fails the setup.
        RecoveryManager.getInstance().getVolumes().clear();
        for (StorageVolume v : RecoveryManager.getInstance().getVolumes())
            if ("/mnt/sdcard".equals(v.getPath())) volume = v;
        assertNotNull(volume);
        // Undoes changes earlier tests leave behind: the filter test sets the limit to 1024,
        // restores remember a save folder, and the unlock test records a purchase.
        UndeletePrefs.instance.setMaxFileSize(0);
        UndeletePrefs.instance.setLastSaveDir(null);
        BillingProcessor.get().clearPurchasesForTest();
    }

    @After
    public void forgetDevice() {
        // Clears the device property and the cached volumes, so the next test, in this class or
        // another, starts from its own device.
        System.clearProperty(RootService.DEVICE_DIR_PROPERTY);
        RecoveryManager.getInstance().getVolumes().clear();
    }

    private ActivityController<ScanActivity> startScan() {
        // A deep scan (true) limited to JPEG and TXT; Robolectric's setup() runs create, start,
        // postCreate and resume before returning the controller.
        Intent intent = ScanActivity.Companion.newIntent(volume, true, Arrays.asList(FileType.JPEG, FileType.TXT));
        return Robolectric.buildActivity(ScanActivity.class, intent).setup();
    }

    private ScanActivity scan() throws Exception {
        return startScan().get();
    }

    private static List<FileObject> list(int category) {
        // Copies the shared list, so assertions and loops work on a snapshot that a later sort or
        // filter cannot change under them.
        return new ArrayList<>(RecoveryManager.getInstance().getFileLists().get(category));
    }

    /** A restore folder as the save dialog hands it on: an absolute path, kept absolute by the app. */
    private static String dest(File dir) {
        return dir.getAbsolutePath();
    }

    private static void finished(ScanActivity a) throws Exception {
        // A stopped scan alone is not enough: the condition also needs all three device files in
        // list 0 before any test acts on the lists.
        FSListActivityTest.waitFor(() -> !ScanActivity.Companion.isScanning(a) && list(0).size() == 3);
    }

    /** From the scan menu: About opens its screen, Tips shows the help, Send logs hands the log to a share. */
    @Test
    public void menuOpensAboutShowsTipsAndSendsLogs() throws Exception {
        ScanActivity a = scan();
        finished(a);
        shadowOf(a).clickMenuItem(R.id.menu_item_about);
        // Robolectric records started activities without launching them, so the About screen shows
        // up only as the next recorded intent.
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        shadowOf(a).clickMenuItem(R.id.menu_item_tips);
        AlertDialog tips = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals(a.getString(R.string.helpScanInterfaceScreen), shadowOf(tips).getMessage().toString());

        // Send logs goes through a chooser, and the actual send intent sits inside the chooser's
        // EXTRA_INTENT.
        shadowOf(a).clickMenuItem(R.id.menu_item_send_logs);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("BETA_DEBUG_REPORT"));
    }

    @Test
    public void scanFillsTabsWithCounts() throws Exception {
        // Counts the observers on shared list 0 before this screen exists, so the check after
        // destroy can demand the same count back.
        int observers = RecoveryManager.getInstance().getFileLists().get(0).getObservers().size();
        ActivityController<ScanActivity> controller = startScan();
        ScanActivity a = controller.get();
        finished(a);
        // Of the three files, category 1 gets the one .jpg and category 8 the two .txt files,
        // which the page titles below repeat as counts.
        assertEquals(1, list(1).size());
        assertEquals(2, list(8).size());
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount()); // All, Images, Documents
        // Page titles carry the counts: page 1 names 1 file and page 2 names 2.
        assertTrue(pager.getAdapter().getPageTitle(1).toString().contains("1"));
        assertTrue(pager.getAdapter().getPageTitle(2).toString().contains("2"));

        // Leaving the screen takes its tabs' and lists' observers off the shared lists.
        controller.pause().stop().destroy();
        assertEquals(observers, RecoveryManager.getInstance().getFileLists().get(0).getObservers().size());
    }

    private static void sortBySize(ScanActivity a, int button) {
        // Opens the sort dialog, picks row 1 (the row that makes callers see SORTER_SIZE),
        // confirms with the given button and runs the main looper.
        shadowOf(a).clickMenuItem(R.id.menu_item_sort);
        AlertDialog sort = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // performItemClick takes the row's view, its position and its id; both are 1 here.
        sort.getListView().performItemClick(sort.getListView().getChildAt(1), 1, 1);
        sort.getButton(button).performClick();
        idle();
    }

    @Test
    public void sortAndSizeFilterChangeTheLists() throws Exception {
        ScanActivity a = scan();
        finished(a);
        // Sort by size: Ascending (negative button) puts the small file first, Descending (positive) the big one
        sortBySize(a, AlertDialog.BUTTON_NEGATIVE);
        // Polled rather than read once, so the check also holds if the new order is applied after
        // the dialog closes.
        FSListActivityTest.waitFor(() -> list(8).get(0).getSize() == small.length);
        assertEquals(UndeletePrefs.SORTER_SIZE, UndeletePrefs.sorterType);
        sortBySize(a, AlertDialog.BUTTON_POSITIVE);
        FSListActivityTest.waitFor(() -> list(8).get(0).getSize() == big.length);

        // Filter: files up to 1k are hidden once the dialog closes
        shadowOf(a).clickMenuItem(R.id.menu_item_filters);
        // The filters screen is a fragment found by its tag; waiting first covers the case where
        // its transaction has not run yet.
        FSListActivityTest.waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(FiltersFragment.Companion.getTAG()) != null);
        FiltersFragment f = (FiltersFragment) a.getSupportFragmentManager().findFragmentByTag(FiltersFragment.Companion.getTAG());
        // Feeds "1 k" to the change handler, which is what a user pick does; the preference must
        // then hold 1024.
        f.onPreferenceChange(f.getSizeLimitPref(), "1 k");
        assertEquals(1024, UndeletePrefs.instance.getMaxFileSize());
        f.dismiss();
        // With the 1024-byte limit, notes.txt (5 bytes) drops out of category 8 and big.txt (4096
        // bytes) stays, leaving one entry.
        FSListActivityTest.waitFor(() -> list(8).size() == 1);
        assertEquals(big.length, list(8).get(0).getSize());
    }

    /** After Archives and back to All the far tabs have lost their views; sorting then must not crash. */
    @Test
    public void sortAfterAFarTabLeftTheScreen() throws Exception {
        // A quick scan (false) with no type list; Archives at page 4 and category 16 exist in this
        // setup, which the two-type deep scan in startScan does not give.
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, ScanActivity.Companion.newIntent(volume, false, null)).setup().get();
        FSListActivityTest.waitFor(() -> !ScanActivity.Companion.isScanning(a));
        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(4); // Archives
        idle();
        // Holds the category 16 fragment while its page is shown, so its view can be checked after
        // the pager moves away.
        FileListFragment archives = tab(a, 16);
        pager.setCurrentItem(0); // back to All
        idle();
        // ViewPager keeps one page on each side by default, so from page 0 the Archives page at 4
        // loses its view while its fragment stays.
        assertNull(archives.getView());
        sortBySize(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals(UndeletePrefs.SORTER_SIZE, UndeletePrefs.sorterType);
    }

    @Test
    public void restoreWritesTheBytesAndTheToastOpensTheFolder() throws Exception {
        ScanActivity a = scan();
        finished(a);
        File out = tmp.newFolder("restored");
        UndeletePrefs.instance.setLastSaveDir(dest(out)); // remembered for the session: no dialog
        List<FileObject> docs = list(8);
        a.restoreSelected(docs);
        // Waits for the busy flag to clear and for both files to be in out, so the byte checks
        // below never read a half-written restore.
        FSListActivityTest.waitFor(() -> !a.getBusy() && out.list().length == 2);
        for (FileObject fo : docs)
            assertArrayEquals(fo.getSize() == big.length ? big : small, Files.readAllBytes(new File(out, fo.getFileName()).toPath()));

        // The newest window is the result toast; a tap on it must start FSListActivity on the
        // restore folder.
        lastToast().performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(FSListActivity.class.getName(), open.getComponent().getClassName());
        // Canonical paths are compared, so a symlink in the temporary folder's path does not make
        // equal folders look different.
        assertEquals(out.getCanonicalPath(), new File(open.getStringExtra(FSListActivity.EXTRA_DIR)).getCanonicalPath());
    }

    /** The toast the screen ends on (a newer toast takes the older one down). */
    private static View lastToast() {
        // Idles first so that a posted toast is added; the window manager shadow lists views in
        // the order they were added, and the last one is returned.
        idle();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return windows.get(windows.size() - 1);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first search that checks the root itself first; returns the first match in child
        // order, or null when no view has the type.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** A restore in which a file's source is gone ends on the failure toast, which offers no tap. */
    @Test
    public void restoreWithAFileGoneEndsOnTheFailureToast() throws Exception {
        ScanActivity a = scan();
        finished(a);
        File out = tmp.newFolder("restored");
        UndeletePrefs.instance.setLastSaveDir(dest(out));
        // Deletes notes.txt under the device folder after the scan has listed it, so one of the
        // two restores has no source to read.
        assertTrue(new File(System.getProperty(RootService.DEVICE_DIR_PROPERTY), "mnt/sdcard/notes.txt").delete());
        a.restoreSelected(list(8));
        FSListActivityTest.waitFor(() -> !a.getBusy());
        // The toast's text is read from the first TextView inside its view.
        assertEquals("Some files could not be restored.", find(lastToast(), TextView.class).getText().toString());
    }

    /** An emptied folder path in the Save dialog gets the path error and the dialog stays. */
    @Test
    public void saveDialogRejectsAnEmptyFolder() throws Exception {
        ScanActivity a = scan();
        finished(a);
        // device reset the save folder to null, so selecting row 0 of the Images tab and saving
        // opens the Save dialog instead of writing at once.
        FileListFragment images = tab(a, 1);
        images.onListItemClick(images.getListView(), new View(a), 0, 0);
        images.saveFile();
        idle();
        AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first EditText in the dialog's tree holds the target folder path.
        EditText path = find(save.getWindow().getDecorView(), EditText.class);
        path.setText("");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The positive click must leave the dialog open, with the error shown on the path field
        // itself.
        assertTrue(save.isShowing());
        assertEquals(a.getString(R.string.path_cant_be_used), String.valueOf(path.getError()));
    }

    private static FileListFragment tab(ScanActivity a, int category) {
        // Finds the tab by the category in its fragment arguments rather than by pager position;
        // no match fails the test with the category in the message.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof FileListFragment && f.getArguments().getInt(FileListFragment.Companion.getEXTRA_CATEGORY()) == category)
                return (FileListFragment) f;
        throw new AssertionError("no tab " + category);
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectAllAsksForAllOrTheSameType() throws Exception {
        ScanActivity a = scan();
        finished(a);
        FileListFragment all = tab(a, 0);
        ListView lv = all.getListView();
        // The All list's order is not fixed here; it holds one image and two text files, so if row
        // 0 is not the text file, row 0 is the image and row 1 is text.
        int txt = list(0).get(0).getType() == FileType.TXT ? 0 : 1;
        all.onListItemClick(lv, new View(a), txt, txt);
        all.selectAll();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // same type: the other text file
        idle();
        // One text file was checked and the same-type answer added the other, giving 2; the all
        // answer then checks every row, giving 3.
        assertEquals(2, lv.getCheckedItemCount());
        all.selectAll();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(3, lv.getCheckedItemCount());
    }

    @Test
    public void saveIsBehindTheUnlockGateExceptImages() throws Exception {
        ScanActivity a = scan();
        finished(a);
        File out = tmp.newFolder("restored");
        UndeletePrefs.instance.setLastSaveDir(dest(out));
        FileListFragment docs = tab(a, 8);
        docs.onListItemClick(docs.getListView(), new View(a), 0, 0);
        docs.saveFile();
        idle();
        AlertDialog unlock = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(unlock.isShowing()); // unpaid: documents wait for the purchase
        assertEquals(0, out.list().length);

        // Records the full-version item as bought, so the same save now writes into out without
        // the unlock dialog.
        BillingProcessor.get().recordPurchaseForTest(a.getString(R.string.managedItemFull)); // paid now
        docs.saveFile();
        FSListActivityTest.waitFor(() -> out.list().length == 1);

        // Purchases are cleared again, so the image save below shows that the Images tab needs
        // none.
        BillingProcessor.get().clearPurchasesForTest();
        File pics = tmp.newFolder("pics");
        UndeletePrefs.instance.setLastSaveDir(dest(pics));
        FileListFragment images = tab(a, 1);
        images.onListItemClick(images.getListView(), new View(a), 0, 0);
        images.saveFile();
        FSListActivityTest.waitFor(() -> pics.list().length == 1); // images need no unlock
    }

    @Test
    public void leavingUnpaidPausesAndTheNotificationPausesAndResumes() throws Exception {
        ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class,
                ScanActivity.Companion.newIntent(volume, true, Arrays.asList(FileType.TXT))).setup();
        ScanActivity a = c.get();
        // With TXT as the only type, the two text files land in category 8 and nothing else is
        // scanned.
        FSListActivityTest.waitFor(() -> !ScanActivity.Companion.isScanning(a) && list(8).size() == 2);
        // Marks the scan as running after it has ended, so leaving takes the mid-scan branch.
        ScanActivity.Companion.setScanning(a, true); // the user leaves while the scan runs

        // Not paid: leaving pauses the scan and posts the Resume notification; coming back resumes
        c.pause().userLeaving().stop();
        assertTrue(a.getScanSession().isPaused());
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 2 is posted on leaving and must be gone again after the return.
        assertNotNull(shadowOf(nm).getNotification(2));
        c.start().resume();
        assertFalse(a.getScanSession().isPaused());
        assertNull(shadowOf(nm).getNotification(2));

        // The notification's actions reach the scan through UndeleteService
        Robolectric.buildService(UndeleteService.class, new Intent(UndeleteService.ACTION_PAUSE_SCAN)).create().startCommand(0, 1);
        FSListActivityTest.waitFor(() -> a.getScanSession().isPaused());
        Robolectric.buildService(UndeleteService.class, new Intent(UndeleteService.ACTION_RESUME_SCAN_BACKGROUND)).create().startCommand(0, 2);
        FSListActivityTest.waitFor(() -> !a.getScanSession().isPaused());
    }

    @Test
    public void backDuringAScanAsksAndAborts() throws Exception {
        ScanActivity a = scan();
        finished(a);
        // With no scan running, the first Back only prompts and the second one finishes the
        // activity.
        a.onBackPressed(); // no scan running: the first press only prompts, the second exits
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());

        ScanActivity b = scan();
        finished(b);
        // Marks a scan as running, so Back shows the abort question instead of leaving.
        ScanActivity.Companion.setScanning(b, true);
        b.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertFalse(b.isFinishing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming both finishes the screen and clears the scanning flag.
        assertTrue(b.isFinishing());
        assertFalse(ScanActivity.Companion.isScanning(b));
    }
}
