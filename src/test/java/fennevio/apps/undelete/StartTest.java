/*
 * Resolves the package's launch intent, checks that it names WizardActivity and that the running
 * application is UndeleteApplication, and then builds that activity class from the intent. After
 * the main looper has run for two simulated seconds, it walks the decor view for the texts that
 * are shown, prints them, and saves a PNG of the screen. The welcome title, welcome text, Exit
 * label and Next label must all be among those texts.
 */
package fennevio.apps.undelete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import fennevio.apps.undelete.ui.WizardActivity;

/**
 * Starts the app as its launcher does: the manifest's launcher activity, through the app's
 * own Application. Writes target/screenshot-start.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheWizardsFirstPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UndeleteApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        assertEquals(WizardActivity.class.getName(), launch.getComponent().getClassName());

        // The class is loaded from the intent's component name, so the activity built is the one
        // the manifest chose. The cast is unchecked because forName returns Class<?>.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start and resume so that its window content
        // exists before it is inspected.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs the queued and delayed main-thread work over two simulated seconds, so work posted
        // after setup has happened before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View screen = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Visible texts:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        writeScreenshot(screen, new File("target/screenshot-start.png"));

        assertTrue(texts.contains(app.getString(R.string.wizardWelcomeTitle)));
        assertTrue(texts.contains(app.getString(R.string.wizardWelcomeText)));
        assertTrue(texts.contains(app.getString(R.string.wizardExit)));
        assertTrue(texts.contains(app.getString(R.string.wizardNext)));
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out. The texts are collected in depth-first order of the view
        // tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void writeScreenshot(View view, File file) throws Exception {
        // The bitmap takes the view's laid-out size. createBitmap rejects a zero width or height,
        // so the activity must be laid out before this call.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Creates target/ under the working directory if it is missing. The result is ignored, so
        // a folder that already exists does no harm.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
