/*
 * Marks a type with its layout, read by reflection at run time; an empty value and a layout of 0
 * are the unset defaults.
 */
package tiny.lib.misc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout a fragment or activity base inflates: a resource name such as "R.layout.main"
 * (value), or its id (layout).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutBinding {
    String value() default "";

    int layout() default 0;
}
