@NullMarked
package net.garbenia.jade;

import org.jspecify.annotations.NullMarked;
