package net.garbenia.type;

import org.jspecify.annotations.Nullable;

/**
 * Subclassed anonymously ({@code new Reify<String>() {}}), so that T stays in the generic
 * superclass of that subclass.
 */
public abstract class Reify<T extends @Nullable Object> implements ReifiedTypeLike<T> {
}
