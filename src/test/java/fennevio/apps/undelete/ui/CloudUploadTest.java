/*
 * Points the app's cloud folder at a temporary directory through the undelete.cloud.dir system
 * property. Recorded purchases are cleared before and after each test, so each test starts unpaid.
 * The first test builds a device tree under RootService.DEVICE_DIR_PROPERTY, scans it for text
 * files in ScanActivity, selects both files in the list fragment and uploads them to the Drive
 * folder twice. The second test opens a preview and points the cloud property at a plain file.
 * lastToast reads the newest window added through the window manager to check the result message.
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
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import fennevio.apps.undelete.util.RecoveryManager;

/**
 * Recovered files go to Google Drive and Dropbox (the cloud stand-ins' folder) under the upload
 * folder path, from the file list (behind the unlock dialog until the test's own purchase); a second
 * upload replaces the copies; a failing upload ends in the error toast. The preview's Dropbox upload
 * is PaidFeaturesTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudUploadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Root of the cloud folders; Drive uploads land in its drive/Undeleter subfolder.
     */
    private File cloud;

    @Before
    public void setUp() throws Exception {
        cloud = tmp.newFolder("cloud");
        System.setProperty("undelete.cloud.dir", cloud.getPath());
        BillingProcessor.get().clearPurchasesForTest();
    }

    @After
    public void tearDown() {
        BillingProcessor.get().clearPurchasesForTest();
        System.clearProperty("undelete.cloud.dir");
        System.clearProperty(RootService.DEVICE_DIR_PROPERTY);
        RecoveryManager.getInstance().getVolumes().clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks each given row position in the fragment's list. A new empty View is passed as the
     * clicked row, and the position also serves as the id.
     */
    private static void select(FileListFragment tab, int... rows) {
        for (int row : rows)
            tab.getListView().performItemClick(new View(tab.getActivity()), row, row);
    }

    /** The text of the newest window (the result toast). */
    private static String lastToast() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // The shadow keeps the views added to the window manager in order. The last one is the
        // most recent, here the toast.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        return text(windows.get(windows.size() - 1));
    }

    private static String text(View v) {
        // A depth-first search that returns the first non-empty TextView text, or null if there is
        // none.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = text(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void fileListUploadsTheSelectedFilesToDriveOnceUnlockedAndReplacesThem() throws Exception {
        // The tree is tmp/device/mnt/sdcard, and the property is set to tmp/device, so the
        // volume's path is /mnt/sdcard under it.
        File sd = new File(tmp.newFolder("device"), "mnt/sdcard");
        sd.mkdirs();
        byte[] big = new byte[4096];
        // A 4096-byte file of 7s and a 5-byte "hello". The upload check tells the two apart by
        // size.
        Arrays.fill(big, (byte) 7);
        Files.write(new File(sd, "notes.txt").toPath(), "hello".getBytes());
        Files.write(new File(sd, "big.txt").toPath(), big);
        System.setProperty(RootService.DEVICE_DIR_PROPERTY, sd.getParentFile().getParent());
        // After the reload and the clear, the loop expects getVolumes to list /mnt/sdcard from
        // that folder; otherwise volume stays null.
        fennevio.apps.undelete.storage.svc.ServiceLocator.get().reload();
        RecoveryManager.getInstance().getVolumes().clear();
        StorageVolume volume = null;
        for (StorageVolume v : RecoveryManager.getInstance().getVolumes())
            if ("/mnt/sdcard".equals(v.getPath())) volume = v;
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class,
                ScanActivity.Companion.newIntent(volume, true, Arrays.asList(FileType.TXT))).setup().get();
        // Waits until the scan has stopped and file list 8 holds both text files. docs is a copy,
        // so later changes to the shared list do not affect the checks.
        FSListActivityTest.waitFor(() -> !ScanActivity.Companion.isScanning(a) && RecoveryManager.getInstance().getFileLists().get(8).size() == 2);
        List<FileObject> docs = new ArrayList<>(RecoveryManager.getInstance().getFileLists().get(8));
        FileListFragment tab = null;
        // The tab is found by its EXTRA_CATEGORY argument, the same 8 as the file list.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof FileListFragment && f.getArguments().getInt(FileListFragment.Companion.getEXTRA_CATEGORY()) == 8)
                tab = (FileListFragment) f;
        assertNotNull(tab);
        File folder = new File(cloud, "drive/Undeleter");

        // Unpaid: the unlock dialog instead of an upload
        select(tab, 0, 1);
        tab.uploadToGdrive();
        idle();
        AlertDialog unlock = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(unlock.isShowing());
        // The Drive folder must still not exist while the app is unpaid.
        assertFalse(folder.exists());

        // The purchase is recorded under the managedItemFull string. From this point the upload
        // goes ahead.
        BillingProcessor.get().recordPurchaseForTest(a.getString(R.string.managedItemFull));
        for (int round = 0; round < 2; round++) {
            tab.uploadToGdrive();
            // Each uploaded file must match its source: the one whose size equals big's length
            // must hold big, and the other must hold "hello". The activity must also no longer be
            // busy.
            FSListActivityTest.waitFor(() -> {
                for (FileObject fo : docs) {
                    File f = new File(folder, fo.getFileName());
                    if (!f.isFile() || !Arrays.equals(fo.getSize() == big.length ? big : "hello".getBytes(), Files.readAllBytes(f.toPath())))
                        return false;
                }
                return !a.getBusy();
            });
            // Exactly two files are expected, so in the second round the upload has overwritten
            // the copies rather than added new ones.
            assertEquals(2, folder.list().length);
            assertEquals(a.getString(R.string.toast_text_upload_success), lastToast());
            // Once the upload has ended, the progress view has been removed from its parent.
            assertNull(a.getScanProgress().getView().getParent());
            // stale copies in the cloud: the next upload replaces them (the selection ended with the upload)
            for (File f : folder.listFiles()) Files.write(f.toPath(), "stale".getBytes());
            select(tab, 0, 1);
        }
    }

    /** A recovered text file whose bytes lie in the folder [root], opened in the preview (also PaidFeaturesTest's). */
    static PreviewActivity previewOfAText(File root) throws Exception {
        // The volume is mounted at root. The text's bytes are written there as 7.txt, the same
        // number as the FileObject, and its 5 bytes of "draft" match the size set below.
        StorageVolume volume = new StorageVolume("/mnt/sdcard", "SD card", "");
        volume.setMountPoint(root.getAbsolutePath());
        Files.write(new File(root, "7.txt").toPath(), "draft".getBytes());
        FileObject file = new FileObject(7);
        file.setType(FileType.TXT);
        file.setName("file7.txt");
        file.setSize(5);
        file.setVolume(volume);
        // The recovered-files list is shared global state. It is cleared, so the file's index is
        // 0, its position in that list.
        List<FileObject> files = RecoveryManager.getInstance().getRecoveredFiles();
        files.clear();
        file.setIndex(files.size());
        files.add(file);
        return Robolectric.buildActivity(PreviewActivity.class, PreviewActivity.companion.createIntent(file, volume)).setup().get();
    }

    @Test
    public void aFailedUploadIsReported() throws Exception {
        PreviewActivity a = previewOfAText(tmp.getRoot());
        BillingProcessor.get().recordPurchaseForTest(a.getString(R.string.managedItemFull));
        File notAFolder = tmp.newFile("not-a-folder");
        System.setProperty("undelete.cloud.dir", notAFolder.getPath()); // the Drive folder cannot be listed
        a.uploadToDrive();
        // Waits until the activity is no longer busy and the newest toast shows the error text.
        FSListActivityTest.waitFor(() -> !a.getBusy() && a.getString(R.string.toast_text_upload_error).equals(lastToast()));
        // The plain file stays empty, because the upload wrote nothing into it.
        assertEquals(0, notAFolder.length());
    }
}
