/*
 * Runs RecoveryManager on a device folder built in a temporary directory. Each test writes files
 * under that folder, points RootService at it through a system property and reloads the
 * ServiceLocator before it creates the manager. The tests then check which volumes are listed, how
 * scan results are indexed and sorted into lists, how the size and deleted filters prune the list,
 * and that a found file is saved byte for byte. Scans and filters finish on the manager's
 * dispatcher looper and on the main looper, so results are read only after idle() has drained
 * both.
 */
package fennevio.apps.undelete.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.LayoutInflater;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.storage.svc.RootService;
import fennevio.apps.undelete.storage.svc.ServiceLocator;
import fennevio.apps.undelete.ui.base.ObservableList;
import fennevio.apps.undelete.ui.base.PendingValue;
import fennevio.apps.undelete.ui.base.ProgressHolder;
import kotlin.Unit;

/** RecoveryManager on the device stand-in: volume rules, scan bookkeeping and restoring a file. */
@RunWith(RobolectricTestRunner.class)
public class RecoveryManagerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File device;
    private RecoveryManager manager;

    /**
     * Writes bytes to a path relative to the device folder, creating any missing parent folders,
     * and returns the file; an existing file is overwritten.
     */
    private File put(String path, byte[] bytes) throws IOException {
        File file = new File(this.device, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Before
    public void setUp() throws Exception {
        // The property has to be set and the locator reloaded before the manager is created, so
        // that the manager sees this test's folder.
        this.device = this.temp.newFolder("device");
        System.setProperty(RootService.DEVICE_DIR_PROPERTY, this.device.getPath());
        ServiceLocator.get().reload();
        this.manager = new RecoveryManager();
    }

    /**
     * Finds a listed volume by its exact path, such as "/data"; an unknown path fails the test
     * with the path as the message.
     */
    private StorageVolume volume(String path) {
        for (StorageVolume volume : this.manager.getVolumes()) {
            if (path.equals(volume.getPath())) {
                return volume;
            }
        }
        throw new AssertionError(path);
    }

    private static List<String> paths(List<StorageVolume> volumes) {
        List<String> paths = new ArrayList<>();
        for (StorageVolume volume : volumes) {
            paths.add(volume.getPath());
        }
        return paths;
    }

    @Test
    public void volumeRules() throws Exception {
        // Six folders each get one file. Of these, cache and mnt/asec/app are expected to be left
        // out of the user volumes, which come back ordered by path.
        for (String dir : new String[]{"data", "cache", "system", "mnt/sdcard", "mnt/media_rw/ABCD", "mnt/asec/app"}) {
            this.put(dir + "/f.txt", new byte[]{1});
        }
        assertEquals(java.util.Arrays.asList("/data", "/mnt/media_rw/ABCD", "/mnt/sdcard", "/system"),
                paths(this.manager.getUserVolumes()));
        StorageVolume data = this.manager.findDataVolume();
        assertEquals("/data", data.getPath());
        assertEquals(1, data.getType());
        // The external volumes are expected to be the two under mnt, in path order, with
        // /mnt/sdcard reporting type 2 where /data reports type 1.
        List<StorageVolume> external = this.manager.getExternalVolumes();
        assertEquals(java.util.Arrays.asList("/mnt/media_rw/ABCD", "/mnt/sdcard"), paths(external));
        assertEquals(2, external.get(1).getType());
    }

    /** Runs what the manager's dispatcher thread and the main thread have queued (the lists move between them). */
    private void idle() {
        Looper dispatcher = RecoveryManager.mainDispatcherOf(this.manager).getLooper();
        // Each round drains the dispatcher and then the main looper, so a task that one looper
        // posts to the other runs in a later round; three rounds let work that crosses back and
        // forth finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(dispatcher).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private PendingValue scan(FileSystem fs, boolean deep) {
        // Asks for PNG and TXT files only and ignores progress reports; the lambda returns
        // Unit.INSTANCE because the callback is a Kotlin function type.
        PendingValue result = this.manager.scanWithProgress(fs, true, deep, false,
                new int[]{FileType.PNG.ordinal(), FileType.TXT.ordinal()}, (progress, message) -> Unit.INSTANCE);
        this.idle();
        return result;
    }

    @Test
    public void scanListsEveryFileOnceByIndexAndCategory() throws Exception {
        // a.png starts with the PNG signature, and d.bin is empty yet is still one of the four
        // files expected below.
        this.put("data/DCIM/a.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        this.put("data/Docs/b.txt", "text".getBytes());
        this.put("data/Music/c.mp3", new byte[5000]);
        this.put("data/misc/d.bin", new byte[0]);
        FileSystem fs = this.manager.openFileSystem(this.volume("/data"), false);

        // The deep scan finds a.png and b.txt again; they are listed once.
        assertTrue(this.scan(fs, true).isSuccessful());

        List<FileObject> files = this.manager.getRecoveredFiles();
        assertEquals(4, files.size());
        // Each file's index must equal its position in the recovered list, and getFile must return
        // that same object; one past the end gives null.
        for (int i = 0; i < files.size(); i++) {
            assertEquals(i, files.get(i).getIndex());
            assertSame(files.get(i), this.manager.getFile(i));
        }
        assertNull(this.manager.getFile(4));
        // List 0 is expected to hold all four files, lists 1, 8 and 2 one named file each, and
        // list 16 none.
        assertEquals(4, this.manager.getFileLists().get(0).size());
        assertEquals("a.png", this.manager.getFileLists().get(1).get(0).getFileName());
        assertEquals("b.txt", this.manager.getFileLists().get(8).get(0).getFileName());
        assertEquals("c.mp3", this.manager.getFileLists().get(2).get(0).getFileName());
        assertEquals(0, this.manager.getFileLists().get(16).size());
    }

    @Test
    public void filtersKeepDeletedFilesAboveTheSmallestSize() throws Exception {
        // At 10 bytes small.txt is under the 100-byte limit set below, and at 500 bytes big.txt is
        // over it.
        this.put("data/small.txt", new byte[10]);
        this.put("data/big.txt", new byte[500]);
        this.scan(this.manager.openFileSystem(this.volume("/data"), false), false);
        // A hand-built file with index -1 and an allocated size equal to its size; the variable
        // names it as not deleted, and insertAndNotify adds it to the all-files list before the
        // filters run.
        FileObject notDeleted = new FileObject(-1);
        notDeleted.setName("present.txt");
        notDeleted.setSize(800);
        notDeleted.setAllocatedSize(800);
        ObservableList<FileObject> all = this.manager.getFileLists().get(0);
        all.insertAndNotify(notDeleted);
        // What FiltersFragment stores for "hide files that are not deleted" and "smallest file size: 100".
        UndeletePrefs.instance.setShowEmptyFiles(false);
        UndeletePrefs.instance.setMaxFileSize(100);
        // UndeletePrefs.instance outlives this test, so the finally block restores true and 0 and
        // later tests run without these filters.
        try {
            this.manager.refreshFilters();
            this.idle();
            // Of small.txt (10 bytes), big.txt (500) and present.txt (800, not deleted), only
            // big.txt passes both filters.
            assertEquals(1, all.size());
            assertEquals("big.txt", all.get(0).getFileName());
        } finally {
            UndeletePrefs.instance.setShowEmptyFiles(true);
            UndeletePrefs.instance.setMaxFileSize(0);
        }
    }

    @Test
    public void savesTheFilesExactBytes() throws Exception {
        byte[] bytes = new byte[20000];
        // The pattern i * 31 cycles through byte values, so a lost, repeated or shifted chunk in
        // the copy changes the result.
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        this.put("mnt/sdcard/DCIM/photo.png", bytes);
        FileSystem fs = this.manager.openFileSystem(this.volume("/mnt/sdcard"), false);
        this.scan(fs, false);
        // The progress holder is built on the app's real progress layout, inflated without a
        // parent.
        ProgressHolder progress = new ProgressHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.progress_scan_progress, null), null);

        // Before the mount the app cannot read the file and the service saves it; after it the app copies it.
        File byService = new File(this.temp.getRoot(), "out/service.png");
        // getFile(0) is the only file the scan found; the out folder does not exist yet, so the
        // save has to create it.
        assertTrue(this.manager.saveFile(this.manager.getFile(0), byService, new AtomicBoolean(false), progress, true));
        assertArrayEquals(bytes, Files.readAllBytes(byService.toPath()));
        this.manager.mountFileSystem(fs);
        File byApp = new File(this.temp.getRoot(), "out/app.png");
        assertTrue(this.manager.saveWithAppPermissions(this.manager.getFile(0), byApp, new AtomicBoolean(false), progress, true));
        assertArrayEquals(bytes, Files.readAllBytes(byApp.toPath()));
    }
}
