/*
 * UI-thread action that loadPreview schedules when applying a loaded result fails: the handler,
 * the details or the visibility updates. It shows no_preview_failed through showMessage, which
 * hides the progress bar and preview frame. The argument must be a non-null PreviewFragment.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fennevio.apps.undelete.R;

final class ShowPreviewFailedAction extends Lambda implements Function1 {
    public static final ShowPreviewFailedAction INSTANCE = new ShowPreviewFailedAction();

    ShowPreviewFailedAction() {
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
