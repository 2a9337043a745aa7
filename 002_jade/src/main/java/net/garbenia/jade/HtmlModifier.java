/*
 * Factories for modifiers applied to an HTML element: value or boolean attributes, routes, Java
 * form actions and form ids. Each delegates to the JadeScope in VALUE, so a scope must be current
 * when they are called.
 */
package net.garbenia.jade;

import net.garbenia.jade.spi.JadeScope;

import org.jspecify.annotations.Nullable;

public interface HtmlModifier {
    static HtmlModifier attr(final String key, final @Nullable Object value) {
        return JadeScope.VALUE.get().newValueAttrModifier(key, value);
    }
    static HtmlModifier attr(final String key) {
        return JadeScope.VALUE.get().newBooleanAttrModifier(key);
    }
    static HtmlModifier route(final String route) {
        return JadeScope.VALUE.get().newRouteModifier(route);
    }
    static HtmlModifier javaaction(final FormAction formAction) {
        return JadeScope.VALUE.get().newJavaActionModifier(formAction);
    }
    static HtmlModifier formId(final String formId) {
        return JadeScope.VALUE.get().newFormIdModifier(formId);
    }
}
