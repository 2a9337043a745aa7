/*
 * Each thread can hold one current scope that builds the page tree. It makes elements (tag, text,
 * component, fragment and keyed elements) and the HTML modifiers a tag element takes: attribute,
 * route, form id and Java action modifiers. It also creates invalidate controllers.
 */
package net.garbenia.jade.spi;

import java.util.List;

import net.garbenia.jade.Component;
import net.garbenia.jade.FormAction;
import net.garbenia.jade.HtmlModifier;
import net.garbenia.jade.InvalidateController;
import net.garbenia.jade.JadeElement;

import org.jspecify.annotations.Nullable;

public interface JadeScope {
  ThreadLocal<@Nullable JadeScope> VALUE = new ThreadLocal<>();
  HtmlModifier newJavaActionModifier(FormAction action);

  HtmlModifier newBooleanAttrModifier(String key);

  /**
   * The value may be null, but the key may not.
   */
  HtmlModifier newValueAttrModifier(String key, @Nullable Object value);

  HtmlModifier newRouteModifier(String path);

  /**
   * The modifier list may hold null entries, as its element type allows.
   */
  JadeElement newTagElement(String tag, List<@Nullable HtmlModifier> modifiers);

  JadeElement newTextElement(String content);

  <Props extends Record>
  JadeElement newComponentElement(Component<Props> component, Props props);

  /**
   * Child entries may be null, as the list's element type allows.
   */
  JadeElement newFragmentElement(List<@Nullable JadeElement> children);

  JadeElement newKeyElement(String key, JadeElement element);

  HtmlModifier newFormIdModifier(String id);

  InvalidateController newInvalidateController();
}
