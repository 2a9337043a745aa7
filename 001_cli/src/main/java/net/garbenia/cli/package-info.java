/**
 * Treats types in this package as non-null unless marked Nullable.
 */
@NullMarked
package net.garbenia.cli;

import org.jspecify.annotations.NullMarked;
