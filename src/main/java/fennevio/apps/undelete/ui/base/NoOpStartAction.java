/*
 * Default start block of a Job: one shared instance that does nothing, so a job with no setup
 * finishes at once.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpStartAction extends Lambda implements Function0 {

	public static final NoOpStartAction INSTANCE = new NoOpStartAction();

	NoOpStartAction() {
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
