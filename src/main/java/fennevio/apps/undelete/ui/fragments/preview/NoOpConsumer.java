/*
 * Serves as a PreviewLoader's result handler until the loader's block sets its own. It takes one
 * argument of any type and always returns Unit.
 */
package fennevio.apps.undelete.ui.fragments.preview;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpConsumer extends Lambda implements Function1 {
    public static final NoOpConsumer INSTANCE = new NoOpConsumer();

    NoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        consume(obj);
        return Unit.INSTANCE;
    }

    // default result handler: the loaded result is ignored
    public final void consume(Object obj) {
    }
}
