/*
 * Exercises FSListActivity under Robolectric against real folders made in a temporary directory.
 * It checks that folders sort before files and files by name, that clicking a folder lists it in
 * place and back walks up instead of finishing, and that clicking a file starts a view intent
 * typed from its extension. It also covers recreation, the toast when nothing can open a file, and
 * finishing when no folder is given. Rows can appear after setup returns, so every check polls
 * through waitFor, which drains the main looper between tries.
 */
package fennevio.apps.undelete.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;


/** The folder browser lists folders first, opens them in place, walks back up, opens files elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class FSListActivityTest {
    /**
     * Gives each test its own fresh directory, which is removed after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls done for up to about 10 seconds, failing with "timed out" after that. Each round runs
     * the queued main-looper tasks and then sleeps 10 ms so other threads can progress. It is
     * package-visible so PaidFeaturesTest reuses it.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * File name shown in adapter row i, counted from 0.
     */
    private static String row(FSListActivity a, int i) {
        return a.getAdapter().getItem(i).getFileName();
    }

    @Test
    public void browsesAFolder() throws Exception {
        // root holds b.txt, a.jpg and folder z with one file inside; z must list first even though
        // its name sorts last.
        File root = tmp.newFolder("root");
        new File(root, "b.txt").createNewFile();
        new File(root, "a.jpg").createNewFile();
        File sub = new File(root, "z");
        sub.mkdir();
        new File(sub, "inner.txt").createNewFile();

        ActivityController<FSListActivity> controller = Robolectric.buildActivity(FSListActivity.class, FSListActivity.createIntent(root.getPath())).setup();
        FSListActivity a = controller.get();
        waitFor(() -> a.getAdapter().getCount() == 3);
        assertEquals("z", row(a, 0));
        assertEquals("a.jpg", row(a, 1));
        assertEquals("b.txt", row(a, 2));

        // Position 0 is folder z; clicking it relists in place, so the adapter drops to z's single
        // entry and getCurrentDir moves to sub.
        a.getListView().performItemClick(null, 0, 0);
        waitFor(() -> a.getAdapter().getCount() == 1);
        assertEquals(sub.getPath(), a.getCurrentDir());

        // Back from a subfolder returns to its parent's three rows and leaves the activity
        // running.
        a.onBackPressed();
        waitFor(() -> a.getAdapter().getCount() == 3);
        assertEquals(root.getPath(), a.getCurrentDir());
        assertFalse(a.isFinishing());

        // Position 2 is b.txt in the sorted order, so the started view intent carries text/plain.
        a.getListView().performItemClick(null, 2, 2);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // Recreated, as on rotation, it lists the same folder.
        FSListActivity again = controller.recreate().get();
        assertFalse(again.isFinishing());
        assertEquals(root.getPath(), again.getCurrentDir());
    }

    @Test
    public void aFileNoAppCanShowGetsTheToast() throws Exception {
        File root = tmp.newFolder("root");
        new File(root, "a.txt").createNewFile();
        // With activity checking on, a start that no activity resolves fails instead of being
        // recorded, so the click must be handled without a viewer.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no viewer installed
        FSListActivity a = Robolectric.buildActivity(FSListActivity.class, FSListActivity.createIntent(root.getPath())).setup().get();
        waitFor(() -> a.getAdapter().getCount() == 1);
        a.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was recorded as started, so the failed launch left no intent behind.
        assertNull(shadowOf(a).getNextStartedActivity());
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        View shown = windows.get(windows.size() - 1); // the no-app toast's window
        // Toast windows carry the title "Toast" in their layout params, which identifies the last
        // added window.
        assertEquals("Toast", ((WindowManager.LayoutParams) shown.getLayoutParams()).getTitle().toString());
    }

    @Test
    public void finishesWithoutAFolder() {
        // Built without the folder intent, the activity finishes during setup.
        FSListActivity a = Robolectric.buildActivity(FSListActivity.class).setup().get();
        assertEquals(true, a.isFinishing());
    }
}
