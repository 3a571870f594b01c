/*
 * Builds a four-page Wizard from the wizard_activity layout inside a plain activity and walks it
 * with its Next and Back buttons, checking the position and both button labels after each step.
 * Every page logs its name when left, page p1 refuses entry, and the exit callback logs "exit".
 * settle() runs after each click so the slide animations finish before the next assertion.
 */
package fennevio.apps.undelete.ui.base.wizard;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fennevio.apps.undelete.R;
import kotlin.Unit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Page navigation of the Wizard view: Next skips a page that refuses entry, the last page offers
 * Finish, Back follows the history, onLeave runs on the page left, and Back from the first page
 * exits.
 */
@RunWith(RobolectricTestRunner.class)
public class WizardTest {

	private final List<String> log = new ArrayList<>();

	@Test
	public void nextAndBackFollowThePagesAndTheHistory() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.wizard_activity);
		Wizard wizard = activity.findViewById(R.id.wizard);

		for (int i = 0; i < 4; i++) {
			// A fresh final local for each iteration, so each page's lambdas log their own name.
			final String name = "p" + i;
			wizard.addStep(page -> {
				page.doOnLeave(p -> { log.add("leave " + name); return Unit.INSTANCE; });
				if (name.equals("p1"))
					page.setCanEnter(p -> false);
				return Unit.INSTANCE;
			});
		}
		wizard.setExit(() -> { log.add("exit"); return Unit.INSTANCE; });

		// Showing the first page logs nothing, since no page was left.
		wizard.goToPage(0);
		settle();
		assertPage(wizard, 0, R.string.wizardExit, R.string.wizardNext);

		// p1 refuses entry, so Next lands on p2
		wizard.getNextButton().performClick();
		settle();
		assertPage(wizard, 2, R.string.wizardBack, R.string.wizardNext);

		wizard.getNextButton().performClick();
		settle();
		assertPage(wizard, 3, R.string.wizardBack, R.string.wizardFinish);

		wizard.getBackButton().performClick();
		settle();
		assertPage(wizard, 2, R.string.wizardBack, R.string.wizardNext);

		// the refused page never entered the history
		wizard.getBackButton().performClick();
		settle();
		assertPage(wizard, 0, R.string.wizardExit, R.string.wizardNext);

		wizard.getBackButton().performClick();
		settle();
		// Trace: p0 is left on Next to p2, p2 on Next to p3, p3 on Back, and p2 on Back to p0.
		// Back on the first page then calls exit without a "leave p0" entry.
		assertEquals(Arrays.asList("leave p0", "leave p2", "leave p3", "leave p2", "exit"), log);
	}

	private static void assertPage(Wizard wizard, int pos, int backText, int nextText) {
		// The labels are compared with the context's strings, so the checks hold in any locale.
		assertEquals(pos, wizard.getPos());
		assertEquals(wizard.getContext().getString(backText), wizard.getBackButton().getText().toString());
		assertEquals(wizard.getContext().getString(nextText), wizard.getNextButton().getText().toString());
	}

	/** Lets the slide animations run to their end. */
	private static void settle() {
		// Advances the looper clock by three seconds and runs every task that falls due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
