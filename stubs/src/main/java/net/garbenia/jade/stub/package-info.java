@NullMarked
package net.garbenia.jade.stub;

import org.jspecify.annotations.NullMarked;
