/*
 * Base fragment that runs long tasks in the background, each with a progress view in the
 * fragment's container and a system notification. runJob builds a Job from a setup block, reserves
 * the next id, adds the job to a synchronized list and hands a JobRunner to AsyncKt.async; the
 * runner removes the job when it ends. Events registered in onViewCreated, and the host activity's
 * background and foreground changes, move the listed jobs through Job.setState. setState refreshes
 * the notification and queues the job's pause, resume or cancel block on the executor. Errors
 * appear in dialogs, and a dialog that cannot be shown yet is kept and shown again in onResume.
 */
package fennevio.apps.undelete.ui.base;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KProperty;
import kotlin.properties.ReadOnlyProperty;
import kotlin.properties.ReadWriteProperty;
import kotlin.properties.Delegates;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;

import fennevio.apps.undelete.R;
import fennevio.apps.undelete.util.UndeleteService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import tiny.lib.kt.android.AsyncContext;
import tiny.lib.kt.android.AsyncKt;
import tiny.lib.kt.android.IntentFactory;
import tiny.lib.kt.android.net.Dialogs;
import tiny.lib.kt.android.net.HandlerContext;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.app.ExKtFragment;
import tiny.lib.misc.app.ActivityKt;
import tiny.lib.misc.events.FragmentEvents;

@LayoutBinding(value = "R.layout.fragment_job")
public abstract class JobFragment
		extends ExKtFragment
		implements FragmentEvents.FragmentEventListener {

	/**
	 * Reading JobIdCounter.instance loads that class, and its static block creates and registers
	 * the single counter.
	 */
	public static final JobIdCounter idCounter = JobIdCounter.instance;

	/**
	 * Next job id, which is also the notification id of that job. It starts at 0xFF, so the first
	 * job gets 255 and the next 256, because runJob stores id + 1 after each allocation.
	 */
	private static int nextJobId = 0xFF;

	/**
	 * Property metadata for the delegated progress container; getProgressContainer reads index 0.
	 */
	private static final KProperty[] propertyDelegates = {
			ProgressViewProperty.INSTANCE,
			NmProperty.INSTANCE,
	};

	/**
	 * Wraps the static nextJobId. getId only reads the value, wrapping to 0 past 0xFFFFFF, so a
	 * caller must store the following value with setId itself, as runJob does.
	 */
	public static final class JobIdCounter {
		public static JobIdCounter instance = null;

		static {
			new JobIdCounter();
		}

		private JobIdCounter() {
			instance = this;
		}

		public static final int getId(final JobIdCounter counter) {
			return counter.allocateId();
		}

		public static final void setId(final JobIdCounter counter, final int value) {
			counter.setValue(value);
		}

		private final void setValue(final int value) {
			JobFragment.setNextJobId(value);
		}

		/**
		 * Example: after id 0xFFFFFF is handed out, runJob stores 0x1000000. The next call resets
		 * the counter and returns 0, and the calls after that return 1, 2 and so on.
		 */
		private final int allocateId() {
			// ids start over once they leave the 24-bit range
			if (JobFragment.getNextJobId() > 0x00FFFFFF)
				JobFragment.setNextJobId(0x0);

			return JobFragment.getNextJobId();
		}
	}

	/**
	 * Error dialog whose show() threw. onResume tries to show it again and clears it once that
	 * works.
	 */
	private AlertDialog dialog;

	private final ReadOnlyProperty<? super JobFragment, ? extends ViewGroup> progressContainer = ActivityKt.bindView(this, null, 1);

	/**
	 * Default executor for runJob and for every Job's pause, resume and cancel tasks; a subclass
	 * can supply another one through getExecutor.
	 */
	private final ExecutorService backgroundExecutor = HandlerContext.instance.getHandlerHolder().getBackground();

	/**
	 * Running jobs in start order. The list is synchronized because JobRunner adds and removes
	 * jobs from worker threads. Loops here iterate a copy, so setState calls never walk the live
	 * list while a runner removes from it.
	 */
	private final List<Job> jobs = Collections.synchronizedList(new ArrayList<Job>());
	private final JobIntents intents = new JobIntents();
	/**
	 * Built on first getValue without locking, as LazyThreadSafetyMode.NONE specifies.
	 */
	private final Lazy<? extends NotificationManagerCompat> notificationManager = LazyKt.lazy(LazyThreadSafetyMode.NONE, NotificationManagerProvider.INSTANCE);

	public static final NotificationManagerCompat getNotificationManager(final JobFragment fragment) {
		return fragment.notificationManagerOf();
	}

	public static final void setNextJobId(final int value) {
		nextJobId = value;
	}

	public static final void setDialog(final JobFragment fragment, final AlertDialog dialog) {
		fragment.dialog = dialog;
	}

	public static final AlertDialog getDialog(final JobFragment fragment) {
		return fragment.dialog;
	}

	public static final List getJobs(final JobFragment fragment) {
		return fragment.jobs;
	}

	public static final int getNextJobId() {
		return nextJobId;
	}

	/**
	 * Subclasses may override this; the no-executor runJob overloads and each Job's pause, resume
	 * and cancel tasks all use it.
	 */
	protected ExecutorService getExecutor() {
		return backgroundExecutor;
	}

	public final JobIntents getIntents() {
		return intents;
	}

	/**
	 * Returns null when the fragment is detached or the host is not a BaseJobActivity. Wake-lock
	 * handling and the Background notification policy then skip their host work.
	 */
	protected final BaseJobActivity getJobActivity() {
		final FragmentActivity activity = getActivity();
		return activity instanceof BaseJobActivity ? (BaseJobActivity) activity : null;
	}

	/**
	 * The other names callers use for getJobActivity.
	 */
	protected final BaseJobActivity getHostActivity() {
		return getJobActivity();
	}

	protected final BaseJobActivity getBaseActivity() {
		return getJobActivity();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Subscribes to the pause action and the resume-in-background action; both are delivered
		// to onEvent.
		FragmentEvents.register(this, true, UndeleteService.actions.getPauseScan(), UndeleteService.actions.getResumeScanBackground());

		// These intents are set here because they need the attached activity, and the JobIntents
		// getters throw until they are set. The content intent reopens this activity's class with
		// SINGLE_TOP and NEW_TASK.
		intents.setContentIntent(IntentFactory.toActivity$default(IntentFactory.intentFor$default(getActivity().getClass(), null, 1)
				.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0, 0, null, 7));

		// The action intent sends the pause action to UndeleteService, and the delete intent sends
		// the resume-in-background action.
		intents.setActionIntent(IntentFactory.toService$default(IntentFactory.intentFor(UndeleteService.class, UndeleteService.actions.getPauseScan()), 0, 0, null, 7));
		intents.setDeleteIntent(IntentFactory.toService$default(IntentFactory.intentFor(UndeleteService.class, UndeleteService.actions.getResumeScanBackground()), 0, 0, null, 7));
	}

	@Override
	public void onEvent(final String event, final Object[] args) {
		Intrinsics.checkNotNullParameter(event, "event");

		// Matches the literal action strings and ignores any other event. Unlike
		// onActivityStateChanged, it moves every listed job, cancellable or not.
		switch (event) {
		case "ACTION_RESUME_SCAN_BACKGROUND":
			for (final Job job : new ArrayList<Job>(jobs)) {
				job.setState(JobState.Running);
			}
			break;
		case "ACTION_PAUSE_SCAN":
			for (final Job job : new ArrayList<Job>(jobs)) {
				job.setState(JobState.Paused);
			}
			break;
		default:
			break;
		}
	}

	protected ProgressNotifier inflateProgressHolder() {
		// Inflating against the container gives the view its layout params without attaching it;
		// addProgressHolder attaches it.
		final View view = getActivity().getLayoutInflater().inflate(R.layout.progress_scan_progress, getProgressContainer(), false);
		Intrinsics.checkNotNullExpressionValue(view, "activity.layoutInflater.\u2026ess, progressView, false)");

		return new ProgressHolder(view, null, 2, null);
	}

	protected ProgressNotifier addProgressHolder() {
		final ProgressNotifier holder = inflateProgressHolder();
		// The holder is added to the container hidden.
		holder.setVisible(false);
		getProgressContainer().addView(holder.getView());
		return holder;
	}

	/**
	 * Only takes the view out of the container; any job still using the holder is not stopped.
	 */
	protected void removeProgressHolder(final ProgressNotifier holder) {
		Intrinsics.checkNotNullParameter(holder, "holder");

		getProgressContainer().removeView(holder.getView());
	}

	private final NotificationManagerCompat notificationManagerOf() {
		return notificationManager.getValue();
	}

	/**
	 * Resolves the view through the bound delegate, with the index 0 metadata.
	 */
	protected final ViewGroup getProgressContainer() {
		return progressContainer.getValue(this, propertyDelegates[0]);
	}

	/**
	 * The order of steps matters. The id is reserved first. The Job constructor then runs block on
	 * the calling thread and dereferences getActivity(), so this must run while the fragment is
	 * attached. The job joins the list before the runner starts, so events and the runner's later
	 * removal both see it.
	 */
	protected final void runJob(final ExecutorService executor,
	                            final Function1<? super Job, ? extends Unit> block,
	                            final ProgressNotifier progressHolder) {
		Intrinsics.checkNotNullParameter(executor, "executor");
		Intrinsics.checkNotNullParameter(block, "block");
		Intrinsics.checkNotNullParameter(progressHolder, "progressHolder");

		final JobIdCounter counter = JobFragment.idCounter;
		final int id = JobIdCounter.getId(counter);
		// getId does not advance the counter, this store does: for example, id 300 leaves 301 for
		// the next job.
		JobIdCounter.setId(counter, id + 1);

		final Job newJob = new Job(block, progressHolder, id);
		jobs.add(newJob);

		AsyncKt.async(this, executor, new JobRunner(this, newJob, block, progressHolder, executor));
	}

	public final void runJob(final Function1<? super Job, ? extends Unit> block) {
		Intrinsics.checkNotNullParameter(block, "block");
		// Each call gets a fresh progress view and uses the fragment's default executor.
		final ProgressNotifier holder = addProgressHolder();
		runJob(getExecutor(), block, holder);
	}

	public final void runJob(final ExecutorService executor, final Function1<? super Job, ? extends Unit> block) {
		Intrinsics.checkNotNullParameter(executor, "executor");
		Intrinsics.checkNotNullParameter(block, "block");
		// Same as above, but on the given executor.
		runJob(executor, block, addProgressHolder());
	}

	public static void showError$default(JobFragment fragment, Exception e, Function0 retry, int retryText, int closeText, int mask) {
		// Mask bit 4 replaces retryText with the default retry label, and bit 8 replaces closeText
		// with the default close label. ReportJobError passes 12, so both defaults apply.
		fragment.showError(e, retry, (mask & 4) != 0 ? R.string.retry : retryText, (mask & 8) != 0 ? R.string.close : closeText);
	}

	public final void showError(final Exception e,
	                            final Function0<? extends Unit> retry,
	                            final int retryText,
	                            final int closeText) {

		Intrinsics.checkNotNullParameter(e, "e");
		Intrinsics.checkNotNullParameter(retry, "retry");

		// Only an AppException can be fatal or carry its own message. Any other exception shows
		// the unknown-error text and offers Retry.
		final boolean fatal = (e instanceof AppException) && ((AppException) e).isFatal();

		String message = (e instanceof AppException) ? ((AppException) e).getMessage() : null;
		if (message == null) {
			message = HandlerContext.instance.getString(R.string.unknown_error);
		}

		HandlerContext.prepare();
		final Dialogs.AlertBuilder builder = new Dialogs.AlertBuilder();
		builder.setTitle(R.string.error);
		builder.setMessage(message);
		// A fatal error cannot be cancelled and gets only the close button, whose handler finishes
		// the activity.
		builder.setCancelable(!fatal);

		if (!fatal) {
			builder.setPositiveButton(retryText, new RetryListener(this, message, fatal, retryText, retry, closeText));
		}

		builder.setNegativeButton(closeText, new ErrorDismissListener(this, message, fatal, retryText, retry, closeText));

		final AlertDialog errorDialog = builder.create();

		final class ShowErrorDialog extends Lambda implements Function0 {
			ShowErrorDialog() {
				super(0);
			}

			@Override
			public Object invoke() {
				run();
				return Unit.INSTANCE;
			}

			public final void run() {
				try {
					errorDialog.show();
				} catch (final Exception err) {
					// kept to be shown again in onResume
					JobFragment.setDialog(JobFragment.this, errorDialog);
				}
			}
		}

		AsyncKt.asyncBlock(this, new ShowErrorDialog());
	}

	@Override
	public void onResume() {
		super.onResume();

		final class ShowPendingDialog extends Lambda implements Function0 {
			ShowPendingDialog() {
				super(0);
			}

			@Override
			public Object invoke() {
				run();
				return Unit.INSTANCE;
			}

			public final void run() {
				try {
					final AlertDialog pending = JobFragment.getDialog(JobFragment.this);
					if (pending != null)
						pending.show();

					// The pending dialog is cleared only after show() succeeds or when none was
					// pending; a throwing show() jumps past this line.
					JobFragment.setDialog(JobFragment.this, null);
				} catch (final Exception err) {
					// the dialog stays pending
				}
			}
		}

		AsyncKt.asyncBlock(this, new ShowPendingDialog());
	}

	/**
	 * Returns true when no job runs, so the caller can go ahead. Otherwise it asks about the first
	 * listed job only and returns false at once; pressing Abort cancels that job, and any other
	 * jobs keep running.
	 */
	public boolean confirmAbort() {
		final Job job = CollectionsKt.firstOrNull(jobs);
		final boolean result;
		if (job != null) {
			HandlerContext.prepare();
			final Dialogs.AlertBuilder builder = new Dialogs.AlertBuilder();
			builder.setTitle(R.string.confirmAbort);
			builder.setMessageRes(R.string.abortScan);
			builder.setPositiveButton(R.string.abort, new AbortDialogListener(job));
			builder.setDismissButton(R.string.no);
			builder.create().show();

			result = false;
		} else {
			result = true;
		}

		return result;
	}

	public final void onActivityStateChanged(final BaseJobActivity.JobState state) {
		Intrinsics.checkNotNullParameter(state, "state");

		// Background pauses cancellable jobs and Active resumes them. The other jobs only get an
		// unthrottled notification refresh, which lets the Background display policy check the
		// host state again.
		switch (state) {
		case Background:
			for (final Job job : new ArrayList<Job>(jobs)) {
				if (job.isCancellable()) {
					job.setState(JobState.Paused);
				} else {
					job.updateNotification(false);
				}
			}
			break;
		case Active:
			for (final Job job : new ArrayList<Job>(jobs)) {
				if (job.isCancellable()) {
					job.setState(JobState.Running);
				} else {
					job.updateNotification(false);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * PendingIntents for job notifications, filled in onViewCreated. Each getter throws until its
	 * setter has run, which is how Delegates.notNull behaves.
	 */
	public static final class JobIntents {
		private static final KProperty[] propertyDelegates = {
				ShowProperty.INSTANCE,
				PauseProperty.INSTANCE,
				ResumeProperty.INSTANCE
		};

		private final ReadWriteProperty<? super Object, PendingIntent> contentIntent = Delegates.INSTANCE.notNull();
		private final ReadWriteProperty<? super Object, PendingIntent> actionIntent = Delegates.INSTANCE.notNull();
		private final ReadWriteProperty<? super Object, PendingIntent> deleteIntent = Delegates.INSTANCE.notNull();

		public final PendingIntent getContentIntent() {
			return contentIntent.getValue(this, propertyDelegates[0]);
		}

		public final void setContentIntent(final PendingIntent intent) {
			Intrinsics.checkNotNullParameter(intent, "<set-?>");
			contentIntent.setValue(this, propertyDelegates[0], intent);
		}

		public final PendingIntent getActionIntent() {
			return actionIntent.getValue(this, propertyDelegates[1]);
		}

		public final void setActionIntent(final PendingIntent intent) {
			Intrinsics.checkNotNullParameter(intent, "<set-?>");
			actionIntent.setValue(this, propertyDelegates[1], intent);
		}

		public final PendingIntent getDeleteIntent() {
			return deleteIntent.getValue(this, propertyDelegates[2]);
		}

		public final void setDeleteIntent(final PendingIntent intent) {
			Intrinsics.checkNotNullParameter(intent, "<set-?>");
			deleteIntent.setValue(this, propertyDelegates[2], intent);
		}

		/**
		 * The action intent pauses the job and the delete intent resumes it in the background;
		 * these are the names the notification builders use.
		 */
		public final PendingIntent getPauseIntent() {
			return getActionIntent();
		}

		public final PendingIntent getResumeIntent() {
			return getDeleteIntent();
		}
	}

	/**
	 * One run of a task. Its constructor runs the setup block, which fills in the start, cancel,
	 * pause, resume, finish, error and progress blocks, and then builds the notifications. The
	 * state is set from the UI side and from worker threads, and each transition decides which
	 * block gets queued.
	 */
	public final class Job {
		private final KProperty[] propertyDelegates = {NotificationBuilderProperty.INSTANCE};

		private final ProgressNotifier progressHolder;
		private final int jobId;
		/**
		 * The defaults do nothing, so any block can be invoked without a null check. Only
		 * onProgressBlock stays null when unset, which means no follow-up job.
		 */
		private Function0<? extends Unit> startBlock = NoOpStartAction.INSTANCE;
		private Function1<? super Job, ? extends Unit> onProgressBlock;
		private Function1<? super Exception, ? extends Unit> errorBlock = NoOpErrorHandler.INSTANCE;
		private Function0<? extends Unit> cancelBlock = NoOpCancelAction.INSTANCE;
		private Function0<? extends Unit> pauseBlock = NoOpPauseAction.INSTANCE;
		private Function0<? extends Unit> resumeBlock = NoOpResumeAction.INSTANCE;
		private Function0<? extends Unit> finishBlock = NoOpFinishAction.INSTANCE;
		/**
		 * Only cancellable jobs are paused and resumed when the host activity moves to the
		 * background or returns.
		 */
		private boolean cancellable;
		private Function1<? super JobNotifications, ? extends Unit> notificationSetupBlock = NoOpNotificationSetup.INSTANCE;
		/**
		 * Tracks whether a notification was posted, so cancel is called only for one that exists.
		 */
		private boolean notificationShown = false;
		/**
		 * Time of the last throttled post; it is set to 0 after an unthrottled post.
		 */
		private long lastNotifyTime;
		private long notifyIntervalMs = 600L;
		private final ReadWriteProperty<? super Object, JobNotifications> notifications = Delegates.INSTANCE.notNull();
		/**
		 * Volatile because awaitState, isActive and JobRunner read it on threads other than the
		 * one calling setState.
		 */
		private volatile JobState state = JobState.Pending;

		public Job(final Function1<? super Job, ? extends Unit> init,
		           final ProgressNotifier progress,
		           final int jobId) {
			Intrinsics.checkNotNullParameter(init, "init");
			Intrinsics.checkNotNullParameter(progress, "progress");
			this.progressHolder = progress;
			this.jobId = jobId;

			// init runs before JobNotifications is built, so setNotificationSetupBlock only takes effect if
			// called inside init. Later calls do not reach the existing notifications.
			init.invoke(this);

			final Context applicationContext = JobFragment.this.getActivity().getApplicationContext();
			Intrinsics.checkNotNullExpressionValue(applicationContext, "activity.applicationContext");
			setNotifications(new JobNotifications(applicationContext, notificationSetupBlock));
			// Gives the holder this job's notification builders. A follow-up job on the same
			// holder gives it that job's builders in turn.
			progressHolder.setBuilders(getNotifications().getBuilders());
		}

		public final ProgressNotifier getProgressHolder() {
			return progressHolder;
		}

		public final int getJobId() {
			return jobId;
		}

		public final Function0<Unit> getStartBlock() {
			return (Function0<Unit>) startBlock;
		}

		public final void setOnProgressBlock(final Function1<? super Job, ? extends Unit> value) {
			onProgressBlock = value;
		}

		public final Function1<Job, Unit> getProgressBlock() {
			return (Function1<Job, Unit>) onProgressBlock;
		}

		public final Function1<Exception, Unit> getErrorBlock() {
			return (Function1<Exception, Unit>) errorBlock;
		}

		public final Function0<Unit> getCancelBlock() {
			return (Function0<Unit>) cancelBlock;
		}

		public final Function0<Unit> getPauseBlock() {
			return (Function0<Unit>) pauseBlock;
		}

		public final Function0<Unit> getResumeBlock() {
			return (Function0<Unit>) resumeBlock;
		}

		public final Function0<Unit> getFinishBlock() {
			return (Function0<Unit>) finishBlock;
		}

		public final boolean isCancellable() {
			return cancellable;
		}

		public final DisplayPolicy getDisplayPolicy() {
			return getNotifications().getDisplayMode();
		}

		public final JobState getState() {
			return state;
		}

		/**
		 * Notification content follows v even when the state does not change, and the refresh is
		 * unthrottled. The pause, resume or cancel block runs only on a real change, and it is
		 * handed to AsyncKt.async with the fragment's executor, not run by the caller.
		 */
		public final void setState(final JobState v) {
			Intrinsics.checkNotNullParameter(v, "v");
			getNotifications().updateForState(v);
			final JobState previous = state;
			state = v;
			updateNotification(false);
			if (!Intrinsics.areEqual(previous, state)) {
				switch (v) {
				// Pausing a Pending job also queues the pause block.
				case Paused: {
					progressHolder.pause();

					final class PauseTask extends Lambda implements Function1 {
						PauseTask() {
							super(1);
						}

						@Override
						public Object invoke(final Object o) {
							invoke((AsyncContext) o);
							return Unit.INSTANCE;
						}

						public final void invoke(final AsyncContext<JobFragment> receiver) {
							Intrinsics.checkNotNullParameter(receiver, "$receiver");
							Job.this.getPauseBlock().invoke();
						}
					}

					AsyncKt.async(JobFragment.this, JobFragment.this.getExecutor(), new PauseTask());
					break;
				}
				case Running:
					// Running queues the resume block only when coming from Paused. The move from
					// Pending to Running, which JobRunner makes at start, runs nothing extra.
					switch (previous) {
					case Paused: {
						progressHolder.resume();

						final class ResumeTask extends Lambda implements Function1 {
							ResumeTask() {
								super(1);
							}

							@Override
							public Object invoke(final Object o) {
								invoke((AsyncContext) o);
								return Unit.INSTANCE;
							}

							public final void invoke(final AsyncContext<JobFragment> receiver) {
								Intrinsics.checkNotNullParameter(receiver, "$receiver");
								Job.this.getResumeBlock().invoke();
							}
						}

						AsyncKt.async(JobFragment.this, JobFragment.this.getExecutor(), new ResumeTask());
						break;
					}
					default:
						break;
					}
					break;
				// Cancelling does not interrupt the start block. The cancel block is queued, and
				// JobRunner later keeps the Cancelled state instead of Finished.
				case Cancelled: {
					final class CancelTask extends Lambda implements Function1 {
						CancelTask() {
							super(1);
						}

						@Override
						public Object invoke(final Object o) {
							invoke((AsyncContext) o);
							return Unit.INSTANCE;
						}

						public final void invoke(final AsyncContext<JobFragment> receiver) {
							Intrinsics.checkNotNullParameter(receiver, "$receiver");
							Job.this.getCancelBlock().invoke();
						}
					}

					AsyncKt.async(JobFragment.this, JobFragment.this.getExecutor(), new CancelTask());
					break;
				}
				default:
					break;
				}
			}
		}

		/**
		 * Throttle example with the 600 ms interval: after a post at 1000 ms, a call at 1400 ms
		 * gives 400, which is not over 600, so it is skipped; a call at 1700 ms gives 700 and
		 * passes. Unthrottled calls always go through. Under the Never policy the whole method
		 * does nothing, including cancelling a posted notification.
		 */
		public final void updateNotification(final boolean throttle) {
			if (!Intrinsics.areEqual(getDisplayPolicy(), DisplayPolicy.Never)
					&& (!throttle || (SystemClock.elapsedRealtime() - lastNotifyTime) > notifyIntervalMs)) {
				lastNotifyTime = throttle ? SystemClock.elapsedRealtime() : 0L;

				// A state with notifications disabled removes this job's notification, which is
				// keyed by jobId.
				if (!getNotifications().isStateEnabled(state)) {
					if (notificationShown)
						JobFragment.getNotificationManager(JobFragment.this).cancel(jobId);

					notificationShown = false;
				} else {
					final DisplayPolicy policy = getDisplayPolicy();

					switch (policy) {
					case Always: {
						notificationShown = true;
						getNotifications().updateForState(state);
						final Notification notification = getNotifications().getBuilder(state).build();
						JobFragment.getNotificationManager(JobFragment.this).notify(getJobId(), notification);
						break;
					}
					case Background: {
						final BaseJobActivity host = JobFragment.this.getJobActivity();
						// A missing host counts as not in the background, so the notification is
						// removed.
						if (Intrinsics.areEqual(host != null ? host.getState() : null, BaseJobActivity.JobState.Background)) {
							notificationShown = true;
							getNotifications().updateForState(state);
							final Notification notification = getNotifications().getBuilder(state).build();
							JobFragment.getNotificationManager(JobFragment.this).notify(getJobId(), notification);
							break;
						}

						if (notificationShown)
							JobFragment.getNotificationManager(JobFragment.this).cancel(jobId);

						notificationShown = false;
						break;
					}
					default:
						break;
					}
				}
			}
		}

		public final void setCancellable(final boolean flag) {
			cancellable = flag;
		}

		public final void setStartBlock(final Function0<? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			startBlock = block;
		}

		public final void setErrorBlock(final Function1<? super Exception, ? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			errorBlock = block;
		}

		public final void setCancelBlock(final Function0<? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			cancelBlock = block;
		}

		public final void setPauseBlock(final Function0<? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			pauseBlock = block;
		}

		public final void setResumeBlock(final Function0<? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			resumeBlock = block;
		}

		public final void setFinishBlock(final Function0<? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			finishBlock = block;
		}

		public final void setNotificationSetupBlock(final Function1<? super JobNotifications, ? extends Unit> block) {
			Intrinsics.checkNotNullParameter(block, "block");
			notificationSetupBlock = block;
		}

		/**
		 * Blocks the caller, polling every 500 ms, until the state matches or the job is Finished
		 * or Cancelled.
		 */
		public final void awaitState(final JobState state) {
			Intrinsics.checkNotNullParameter(state, "state");
			while (!Intrinsics.areEqual(this.state, state) && !Intrinsics.areEqual(this.state, JobState.Finished) && !Intrinsics.areEqual(this.state, JobState.Cancelled)) {
				SystemClock.sleep(500L);
			}
		}

		/**
		 * Blocks its caller while the job is Pending or Paused and returns on Running, Finished or
		 * Cancelled, so the caller still needs to check isCancelled.
		 */
		public final void startRunning() {
			awaitState(JobState.Running);
		}

		/**
		 * Pending counts as active, so a job its runner has not started yet is active; Paused is
		 * not.
		 */
		public final boolean isActive() {
			return Intrinsics.areEqual(state, JobState.Running) || Intrinsics.areEqual(state, JobState.Pending);
		}

		public final boolean isCancelled() {
			return Intrinsics.areEqual(state, JobState.Cancelled);
		}

		public final boolean isPaused() {
			return Intrinsics.areEqual(state, JobState.Paused);
		}

		public static void update$default(Job job, int progress, int max, boolean indeterminate, boolean throttle, int mask) {
			// Mask bit 4 forces indeterminate to true and bit 8 forces throttle to true; otherwise
			// the arguments are used as given.
			job.update(progress, max, (mask & 4) != 0 ? true : indeterminate, (mask & 8) != 0 ? true : throttle);
		}

		public final void update(final int progress, final int max, final boolean indeterminate, final boolean throttle) {
			progressHolder.update(progress, max, indeterminate);
			updateNotification(throttle);
		}

		public static void updateWithEta$default(Job job, int progress, int max, CharSequence eta, boolean throttle, int mask) {
			// Only mask bit 8 is read here and in the $default helpers below, and it defaults
			// throttle to true.
			job.updateWithEta(progress, max, eta, (mask & 8) != 0 ? true : throttle);
		}

		public final void updateWithEta(final int progress, final int max, final CharSequence eta, final boolean throttle) {
			Intrinsics.checkNotNullParameter(eta, "eta");
			progressHolder.updateWithEta(progress, max, eta);
			updateNotification(throttle);
		}

		public static void updateWithStatus$default(Job job, int progress, CharSequence status, CharSequence eta, boolean throttle, int mask) {
			job.updateWithStatus(progress, status, eta, (mask & 8) != 0 ? true : throttle);
		}

		public final void updateWithStatus(final int progress, final CharSequence status, final CharSequence eta, final boolean throttle) {
			Intrinsics.checkNotNullParameter(status, "status");
			Intrinsics.checkNotNullParameter(eta, "eta");
			progressHolder.updateWithStatus(progress, status, eta);
			updateNotification(throttle);
		}

		public static void updateProgress$default(Job job, int progress, int titleRes, CharSequence text, boolean throttle, int mask) {
			job.updateProgress(progress, titleRes, text, (mask & 8) != 0 ? true : throttle);
		}

		/**
		 * Shows the title titleRes and the status text; a negative progress keeps the bar
		 * indeterminate.
		 */
		public final void updateProgress(final int progress, final int titleRes, final CharSequence text, final boolean throttle) {
			Intrinsics.checkNotNullParameter(text, "text");
			progressHolder.update(progress, titleRes, text);
			updateNotification(throttle);
		}

		/**
		 * Shows a title text (not a resource) and the status text.
		 */
		public final void update(final int progress, final CharSequence title, final CharSequence text, final boolean throttle) {
			Intrinsics.checkNotNullParameter(title, "title");
			Intrinsics.checkNotNullParameter(text, "text");
			progressHolder.setTitle(title);
			// A negative progress is passed on as indeterminate: -1 gives an indeterminate bar, 40
			// a determinate one.
			progressHolder.updateMessage(progress, text, progress < 0);
			updateNotification(throttle);
		}

		public static void update$default(Job job, int progress, CharSequence title, CharSequence text, boolean throttle, int mask) {
			job.update(progress, title, text, (mask & 8) != 0 ? true : throttle);
		}

		/**
		 * Shows the title titleRes and leaves the status text as it is; a negative progress or
		 * indeterminate keeps the bar indeterminate. Mask bit 8 defaults throttle to true.
		 */
		public static void updateProgress(Job job, int progress, int titleRes, boolean indeterminate, boolean throttle, int mask) {
			job.progressHolder.setTitle(titleRes);
			job.progressHolder.update(progress, -1, indeterminate);
			job.updateNotification((mask & 8) != 0 ? true : throttle);
		}

		public static void updateProgressText(Job job, int progress, int titleRes, CharSequence text, boolean throttle, int mask) {
			// Forwards to updateProgress$default with the same mask rules.
			updateProgress$default(job, progress, titleRes, text, throttle, mask);
		}

		/**
		 * The other names callers use for the members above.
		 */
		public final ProgressNotifier getProgress() {
			return progressHolder;
		}

		public final void finish() {
			// Finished queues no block; it only updates the state and the notification.
			setState(JobState.Finished);
		}

		public final void setCallback(final Function1<? super Job, ? extends Unit> value) {
			setOnProgressBlock(value);
		}

		public final void setNotificationConfigurer(final Function1<? super JobNotifications, ? extends Unit> block) {
			setNotificationSetupBlock(block);
		}

		public final void setNotificationSetup(final Function1<? super JobNotifications, ? extends Unit> block) {
			setNotificationSetupBlock(block);
		}

		public final void startBlock(final Function0<? extends Unit> block) {
			setStartBlock(block);
		}

		public final void cancelBlock(final Function0<? extends Unit> block) {
			setCancelBlock(block);
		}

		public final void pauseBlock(final Function0<? extends Unit> block) {
			setPauseBlock(block);
		}

		public final void resumeBlock(final Function0<? extends Unit> block) {
			setResumeBlock(block);
		}

		/**
		 * The block that runs when the job ends, whatever way it ends.
		 */
		public final void detachBlock(final Function0<? extends Unit> block) {
			setFinishBlock(block);
		}

		private void setNotifications(final JobNotifications value) {
			// Backed by Delegates.notNull, so a read before the constructor sets it throws.
			notifications.setValue(this, propertyDelegates[0], value);
		}

		private JobNotifications getNotifications() {
			return notifications.getValue(this, propertyDelegates[0]);
		}
	}
}
