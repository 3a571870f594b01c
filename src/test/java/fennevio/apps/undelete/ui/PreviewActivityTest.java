/*
 * Opens PreviewActivity on recovered files built here and checks which preview fragment each file
 * category gets and what each preview shows. setUp empties RecoveryManager's recovered list and
 * points the volume at the temporary directory. recovered writes a file there and registers it
 * with an index equal to its list position, as a scan does. Previews load asynchronously, so tests
 * wait with waitUntil, which idles the main looper between tries, usually via loaded, which waits
 * for the progress view to go away. Native graphics mode makes Bitmap encoding and decoding real,
 * so the image and cover checks see actual pixels. The last test reads a file back through the
 * content provider behind Share.
 */
package fennevio.apps.undelete.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.content.FileObjectContentProvider;
import fennevio.apps.undelete.storage.FileObject;
import fennevio.apps.undelete.storage.FileType;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.ui.fragments.preview.AudioPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.EpubPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.ImagePreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.TextPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.VideoPreviewFragment;
import fennevio.apps.undelete.ui.fragments.preview.ZipPreviewFragment;
import fennevio.apps.undelete.util.RecoveryManager;

/**
 * The preview screen: the fragment picked by the file's category, each preview on files made
 * here, the no-preview text, and Share's content URI.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    /**
     * Holds the recovered files and serves as the volume's mount point.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Volume every recovered file is placed on, rebuilt for each test.
     */
    private StorageVolume volume;

    @Before
    public void setUp() throws Exception {
        // recovered derives each index from this list's size, so it must start empty.
        RecoveryManager.getInstance().getRecoveredFiles().clear();
        // Volume at /mnt/sdcard mounted on the temporary directory, so file paths resolve into it.
        volume = new StorageVolume("/mnt/sdcard", "SD card", "");
        volume.setMountPoint(tmp.getRoot().getAbsolutePath());
        // Gives every media source a duration of 1000 ms and no preparation delay, so players can
        // prepare on any bytes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** A recovered file with these bytes, registered in RecoveryManager as a scan does. */
    private FileObject recovered(long id, FileType type, byte[] bytes) throws Exception {
        // The bytes go to <mount>/<id>.<extension> while the display name is file<id>.<extension>;
        // for example id 10 with PNG gives 10.png on disk and file10.png in the details.
        Files.write(new File(tmp.getRoot(), id + "." + type.extension).toPath(), bytes);
        FileObject file = new FileObject(id);
        file.setType(type);
        file.setName("file" + id + "." + type.extension);
        file.setSize(bytes.length);
        file.setVolume(volume);
        List<FileObject> files = RecoveryManager.getInstance().getRecoveredFiles();
        // The size before adding is the new entry's position, so the index matches where the file
        // sits in the list.
        file.setIndex(files.size());
        files.add(file);
        return file;
    }

    private PreviewActivity open(FileObject file) {
        // Builds and fully sets up the activity from the file and its volume, returning it
        // resumed.
        return Robolectric.buildActivity(PreviewActivity.class, PreviewActivity.companion.createIntent(file, volume)).setup().get();
    }

    private static Fragment previewOf(PreviewActivity activity) {
        // Fragment in previewFrame, or null when the file's category has no preview.
        return activity.getSupportFragmentManager().findFragmentById(R.id.previewFrame);
    }

    /** Runs the UI thread until the preview has left its loading state. */
    private static View loaded(PreviewActivity activity) throws InterruptedException {
        // The preview is ready once its previewProgress view is no longer visible.
        View root = previewOf(activity).getView();
        waitUntil(() -> root.findViewById(R.id.previewProgress).getVisibility() != View.VISIBLE);
        return root;
    }

    /**
     * Up to 250 rounds of idling plus a 20 ms sleep, about 5 seconds. A final idle and check
     * follow, so a condition met in the last round still passes.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String details(View root) {
        // Details text that carries the file name, among other things.
        return ((TextView) root.findViewById(R.id.textOverflow)).getText().toString();
    }

    /**
     * Arguments alternate entry name and UTF-8 content; with no arguments it builds an empty but
     * valid archive.
     */
    private static byte[] zip(String... nameAndContent) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < nameAndContent.length; i += 2) {
                out.putNextEntry(new ZipEntry(nameAndContent[i]));
                out.write(nameAndContent[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] png(int width, int height) {
        // Solid red ARGB bitmap of the given size; PNG is lossless, so quality 100 changes
        // nothing.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void picksThePreviewByCategoryAndShowsTheNoPreviewTextOtherwise() throws Exception {
        // Each row is a file type and the fragment class expected for it; null means no fragment
        // and the no-preview text instead.
        Object[][] cases = {
                {FileType.JPEG, ImagePreviewFragment.class}, {FileType.TXT, TextPreviewFragment.class},
                {FileType.PDF, TextPreviewFragment.class}, {FileType.ZIP, ZipPreviewFragment.class},
                {FileType.MP3, AudioPreviewFragment.class}, {FileType.MP4, VideoPreviewFragment.class},
                {FileType.EPUB, EpubPreviewFragment.class}, {FileType.MOBI, null},
        };
        long id = 1;
        for (Object[] c : cases) {
            // One byte is enough, since only the fragment choice is checked here; ids increase so
            // file names never collide.
            PreviewActivity activity = open(recovered(id++, (FileType) c[0], new byte[]{1}));
            Fragment preview = previewOf(activity);
            assertEquals(String.valueOf(c[0]), c[1], preview == null ? null : preview.getClass());
            TextView noPreview = activity.findViewById(R.id.noPreviewText);
            // The no-preview text shows only when no fragment was chosen and is hidden otherwise.
            assertEquals(c[1] == null ? View.VISIBLE : View.GONE, noPreview.getVisibility());
            if (c[1] == null) {
                assertEquals(activity.getString(R.string.no_preview_available), noPreview.getText().toString());
            }
        }
    }

    @Test
    public void imageTextAndArchivePreviewsShowTheFileAndItsDetails() throws Exception {
        // A 40 by 30 PNG must decode back 40 pixels wide, so the image isn't scaled or replaced.
        View image = loaded(open(recovered(10, FileType.PNG, png(40, 30))));
        ImageView imageView = image.findViewById(R.id.imageView);
        assertEquals(40, ((BitmapDrawable) imageView.getDrawable()).getBitmap().getWidth());
        assertTrue(details(image).contains("file10.png"));

        View text = loaded(open(recovered(11, FileType.TXT, "alpha\nbeta\ngamma\n".getBytes(StandardCharsets.UTF_8))));
        // Three newline-ended lines give three rows; the trailing newline adds no empty fourth
        // row.
        waitUntil(() -> ((ListView) text.findViewById(R.id.listView)).getAdapter().getCount() == 3);
        assertEquals("beta", ((ListView) text.findViewById(R.id.listView)).getAdapter().getItem(1));
        assertTrue(details(text).contains("file11.txt"));

        // Entries list in archive order and by full path, so the nested one reads dir/b.txt.
        View archive = loaded(open(recovered(12, FileType.ZIP, zip("a.txt", "A", "dir/b.txt", "B"))));
        ListView entries = archive.findViewById(R.id.listView);
        waitUntil(() -> entries.getAdapter().getCount() == 2);
        assertEquals("dir/b.txt", entries.getAdapter().getItem(1));
    }

    @Test
    public void emptyTextFilesAndArchivesKeepTheMessage() throws Exception {
        // An empty text and an empty archive load without content. They must end on
        // no_preview_failed, not the no_preview_available text used for types without a preview.
        for (FileObject file : new FileObject[]{recovered(20, FileType.TXT, new byte[0]), recovered(21, FileType.ZIP, zip())}) {
            View root = loaded(open(file));
            TextView message = root.findViewById(R.id.noPreviewText);
            waitUntil(() -> message.getVisibility() == View.VISIBLE);
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_preview_failed), message.getText().toString());
        }
    }

    @Test
    public void audioAndVideoPreviewsPrepareAPlayer() throws Exception {
        PreviewActivity audio = open(recovered(30, FileType.MP3, new byte[64]));
        View root = loaded(audio);
        // The audio fragment must have a prepared player, which the media-info provider from setUp
        // allows.
        assertNotNull(AudioPreviewFragment.playerOf((AudioPreviewFragment) previewOf(audio)));
        assertEquals(View.VISIBLE, root.findViewById(R.id.previewFrame).getVisibility());
        assertTrue(details(root).contains("file30.mp3"));

        View video = loaded(open(recovered(31, FileType.MP4, new byte[64])));
        // The video frame stays shown and the no-preview text hidden even though the bytes are
        // zeros.
        assertEquals(View.VISIBLE, video.findViewById(R.id.previewFrame).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.noPreviewText).getVisibility());
        assertTrue(details(video).contains("file31.mp4"));
    }

    @Test
    public void epubPreviewShowsTheCoverAndThePages() throws Exception {
        // The manifest names a cover image and three pages, the first chapter's href
        // percent-encoding a space. The spine orders title, c1, c2.
        String opf = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"3.0\"><manifest>"
                + "<item id=\"cover\" href=\"images/cover.png\" media-type=\"image/png\" properties=\"cover-image\"/>"
                + "<item id=\"title\" href=\"title.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c1\" href=\"text/ch%201.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"text/ch2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "</manifest><spine><itemref idref=\"title\"/><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // container.xml points at OEBPS/content.opf. The first chapter is stored under a name
            // with a literal space, so it is found only if the href is decoded.
            String[][] entries = {
                    {"mimetype", "application/epub+zip"},
                    {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                            + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                    {"OEBPS/content.opf", opf},
                    {"OEBPS/title.xhtml", "<html><body>Title</body></html>"},
                    {"OEBPS/text/ch 1.xhtml", "<html><body><p>Chapter one: 100% done, #1</p></body></html>"},
                    {"OEBPS/text/ch2.xhtml", "<html><body><p>Chapter two</p></body></html>"},
            };
            for (String[] e : entries) {
                out.putNextEntry(new ZipEntry(e[0]));
                out.write(e[1].getBytes(StandardCharsets.UTF_8));
            }
            // A 20 by 30 PNG stored at the path the manifest's cover item names.
            out.putNextEntry(new ZipEntry("OEBPS/images/cover.png"));
            out.write(png(20, 30));
        }
        PreviewActivity activity = open(recovered(40, FileType.EPUB, bytes.toByteArray()));
        View root = previewOf(activity).getView();
        ViewPager pager = root.findViewById(R.id.viewPager);
        // The adapter is set only after the book is parsed off the UI thread.
        waitUntil(() -> pager.getAdapter() != null);
        // The cover, then the spine from its second entry on.
        assertEquals(3, pager.getAdapter().getCount());
        // One cover plus c1 and c2 gives the three pages; covers and pages gather the pager's
        // image and web views.
        List<ImageView> covers = new ArrayList<>();
        List<WebView> pages = new ArrayList<>();
        // Pages are created and loaded lazily, so the lists are rebuilt every round until a cover
        // and a loaded page exist.
        waitUntil(() -> {
            covers.clear();
            pages.clear();
            collect(pager, covers, pages);
            return !covers.isEmpty() && !pages.isEmpty() && shadowOf(pages.get(0)).getLastLoadDataWithBaseURL() != null;
        });
        assertNotNull(((BitmapDrawable) covers.get(0).getDrawable()).getBitmap());
        String page = shadowOf(pages.get(0)).getLastLoadDataWithBaseURL().data;
        // The chapter text containing % and # reaches the WebView intact.
        assertTrue(page, page.contains("Chapter one: 100% done, #1"));
    }

    /**
     * WebView is itself a ViewGroup, so it is tested before the ViewGroup branch; otherwise its
     * children would be searched instead of the page.
     */
    private static void collect(View view, List<ImageView> covers, List<WebView> pages) {
        if (view instanceof ImageView) {
            covers.add((ImageView) view);
        } else if (view instanceof WebView) {
            pages.add((WebView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), covers, pages);
            }
        }
    }

    @Test
    public void shareUriReadsBackTheFileBytes() throws Exception {
        byte[] content = "recovered bytes".getBytes(StandardCharsets.UTF_8);
        FileObject file = recovered(50, FileType.TXT, content);
        // Share's URI for the file; reading it goes through the content resolver to
        // FileObjectContentProvider.
        Uri uri = FileObjectContentProvider.companion.getUri(file);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads single bytes until end of stream (-1), so the whole file is compared.
            for (int b; (b = in.read()) >= 0; ) {
                out.write(b);
            }
            assertArrayEquals(content, out.toByteArray());
        }
        // The provider types the URI from the file's TXT type as text/plain.
        assertEquals("text/plain", RuntimeEnvironment.getApplication().getContentResolver().getType(uri));
    }
}
