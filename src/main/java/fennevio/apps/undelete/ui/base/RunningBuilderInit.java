/*
 * A single shared no-op block that JobNotifications uses as runInit until setRunInit replaces it.
 * It only rejects a null builder.
 */
package fennevio.apps.undelete.ui.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// No-op default configuration for the running-state builder
final class RunningBuilderInit extends Lambda implements Function1 {

    public static final RunningBuilderInit INSTANCE = new RunningBuilderInit();

    public final void applyTo( JobNotifications.JobNotificationBuilder builder) {
        Intrinsics.checkNotNullParameter(builder, "$receiver");
    }


    @Override
    public Object invoke(Object builder) {
        // The argument is cast to JobNotificationBuilder; any other type throws
        // ClassCastException.
        this.applyTo((JobNotifications.JobNotificationBuilder)builder);
        return Unit.INSTANCE;
    }

    RunningBuilderInit() {
        super(1);
    }

}
