/*
 * Carries, on a type and kept at run time, the name of a preferences XML resource, which is read
 * back by reflection and resolved by name to an id.
 */
package tiny.lib.misc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The preferences XML a preference fragment base loads, as a resource name such as "R.xml.prefs".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferenceXml {
    String value();
}
