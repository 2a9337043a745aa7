/*
 * Turns a props record into an element, possibly null; implementations are Serializable.
 */
package net.garbenia.jade;

import java.io.Serializable;

import org.jspecify.annotations.Nullable;

public interface Component<Props extends Record> extends Serializable {
    @Nullable
    JadeElement component(final Props props);
}
