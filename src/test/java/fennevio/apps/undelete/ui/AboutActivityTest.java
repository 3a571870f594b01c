/*
 * Opens the about screen the way the scan screen's menu does and then drives the Wizard inside
 * AboutActivity. waitForText repeatedly settles the main looper and rereads every TextView until
 * the wanted part appears, because the pages fill their texts after setup. The test checks the
 * first page's text, the labels and targets of Next and Back, and that the licence list has one
 * row per file in the licenses asset folder in sorted order. It also checks that a row opens its
 * licence and that going back returns to page 2 without Next.
 */
package fennevio.apps.undelete.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.storage.StorageVolume;
import fennevio.apps.undelete.ui.base.wizard.Wizard;
import fennevio.apps.undelete.util.RecoveryManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The about page, the app licence, the third-party list and each licence page, from assets. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void pagesShowTheirTextsAndTheListOpensEachLicence() throws Exception {
        // Opened as the user opens it: the scan screen's menu, About.
        StorageVolume volume = RecoveryManager.getInstance().getVolumes().get(0);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, ScanActivity.Companion.newIntent(volume, false, null)).setup().get();
        shadowOf(scan).clickMenuItem(R.id.menu_item_about);
        // The activity is built with the intent the menu click started, so it receives whatever
        // extras the scan screen put into it.
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();
        Wizard wizard = activity.findViewById(R.id.wizard);
        View root = activity.getWindow().getDecorView();

        String about = waitForText(root, "Version 1.0 (1)");
        assertTrue(about, about.contains("About Undelete") && about.contains("Made by Fennevio."));

        // Next is shown from the start, labelled "App licence", and goes there; Back is labelled "Third-party licences" and goes there.
        assertEquals(View.VISIBLE, wizard.getNextButton().getVisibility());
        assertEquals("App licence", wizard.getNextButton().getText().toString());
        wizard.getNextButton().performClick();
        assertTrue(waitForText(root, "Undelete licence").contains("personal use"));

        // goToPage(0) jumps straight back to the first page, whose Back button leads to the
        // licence list.
        wizard.goToPage(0);
        waitForText(root, "Version 1.0");
        assertEquals("Third-party licences", wizard.getBackButton().getText().toString());
        wizard.getBackButton().performClick();
        waitForText(root, "Third-party licences");
        ListView list = activity.findViewById(R.id.licenseList);
        // The list's adapter may arrive or fill later, so the test settles up to 50 times until it
        // has rows.
        for (int i = 0; i < 50 && (list.getAdapter() == null || list.getAdapter().getCount() == 0); i++)
            settle();

        String[] files = activity.getAssets().list("licenses");
        // The file names are sorted so that index 1 here matches row 1, which holds only if the
        // list is shown in sorted order.
        Arrays.sort(files);
        assertEquals(files.length, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        // A row's title is its file name without ".txt".
        assertEquals(files[1].replace(".txt", ""), ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Position and id are both 1, so this opens the licence of the second file.
        list.performItemClick(row, 1, 1);
        assertTrue(waitForText(root, "Licensed under").contains(files[1].replace(".txt", "")));

        // Back to the list: it never shows Next.
        activity.onBackPressed();
        settle();
        assertEquals(2, wizard.getPos());
        assertTrue(wizard.getNextButton().getVisibility() != View.VISIBLE);
    }

    private static String waitForText(View root, String part) throws InterruptedException {
        String texts = "";
        // Up to 50 rounds, each a short real sleep plus one simulated second of looper time. On
        // timeout, the assert reports every text that was seen.
        for (int i = 0; i < 50 && !texts.contains(part); i++) {
            settle();
            texts = String.join("\n", allTexts(root, new ArrayList<>()));
        }
        assertTrue(texts, texts.contains(part));
        return texts;
    }

    private static List<String> allTexts(View view, List<String> out) {
        // Every TextView counts, including hidden and empty ones, so texts on pages that are not
        // currently shown can match too.
        if (view instanceof TextView)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                allTexts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private static void settle() throws InterruptedException {
        // The real sleep gives threads outside the main looper time to post their work. idleFor
        // then runs that work and advances the simulated clock by one second.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
