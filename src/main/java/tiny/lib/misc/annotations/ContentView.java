/*
 * Names an activity's content layout. value has no default, so every use must give one, and
 * runtime retention lets reflection read it.
 */
package tiny.lib.misc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The content layout an activity base sets, as a resource name such as "R.layout.main".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
    String value();
}
