/*
 * Default resume block of a Job: one shared instance that does nothing, queued when a job goes
 * from Paused to Running.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpResumeAction extends Lambda implements Function0 {

	public static final NoOpResumeAction INSTANCE = new NoOpResumeAction();

	NoOpResumeAction() {
		super(0);
	}

	@Override
	public Object invoke() {
		run();
		return Unit.INSTANCE;
	}

	public final void run() {
	}

}
