package fennevio.apps.undelete.ui.fragments;

import d.bf;
import d.c.b.k;

/**
 * Zero-argument action that does nothing and returns bf.a. It is the fragment's default
 * restore-to-file callback.
 */
final class NoOpActionOne extends k implements d.c.a.a_2 {
    public static final NoOpActionOne INSTANCE = new NoOpActionOne();

    public final void doNothing() {
    }

    NoOpActionOne() {
        // Passes 0, like the other zero-argument actions here; one-argument ones pass 1.
        super(0);
    }

    @Override
    public Object a() {
        this.doNothing();
        return bf.a;
    }
}
