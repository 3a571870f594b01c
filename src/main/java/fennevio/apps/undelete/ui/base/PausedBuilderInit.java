/*
 * A single shared no-op block that JobNotifications uses as pauseInit until setPauseInit replaces
 * it. It only rejects a null builder.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// No-op default configuration for the paused-state builder
final
class PausedBuilderInit extends Lambda implements Function1 {
    public static final PausedBuilderInit INSTANCE;

    public final void applyTo( JobNotifications.JobNotificationBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$receiver");
    }


    @Override
    public Object invoke(Object builder) {
        this.applyTo((JobNotifications.JobNotificationBuilder)builder);
        return Unit.INSTANCE;
    }

    PausedBuilderInit() {
        // Passing 1 gives the function an arity of one, matching its single builder parameter.
        super(1);
    }

    static {
        
        INSTANCE = new PausedBuilderInit();
    }
}
