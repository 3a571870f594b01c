/*
 * A single shared no-argument Kotlin callback whose invoke runs an empty body and returns Unit,
 * for callers that need a Function0 but want nothing done.
 */
package fennevio.apps.undelete.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DoNothing extends Lambda implements Function0
{
    public static final DoNothing INSTANCE = new DoNothing();

    @Override
    public Object invoke()
    {
        this.run();
        return Unit.INSTANCE;
    }

    public final void run()
    {
    }

    DoNothing()
    {
        super(0);
    }
}
