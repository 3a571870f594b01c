/*
 * Marks a type with its layout, readable by reflection at run time thanks to RUNTIME retention.
 * The defaults, an empty name and an id of 0, mean the member was not set.
 */
package tiny.lib.misc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The same annotation as tiny.lib.misc.annotations.LayoutBinding, under the package the Kotlin
 * fragments import: a layout name such as "R.layout.main" (value), or its id (layout).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutBinding {
    String value() default "";

    int layout() default 0;
}
