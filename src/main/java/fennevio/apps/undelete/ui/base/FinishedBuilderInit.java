/*
 * A single shared no-op block that JobNotifications uses as finishInit until setFinishInit
 * replaces it.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// No-op default configuration for the finished-state builder
final
class FinishedBuilderInit extends Lambda implements Function1 {
    public static final FinishedBuilderInit INSTANCE;

    public final void applyTo( JobNotifications.JobNotificationBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$receiver");
    }


    @Override
    public Object invoke(Object builder) {
        // The argument is cast to JobNotificationBuilder, and the Unit result is ignored by
        // applyInitBlocks.
        this.applyTo((JobNotifications.JobNotificationBuilder)builder);
        return Unit.INSTANCE;
    }

    FinishedBuilderInit() {
        super(1);
    }

    static {
        
        INSTANCE = new FinishedBuilderInit();
    }
}
