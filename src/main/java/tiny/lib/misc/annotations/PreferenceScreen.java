/*
 * Names a preference XML resource for a type. xml is required, and the annotation is kept at run
 * time for reflection.
 */
package tiny.lib.misc.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The same annotation as {@link PreferenceXml}, in the form some dialogs use: xml = "R.xml.name".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PreferenceScreen {
    String xml();
}
