/*
 * Per-thread slot for the current action scope; null when unset.
 */
package net.garbenia.jade.spi;

import org.jspecify.annotations.Nullable;

public interface ActionScope {
  ThreadLocal<@Nullable ActionScope> VALUE = new ThreadLocal<>();
}
