/*
 * Declares a reader of a possibly null value, plus a separate trigger interface that also offers
 * reread.
 */
package net.garbenia.jade;

import org.jspecify.annotations.Nullable;

public interface Reader<T extends @Nullable Object> {

    T value();

    void reread();

    Trigger trigger();

    static interface Trigger {
        void reread();
    }

}
