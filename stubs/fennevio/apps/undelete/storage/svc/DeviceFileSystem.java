// Stand-in for a volume opened by the root storage service (see RootService): its scans walk the
// volume's folder on this machine. The fast (journal) scan reports every file with its name, path
// and a block list of 4096-byte blocks; the deep scan reports the files of the requested types
// without names, as carving would. Sizes, types and bytes are the files' own. mount() links each
// found file into the mount folder as "id.extension", as the FUSE mount would show it.
package fennevio.apps.undelete.storage.svc;

import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fennevio.apps.undelete.storage.FastScanFileObject;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileSystem;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.SaveCallback;
import fennevio.apps.undelete.storage.ScanCallback;
import fennevio.apps.undelete.storage.StorageVolume;

final class DeviceFileSystem implements FileSystem {

    private static final int BLOCK = 4096;
    private static final int CHUNK = 64;

    private final StorageVolume volume;
    private final File root;
    private final List<FileObject> found = new ArrayList<>();
    private volatile boolean fastAborted;
    private volatile boolean deepAborted;
    private boolean paused;
    private File mountPoint;

    DeviceFileSystem(StorageVolume volume, File root) {
        this.volume = volume;
        this.root = root;
    }

    private static void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, out);
            } else if (child.isFile()) {
                out.add(child);
            }
        }
    }

    private void describe(FileObject fo, File file) {
        fo.setSize(file.length());
        fo.setAllocatedSize(0L);
        fo.setModifiedTime(file.lastModified());
        fo.setType(FileType.fromFile(file));
        fo.setVolume(this.volume);
        fo.setFileSystem(this);
    }

    private synchronized void waitWhilePaused() {
        while (this.paused) {
            try {
                this.wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private synchronized void keep(FileObject fo) {
        this.found.add(fo);
        this.link(fo);
    }

    private void link(FileObject fo) {
        if (this.mountPoint == null) {
            return;
        }
        File target = RootService.fileOf(fo.getId());
        File link = new File(fo.resolvePath(this.mountPoint.getPath(), fo.getType().extension, fo.getId()));
        try {
            if (target != null && !Files.exists(link.toPath(), LinkOption.NOFOLLOW_LINKS)) {
                Files.createSymbolicLink(link.toPath(), target.toPath());
            }
        } catch (IOException | UnsupportedOperationException e) {
            throw new IllegalStateException("Can't link " + link, e);
        }
    }

    @Override
    public void performFastScan(ScanCallback callback) {
        List<File> files = new ArrayList<>();
        walk(this.root, files);
        long block = 0;
        for (int i = 0; i < files.size() && !this.fastAborted; i++) {
            this.waitWhilePaused();
            File file = files.get(i);
            FastScanFileObject fo = new FastScanFileObject(RootService.idOf(file));
            fo.setName(file.getName());
            fo.setPath(RootService.toDevice(file));
            this.describe(fo, file);
            this.keep(fo);
            int total = (int) ((file.length() + BLOCK - 1) / BLOCK);
            long[] offsets = new long[total];
            for (int j = 0; j < total; j++) {
                offsets[j] = (block + j) * BLOCK;
            }
            block += total;
            int sent = Math.min(CHUNK, total);
            callback.onFileBlocksStart(fo, total, Arrays.copyOf(offsets, sent), sent);
            while (sent < total) {
                int count = Math.min(CHUNK, total - sent);
                callback.onFileBlocksContinue(fo, sent, Arrays.copyOfRange(offsets, sent, sent + count), count);
                sent += count;
            }
            callback.onProgress((int) ((i + 1) * 10000L / files.size()), fo.getPath());
        }
    }

    @Override
    public void performDeepScan(ScanCallback callback, int flags, int[] types) {
        Set<FileType> wanted = new HashSet<>();
        for (int ordinal : types) {
            wanted.add(FileType.values()[ordinal]);
        }
        List<File> files = new ArrayList<>();
        walk(this.root, files);
        for (int i = 0; i < files.size() && !this.deepAborted; i++) {
            this.waitWhilePaused();
            File file = files.get(i);
            if (wanted.contains(FileType.fromFile(file))) {
                FileObject fo = new FileObject(RootService.idOf(file));
                this.describe(fo, file);
                this.keep(fo);
                callback.onFileFound(fo);
            }
            callback.onProgress((int) ((i + 1) * 10000L / files.size()), null);
        }
    }

    @Override
    public void abortFastScan() {
        this.fastAborted = true;
    }

    @Override
    public void abortDeepScan() {
        this.deepAborted = true;
    }

    @Override
    public synchronized void pauseScan() {
        this.paused = true;
    }

    @Override
    public synchronized void resumeScan() {
        this.paused = false;
        this.notifyAll();
    }

    @Override
    public synchronized boolean isPaused() {
        return this.paused;
    }

    @Override
    public void saveFile(FileObject file, String destPath, SaveCallback callback) throws RemoteException {
        File source = RootService.fileOf(file.getId());
        File dest = RootService.toLocal(destPath);
        if (source == null) {
            throw new RemoteException("Unknown file " + file.getId());
        }
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[65536];
            long written = 0;
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                written += read;
                if (!callback.onBytesWritten(written)) {
                    break;
                }
            }
        } catch (IOException e) {
            throw new RemoteException(e.toString());
        }
    }

    @Override
    public boolean canPossiblyWrite(String path) {
        File file = RootService.toLocal(path);
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        return file != null && file.canWrite();
    }

    @Override
    public synchronized void mount(String device, String mountPoint, int uid, int gid, int mode) throws RemoteException {
        File dir = new File(mountPoint);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new RemoteException("Can't mount at " + mountPoint);
        }
        this.mountPoint = dir;
        this.volume.setMountPoint(dir.getAbsolutePath());
        for (FileObject fo : this.found) {
            this.link(fo);
        }
    }

    @Override
    public void close() {
        this.fastAborted = true;
        this.deepAborted = true;
        this.resumeScan();
    }
}
