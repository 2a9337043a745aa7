/*
 * Submitted form data by parameter name; getParameter may return null.
 */
package net.garbenia.jade;

import org.jspecify.annotations.Nullable;

public interface FormActionData {
    @Nullable
    String getParameter(final String name);
}
