/*
 * Value holder; setter() yields a standalone Setter that can be passed elsewhere.
 */
package net.garbenia.jade;

import org.jspecify.annotations.Nullable;

public interface State<T extends @Nullable Object> {

    interface Setter<T extends @Nullable Object> {
        void set(final T value);
    }

    T value();

    void set(final T value);

    Setter<T> setter();
}
