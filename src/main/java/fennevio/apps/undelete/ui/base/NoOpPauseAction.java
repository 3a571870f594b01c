/*
 * Default pause block of a Job: one shared instance that does nothing, queued whenever a job first
 * enters Paused.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpPauseAction extends Lambda implements Function0 {

	public static final NoOpPauseAction INSTANCE = new NoOpPauseAction();

	NoOpPauseAction() {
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
