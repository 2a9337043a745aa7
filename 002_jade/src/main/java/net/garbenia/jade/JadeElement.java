/*
 * Factories for the nodes of an element tree: tags with modifiers, text, components with props,
 * fragments and keyed children. Each delegates to the JadeScope in VALUE. An element is itself an
 * HtmlModifier, so it can sit in a tag's modifier list.
 */
package net.garbenia.jade;

import java.util.Arrays;
import java.util.List;

import net.garbenia.jade.spi.JadeScope;

import org.jspecify.annotations.Nullable;

public interface JadeElement extends HtmlModifier {

    static JadeElement Tag(final String tag, final List<HtmlModifier> attributes) {
        return JadeScope.VALUE.get().newTagElement(tag, attributes);
    }

    static JadeElement Text(final String text) {
        return JadeScope.VALUE.get().newTextElement(text);
    }

    static <Props extends Record> JadeElement Component(final Component<Props> component, final Props props) {
        return JadeScope.VALUE.get().newComponentElement(component, props);
    }

    static JadeElement Fragment(final @Nullable JadeElement... children) {
        // Arrays.asList wraps the varargs array without copying, and a fragment may hold null
        // children.
        return JadeScope.VALUE.get().newFragmentElement(Arrays.asList(children));
    }

    static JadeElement Fragment(final List<@Nullable JadeElement> children) {
        return JadeScope.VALUE.get().newFragmentElement(children);
    }

    static JadeElement Key(final String key, final JadeElement child) {
        return JadeScope.VALUE.get().newKeyElement(key, child);
    }
}
