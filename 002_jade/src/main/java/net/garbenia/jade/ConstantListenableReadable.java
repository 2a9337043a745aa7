/*
 * A listenable value that never changes: read always returns the constructor's value, and
 * listeners are ignored because no signal is ever sent.
 */
package net.garbenia.jade;

import org.jspecify.annotations.Nullable;

final class ConstantListenableReadable<T extends @Nullable Object> implements ListenableReadable<T> {

    private final T value;

    ConstantListenableReadable(final T value) {
        this.value = value;
    }

    @Override
    public void addListener(final ListenableReadable.Listener listener) {
    }

    @Override
    public void removeListener(final ListenableReadable.Listener listener) {
    }

    @Override
    @Nullable
    public T read() {
        return this.value;
    }
}
