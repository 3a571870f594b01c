package fennevio.apps.undelete.ui.base;

import d.Unit;
import d.c.a.Function1;
import d.c.b.Intrinsics;
import d.c.b.Lambda;

// No-op default configuration for the paused-state builder
final
class PausedBuilderInit extends Lambda implements Function1 {
    public static final PausedBuilderInit INSTANCE;

    /**
     * Leaves the builder unchanged. Stateless, so one INSTANCE is the shared pauseInit default
     * until setPauseInit replaces it; wrong argument types throw ClassCastException.
     */
    public final void applyTo( JobNotifications.JobNotificationBuilder $receiver) {
        Intrinsics.b($receiver, "$receiver");
    }


    @Override
    public Object invoke(Object builder) {
        this.applyTo((JobNotifications.JobNotificationBuilder)builder);
        return Unit.INSTANCE;
    }

    PausedBuilderInit() {
        super(1);
    }

    static {
        
        INSTANCE = new PausedBuilderInit();
    }
}
