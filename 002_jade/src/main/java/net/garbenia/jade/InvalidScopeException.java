/*
 * Thrown by Hooks and InvalidateController.of when no scope is current.
 */
package net.garbenia.jade;

public final class InvalidScopeException extends RuntimeException {
}
