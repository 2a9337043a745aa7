/*
 * Effect callback; register hands a closeable to whatever effect scope is current.
 */
package net.garbenia.jade;

import net.garbenia.jade.spi.EffectScope;

@FunctionalInterface
public interface Effect {
    void effect();

    static void register(final AutoCloseable closeable) {
        EffectScope.VALUE.get().register(closeable);
    }
}
