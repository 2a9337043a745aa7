package net.garbenia.jade;

/**
 * Thrown when a scope implementation does not provide the types that are expected of it.
 */
public final class UnexpectedImplException extends RuntimeException {
    public UnexpectedImplException() {
    }

    /**
     * Wraps the ClassCastException raised when a scope supplies an unexpected type.
     */
    public UnexpectedImplException(final ClassCastException classCastException) {
        super(classCastException);
    }
}
