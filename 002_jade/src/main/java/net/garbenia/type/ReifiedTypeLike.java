package net.garbenia.type;

import org.jspecify.annotations.Nullable;

/**
 * Something that carries the type T at runtime, beyond what erasure leaves.
 */
public interface ReifiedTypeLike<T extends @Nullable Object> {
}
