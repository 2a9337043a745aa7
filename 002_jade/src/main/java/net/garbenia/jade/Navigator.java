/*
 * Navigation handle obtained through Hooks.useNavigator; navigateTo takes a route string.
 */
package net.garbenia.jade;

public interface Navigator {
    void navigateTo(final String route);
}
