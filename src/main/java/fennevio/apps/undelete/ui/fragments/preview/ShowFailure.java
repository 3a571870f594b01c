/*
 * UI-thread action that loadPreview schedules when the background load throws. It shows
 * no_preview_failed through showMessage, which also hides the progress bar and preview frame. The
 * argument must be a non-null PreviewFragment, otherwise the cast or the null check fails.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

final class ShowFailure extends Lambda implements Function1 {
    public static final ShowFailure INSTANCE = new ShowFailure();

    ShowFailure() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        showFailure((PreviewFragment) obj);
        return Unit.INSTANCE;
    }

    public final void showFailure(PreviewFragment preview) {
        Intrinsics.checkParameterIsNotNull(preview, "$receiver");
        preview.showMessage(R.string.no_preview_failed);
    }
}
