/*
 * Process-wide named event bus built on one static list of registrations, each holding its
 * listener strongly or weakly together with the event names it wants. Registration and delivery
 * both lock that list. Delivery collects the matching listeners under the lock, then calls them on
 * the main thread after releasing it, so a listener may register from inside onEvent.
 */
package tiny.lib.misc.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tiny.lib.misc.MainThread;

/**
 * Application-wide named events. Listeners register for event names; {@link #post} delivers an
 * event on the main thread to every listener registered for its name.
 */
public final class FragmentEvents {
    public interface FragmentEventListener {
        void onEvent(String event, Object... data);
    }

    private static final class Registration {
        final WeakReference<FragmentEventListener> weak;
        final FragmentEventListener strong;
        final List<String> events;

        Registration(FragmentEventListener listener, boolean weak, String[] events) {
            this.weak = weak ? new WeakReference<>(listener) : null;
            this.strong = weak ? null : listener;
            this.events = Arrays.asList(events);
        }

        FragmentEventListener get() {
            return weak != null ? weak.get() : strong;
        }
    }

    /**
     * Guarded by its own monitor; every read or change locks it.
     */
    private static final List<Registration> registrations = new ArrayList<>();

    private FragmentEvents() {
    }

    /** The older name of {@link #post(String, Object...)}. */
    public static void postOnFragment(String event, Object... data) {
        post(event, data);
    }

    /**
     * Registers the listener for the given event names. With weak set the listener is held weakly,
     * so a collected listener drops out by itself. A listener registered again replaces its
     * earlier registration.
     */
    public static void register(FragmentEventListener listener, boolean weak, String... events) {
        synchronized (registrations) {
            // Matching is by identity, so an equal but distinct listener keeps its registration;
            // this pass also drops registrations whose weak listener was collected.
            unregisterLocked(listener);
            registrations.add(new Registration(listener, weak, events));
        }
    }


    private static void unregisterLocked(FragmentEventListener listener) {
        // Walks from the end so a removal does not shift entries not yet visited.
        for (int i = registrations.size() - 1; i >= 0; i--) {
            FragmentEventListener l = registrations.get(i).get();
            if (l == null || l == listener) {
                registrations.remove(i);
            }
        }
    }

    /** Delivers the event on the main thread: at once when called there, posted otherwise. */
    public static void post(final String event, final Object... data) {
        MainThread.runOnMain(new Runnable() {
            @Override
            public void run() {
                deliver(event, data);
            }
        });
    }

    private static void deliver(String event, Object[] data) {
        List<FragmentEventListener> targets = new ArrayList<>();
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                FragmentEventListener l = r.get();
                if (l == null) {
                    registrations.remove(i);
                } else if (r.events.contains(event)) {
                    // Walking backwards and inserting at the front leaves the targets in
                    // registration order. Example: A then B registered for "x"; B is found first,
                    // then A is put before it, giving A, B.
                    targets.add(0, l);
                }
            }
        }
        // Called outside the lock, so registrations made during delivery do not change this
        // delivery's target list.
        for (FragmentEventListener l : targets) {
            l.onEvent(event, data);
        }
    }
}
