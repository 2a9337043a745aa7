package net.garbenia.jade;

import java.util.function.Function;

import org.jspecify.annotations.Nullable;

public interface ListenableReadable<T extends @Nullable Object> extends Readable<T> {

    /**
     * A Listener that gets signaled once the underlying value of the Listenable has changed
     */
    interface Listener {
        void signal();
    }

    void addListener(final Listener listener);

    void removeListener(final Listener listener);

    @Override
    T read();

    /**
     * The mapped view shares base's listeners and applies map again on every read; nothing is
     * cached.
     */
    static <T extends @Nullable Object, R extends @Nullable Object>  ListenableReadable<R> map(final ListenableReadable<T> base, final Function<T, R> map) {
        return new MappingListenableReadable<>(base, map);
    }
}
