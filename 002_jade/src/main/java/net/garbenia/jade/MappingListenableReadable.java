/*
 * A view that applies a function to another listenable on every read. Listeners are registered
 * directly on the base, so they fire when the base changes even if the mapped result stays the
 * same.
 */
package net.garbenia.jade;

import java.util.function.Function;

final class MappingListenableReadable<T, R> implements ListenableReadable<R> {

    private final ListenableReadable<T> base;
    private final Function<T, R> map;

    MappingListenableReadable(final ListenableReadable<T> base, final Function<T, R> map) {
        this.base = base;
        this.map = map;
    }

    @Override
    public void addListener(final Listener listener) {
        this.base.addListener(listener);
    }

    @Override
    public void removeListener(final Listener listener) {
        this.base.removeListener(listener);
    }

    @Override
    public R read() {
        return this.map.apply(this.base.read());
    }
}
