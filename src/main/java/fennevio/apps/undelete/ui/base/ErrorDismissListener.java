/*
 * Handles the negative button of the error dialog built by showError. It takes the same arguments
 * as RetryListener, but only the fragment and the fatal flag decide what happens here: after a
 * fatal error, pressing close ends the hosting activity.
 */
package fennevio.apps.undelete.ui.base;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorDismissListener extends Lambda implements Function1 {
    final JobFragment fragment;
    final String message;
    final boolean fatal;
    final int retryText;
    final Function0 retry;
    final int closeText;

    ErrorDismissListener(final JobFragment fragment, final String message, final boolean fatal, final int retryText, final Function0 retry, final int closeText) {
        super(1);
        this.fragment = fragment;
        this.message = message;
        this.fatal = fatal;
        this.retryText = retryText;
        this.retry = retry;
        this.closeText = closeText;
    }

    @Override
    public Object invoke(final Object o) {
        onDismiss((DialogInterface) o);
        return Unit.INSTANCE;
    }

    public final void onDismiss(final DialogInterface it) {
        // A non-fatal error only closes the dialog and leaves the activity open. If the fragment
        // is already detached, getActivity() returns null and nothing is finished.
        if (fatal) {
            final FragmentActivity activity = fragment.getActivity();
            if (activity != null)
                activity.finish();
        }
    }
}
