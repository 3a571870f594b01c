package tiny.lib.misc.utils;

import tiny.lib.misc.events.FragmentEvents;

/** The name the scan screen uses for {@link FragmentEvents}. */
public final class EventBus {
    public interface Listener extends FragmentEvents.FragmentEventListener {
    }

    private EventBus() {
    }

    public static void register(Listener listener, boolean weak, String... events) {
        FragmentEvents.register(listener, weak, events);
    }

    public static void post(String event, Object... data) {
        FragmentEvents.post(event, data);
    }
}
