/*
 * A single shared function object that accepts a NotificationCompat.Builder, rejects null and
 * changes nothing. JobNotificationBuilder uses it as its starting init block, so invoking that
 * block before any real one is set does nothing.
 */
package fennevio.apps.undelete.ui.base;

import android.support.v4.app.NotificationCompat;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// No-op default configuration for a notification builder
final
class DefaultBuilderInit extends Lambda implements Function1 {
    public static final DefaultBuilderInit INSTANCE;

    public final void applyTo( NotificationCompat.Builder builder) {
        Intrinsics.checkNotNullParameter(builder, "$receiver");
    }


    @Override
    public Object invoke(Object builder) {
        // The cast throws ClassCastException if the argument is not a NotificationCompat.Builder.
        this.applyTo((NotificationCompat.Builder)builder);
        return Unit.INSTANCE;
    }

    DefaultBuilderInit() {
        super(1);
    }

    static {
        
        INSTANCE = new DefaultBuilderInit();
    }
}
