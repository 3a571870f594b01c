/*
 * Walks a class and its superclasses, stopping before Object, and returns the resource id named by
 * the first matching annotation, so a subclass annotation wins over one on a superclass. On each
 * class, layoutOf checks @LayoutBinding (one variant from each of two packages) and then
 * @ContentView before moving up. Names are resolved through PreferenceRegistry.ResourceIds, which
 * uses the application context.
 */
package tiny.lib.misc.app;

import tiny.lib.misc.annotations.ContentView;
import tiny.lib.misc.annotations.LayoutBinding;
import tiny.lib.misc.annotations.PreferenceXml;
import tiny.lib.misc.app.preference.PreferenceRegistry;

/**
 * Reads the layout and preference annotations of a class or its nearest annotated superclass.
 */
final class LayoutIds {
    private LayoutIds() {
    }

    /** The layout named by @LayoutBinding or @ContentView, or 0 when none is given. */
    static int layoutOf(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            LayoutBinding binding = c.getAnnotation(LayoutBinding.class);
            if (binding != null) {
                // A nonzero layout id takes precedence over the name. When neither an id nor a
                // name is given, the result is 0 and superclasses are not searched further,
                // because an annotation was found.
                return binding.layout() != 0 ? binding.layout() : idOf(binding.value());
            }
            tiny.lib.misc.annotation.LayoutBinding kotlinBinding = c.getAnnotation(tiny.lib.misc.annotation.LayoutBinding.class);
            if (kotlinBinding != null) {
                return kotlinBinding.layout() != 0 ? kotlinBinding.layout() : idOf(kotlinBinding.value());
            }
            ContentView content = c.getAnnotation(ContentView.class);
            if (content != null) {
                return idOf(content.value());
            }
        }
        return 0;
    }

    /** The XML named by @PreferenceXml, or 0. */
    static int preferencesOf(Class<?> type) {
        // Checks @PreferenceXml and then the xml attribute of @PreferenceScreen on each class
        // before moving up.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            PreferenceXml xml = c.getAnnotation(PreferenceXml.class);
            if (xml != null) {
                return idOf(xml.value());
            }
            tiny.lib.misc.annotations.PreferenceScreen screen = c.getAnnotation(tiny.lib.misc.annotations.PreferenceScreen.class);
            if (screen != null) {
                return idOf(screen.xml());
            }
        }
        return 0;
    }

    /**
     * A null or empty name means none was given and gives 0; a name that does not resolve throws,
     * so a misspelt resource fails when the component is created.
     */
    private static int idOf(String name) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        int id = PreferenceRegistry.ResourceIds.getId(name);
        if (id == 0) {
            throw new IllegalStateException("No resource " + name);
        }
        return id;
    }
}
