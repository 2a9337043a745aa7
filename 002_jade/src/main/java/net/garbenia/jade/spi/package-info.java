@NullMarked
package net.garbenia.jade.spi;

import org.jspecify.annotations.NullMarked;
