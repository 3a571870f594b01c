/*
 * One-argument action applied to a JobFragment that removes the runner's progress holder from it.
 * It reads runner.progressHolder when invoked, not when built, so it detaches whatever holder the
 * runner has at that moment.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Runs on the UI thread after the last job of a chain, to detach its progress view.
 */
final class DetachProgressView extends Lambda implements Function1 {
	final JobRunner runner;

	DetachProgressView(final JobRunner runner) {
		super(1);
		this.runner = runner;
	}

	@Override
	public Object invoke(final Object o) {
		// Function1 entry point; the cast requires a JobFragment argument.
		invoke((JobFragment) o);
		return Unit.INSTANCE;
	}

	public final void invoke(final JobFragment receiver) {
		// Throws on a null fragment before anything is removed.
		Intrinsics.checkNotNullParameter(receiver, "$receiver");
		receiver.removeProgressHolder(runner.progressHolder);
	}
}
