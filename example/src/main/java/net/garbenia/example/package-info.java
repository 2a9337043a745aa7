@NullMarked
package net.garbenia.example;

import org.jspecify.annotations.NullMarked;
