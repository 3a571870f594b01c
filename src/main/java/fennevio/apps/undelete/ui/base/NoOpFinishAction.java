/*
 * Default finish block of a Job: one shared instance that does nothing, so JobRunner can call the
 * finish block on every run.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpFinishAction extends Lambda implements Function0 {

	public static final NoOpFinishAction INSTANCE = new NoOpFinishAction();

	NoOpFinishAction() {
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
