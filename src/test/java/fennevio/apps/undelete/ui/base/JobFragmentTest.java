/*
 * Drives JobFragment through a small host activity whose fragment runs its jobs on a cached thread
 * pool, so job blocks run off the main thread while the test thread polls and drains the main
 * looper. Each test passes runJob a setup lambda that stores the Job in current[0] and installs
 * blocks that append to the synchronized log. Assertions then compare the order of the log with
 * the job's state. startBlockingJob holds a job inside its start block on a latch, so pause,
 * resume and cancel arrive while the job is still running. setUp must run first so that controller
 * and fragment exist, and tearDown destroys the activity after every test.
 */
package fennevio.apps.undelete.ui.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.util.UndeleteService;
import kotlin.Unit;
import tiny.lib.misc.events.FragmentEvents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A job's life in JobFragment: run, pause and resume from the notification actions, cancel from
 * the abort dialog, and an error whose dialog retries the job.
 */
@RunWith(RobolectricTestRunner.class)
public class JobFragmentTest {

	/**
	 * Hosts the fragment under test; setUp later looks it up by R.id.mainFrame, the container
	 * addFragment places it in.
	 */
	public static class TestJobActivity extends BaseJobActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addFragment(new TestJobFragment());
		}
	}

	/** Pause, resume and cancel blocks get a pool of their own, so they never wait behind a running job. */
	public static class TestJobFragment extends JobFragment {
		/**
		 * Static, so every fragment instance and every test shares one pool. A cached pool starts
		 * a new thread whenever all of its threads are busy, so a start block held on a latch
		 * cannot delay a later pause or cancel block.
		 */
		static final ExecutorService pool = Executors.newCachedThreadPool();

		@Override
		protected ExecutorService getExecutor() {
			return pool;
		}
	}

	/**
	 * Synchronized because job blocks append from pool threads while the test thread reads its
	 * size and contents inside waitFor.
	 */
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * A one-element array, so the lambdas, which can only capture effectively final locals, can
	 * store the Job that runJob hands them for later getState and getProgressHolder calls.
	 */
	private final JobFragment.Job[] current = new JobFragment.Job[1];
	private ActivityController<TestJobActivity> controller;
	private TestJobFragment fragment;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so onCreate has added the
		// fragment; idle() then runs the pending fragment transaction before the lookup.
		controller = Robolectric.buildActivity(TestJobActivity.class).setup();
		idle();
		fragment = (TestJobFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.mainFrame);
		assertNotNull(fragment);
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, failed ones included, so no activity outlives its
		// test.
		controller.pause().stop().destroy();
	}

	@Test
	public void runsStartThenFinishAndRemovesItsProgressView() {
		fragment.runJob(job -> {
			current[0] = job;
			job.setStartBlock(() -> { log.add("start " + job.getState()); return Unit.INSTANCE; });
			job.setFinishBlock(() -> { log.add("finish " + job.getState()); return Unit.INSTANCE; });
			return Unit.INSTANCE;
		});
		// Checked right after runJob and before any idle, so the progress view is added
		// synchronously, before the job's blocks report anything.
		assertEquals(1, fragment.getProgressContainer().getChildCount());

		// The job must have left getJobs before the view check; the removal of the view is waited
		// for on its own line.
		waitFor(() -> log.size() == 2 && JobFragment.getJobs(fragment).isEmpty());
		waitFor(() -> fragment.getProgressContainer().getChildCount() == 0);

		// The start block sees Running and the finish block sees Finished, so the state changes
		// before each block runs.
		assertEquals(Arrays.asList("start Running", "finish Finished"), log);
		assertEquals(JobState.Finished, current[0].getState());
	}

	@Test
	public void pausesAndResumesFromTheNotificationActions() throws Exception {
		// Returns only after the start block has begun, so the job is Running when the pause
		// action is posted.
		final CountDownLatch release = startBlockingJob();

		FragmentEvents.post(UndeleteService.actions.getPauseScan());
		waitFor(() -> log.contains("paused"));
		assertEquals(JobState.Paused, current[0].getState());
		TextView status = current[0].getProgressHolder().getView().findViewById(R.id.progressStatus);
		// Lets the main-looper update of the status text run before it is read.
		idle();
		assertEquals(controller.get().getString(R.string.message_paused), status.getText().toString());

		FragmentEvents.post(UndeleteService.actions.getResumeScanBackground());
		waitFor(() -> log.contains("resumed"));
		assertEquals(JobState.Running, current[0].getState());

		// Releasing the latch lets the start block pass job.startRunning and return. The final log
		// then shows that no cancel block ran in between.
		release.countDown();
		waitFor(() -> current[0].getState() == JobState.Finished);
		assertEquals(Arrays.asList("paused", "resumed"), log);
	}

	@Test
	public void backAsksAndAbortCancelsTheJob() throws Exception {
		final CountDownLatch release = startBlockingJob();

		// With a cancellable job still running, Back opens the abort dialog, and the activity is
		// still not finishing at the end of the test.
		controller.get().onBackPressed();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The positive button is the abort choice. It runs the cancel block and sets Cancelled
		// while the start block is still held on its latch.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> log.contains("cancelled"));
		assertEquals(JobState.Cancelled, current[0].getState());

		release.countDown();
		waitFor(() -> JobFragment.getJobs(fragment).isEmpty());
		// a job cancelled while it runs stays Cancelled, and Back did not leave the screen
		assertEquals(JobState.Cancelled, current[0].getState());
		assertFalse(controller.get().isFinishing());
	}

	@Test
	public void aRecoverableErrorOffersRetryWhichRunsTheJobAgain() {
		// Counts calls of the setup lambda. Retry calls it again, so attempt is 1 on the first run
		// and 2 on the retry.
		final int[] attempts = new int[1];
		fragment.runJob(job -> {
			current[0] = job;
			final int attempt = ++attempts[0];
			job.setStartBlock(() -> {
				if (attempt == 1)
					throw new AppException("card removed", true);
				log.add("ran " + attempt);
				return Unit.INSTANCE;
			});
			job.setErrorBlock(e -> { log.add("error " + e.getMessage()); return Unit.INSTANCE; });
			return Unit.INSTANCE;
		});
		// The failure happens on a pool thread, so the dialog is polled for rather than expected
		// at once.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("card removed", shadowOf(dialog).getMessage().toString());
		Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(controller.get().getString(R.string.retry), retry.getText().toString());
		retry.performClick();

		waitFor(() -> log.contains("ran 2") && JobFragment.getJobs(fragment).isEmpty());
		// The error block receives the exception's message before the retry, and attempt 1 never
		// reaches its log line.
		assertEquals(Arrays.asList("error card removed", "ran 2"), log);
		assertEquals(JobState.Finished, current[0].getState());
	}

	@Test
	public void aFatalErrorHasNoRetryAndClosingFinishesTheScreen() {
		fragment.runJob(job -> {
			job.setStartBlock(() -> { throw new AppException("no storage", false); });
			return Unit.INSTANCE;
		});
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		// Accepts either a missing positive button or a hidden one.
		assertTrue(retry == null || retry.getVisibility() != android.view.View.VISIBLE);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(controller.get().isFinishing());
	}

	/** A cancellable job whose start block waits for the returned latch, then while the job is paused; pause/resume/cancel are logged. */
	private CountDownLatch startBlockingJob() {
		// release holds the start block in place; started tells the test thread that the block has
		// been entered.
		final CountDownLatch release = new CountDownLatch(1);
		final CountDownLatch started = new CountDownLatch(1);
		fragment.runJob(job -> {
			current[0] = job;
			job.setCancellable(true);
			job.setStartBlock(() -> {
				started.countDown();
				try {
					// Bounded, so a test that never releases the latch frees the pool thread after
					// ten seconds anyway.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// Restores the interrupt flag that catching the exception cleared.
					Thread.currentThread().interrupt();
				}
				// as a scan does between records: wait while paused
				job.startRunning();
				return Unit.INSTANCE;
			});
			job.setPauseBlock(() -> { log.add("paused"); return Unit.INSTANCE; });
			job.setResumeBlock(() -> { log.add("resumed"); return Unit.INSTANCE; });
			job.setCancelBlock(() -> { log.add("cancelled"); return Unit.INSTANCE; });
			return Unit.INSTANCE;
		});
		waitFor(() -> started.getCount() == 0);
		return release;
	}

	private static void idle() {
		// Runs every task queued on the main looper, including those that pool threads posted
		// there.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Checks the condition every 5 ms, draining the main looper between checks because job results
	 * are delivered there, and fails after ten seconds. The final idle runs tasks posted just as
	 * the condition became true.
	 */
	private static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		idle();
	}
}
