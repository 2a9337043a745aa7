/*
 * Argument-free callback; unlike FormAction it declares no checked exceptions.
 */
package net.garbenia.jade;

public interface MountAction {
    void action();
}
