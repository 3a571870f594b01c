package fennevio.apps.undelete.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The onPurchased action for saveFile. It asks restoreFile for a destination and continues in
 * RestoreToPathAction.
 */
final class RestoreAction extends Lambda implements Function0 {
    final PreviewActivity activity;

    @Override
    public Object invoke() {
        doRestore();
        return Unit.INSTANCE;
    }

    public final void doRestore() {
        this.activity.restoreFile(PreviewActivity.getCurrentFile(this.activity), this.activity.getVolume(), new RestoreToPathAction(this));
    }

    RestoreAction(PreviewActivity previewActivity) {
        super(0);
        this.activity = previewActivity;
    }
}
