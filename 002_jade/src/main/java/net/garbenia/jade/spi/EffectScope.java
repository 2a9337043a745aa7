/*
 * Per-thread current effect scope, which accepts AutoCloseable resources through register.
 */
package net.garbenia.jade.spi;

import org.jspecify.annotations.Nullable;

public interface EffectScope {
  ThreadLocal<@Nullable EffectScope> VALUE = new ThreadLocal<>();
  void register(AutoCloseable resource);
}
