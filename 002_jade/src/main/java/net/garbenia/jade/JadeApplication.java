/*
 * Application entry point that builds the root element on request.
 */
package net.garbenia.jade;

public interface JadeApplication {
    JadeElement createRootElement();
}
