/*
 * Supplies a value on read; T may be a nullable type.
 */
package net.garbenia.jade;

import org.jspecify.annotations.Nullable;

public interface Readable<T extends @Nullable Object> {
    T read();
}
