/*
 * Default error reaction for ScanListener, kept as one shared instance. invoke unboxes the code
 * and casts the message, then throwError always throws a RuntimeException whose text is built from
 * the code alone: code 7 gives "Error: 7".
 */
package fennevio.apps.undelete.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ErrorThrower extends Lambda implements Function2 {
    public static final ErrorThrower INSTANCE = new ErrorThrower();

    @Override
    public Object invoke(Object code, Object message) {
        this.throwError(((Number) code).intValue(), (String) message);
        return Unit.INSTANCE;
    }

    public final void throwError(int code, String message) {
        throw new RuntimeException("Error: " + code);
    }

    ErrorThrower() {
        super(2);
    }
}
