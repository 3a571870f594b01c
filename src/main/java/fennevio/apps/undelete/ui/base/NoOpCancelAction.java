/*
 * Default cancel block of a Job: one shared instance that does nothing, so setState(Cancelled) can
 * always invoke a cancel block.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpCancelAction extends Lambda implements Function0 {

	public static final NoOpCancelAction INSTANCE = new NoOpCancelAction();

	NoOpCancelAction() {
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
