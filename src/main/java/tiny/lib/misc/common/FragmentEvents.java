package tiny.lib.misc.common;

/**
 * The old package name of {@link tiny.lib.misc.events.FragmentEvents} (UndeletePrefs imports it from here):
 * the same event bus, reached through static delegates.
 */
public final class FragmentEvents {
    private FragmentEvents() {
    }

    public static void post(String event, Object... data) {
        tiny.lib.misc.events.FragmentEvents.post(event, data);
    }

    public static void register(tiny.lib.misc.events.FragmentEvents.FragmentEventListener listener, boolean weak, String... events) {
        tiny.lib.misc.events.FragmentEvents.register(listener, weak, events);
    }
}
