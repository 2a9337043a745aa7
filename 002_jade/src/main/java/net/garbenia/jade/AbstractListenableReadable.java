/*
 * Base for a readable value that watches its source only while it has listeners. Adding the first
 * listener calls activate and removing the last calls deactivate, both under the same monitor as
 * signal.
 */
package net.garbenia.jade;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.jspecify.annotations.Nullable;

public abstract class AbstractListenableReadable<T extends @Nullable Object> implements ListenableReadable<T> {

    private final Set<ListenableReadable.Listener> listeners;

    public AbstractListenableReadable() {
        // The set compares listeners by identity, so equal but distinct listeners count
        // separately, and re-adding the same object neither duplicates it nor reactivates.
        this.listeners = Collections.newSetFromMap(new IdentityHashMap<>());
    }

    protected abstract void activate();

    protected abstract void deactivate();

    /**
     * Holds the same lock as add/remove and signals a copy of the set, so a listener may add or
     * remove listeners from its own signal.
     */
    protected final synchronized void signal() {
        for (final ListenableReadable.Listener l : List.copyOf(this.listeners)) {
            l.signal();
        }
    }

    @Override
    public final synchronized void addListener(final ListenableReadable.Listener listener) {
        final boolean added = this.listeners.add(listener);
        // A duplicate add returns false, so activate runs once per change from zero listeners to
        // one.
        if (added && this.listeners.size() == 1) {
            activate();
        }
    }

    @Override
    public final synchronized void removeListener(final ListenableReadable.Listener listener) {
        final boolean removed = this.listeners.remove(listener);
        if (removed && this.listeners.isEmpty()) {
            deactivate();
        }
    }

    @Override
    public abstract T read();
}
