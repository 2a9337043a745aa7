/*
 * Keeps the items in a state hook and builds one keyed li per item on each render. The heading
 * shows the title and the current route. The form's action copies the list, appends the submitted
 * item and sets the copy, so the next render shows the longer list.
 */
package net.garbenia.example;

import static net.garbenia.jade.HtmlModifier.attr;
import static net.garbenia.jade.HtmlModifier.javaaction;
import static net.garbenia.jade.HtmlModifier.route;
import static net.garbenia.jade.JadeElement.Fragment;
import static net.garbenia.jade.JadeElement.Key;
import static net.garbenia.jade.JadeElement.Tag;
import static net.garbenia.jade.JadeElement.Text;

import java.util.ArrayList;
import java.util.List;

import net.garbenia.jade.Component;
import net.garbenia.jade.Hooks;
import net.garbenia.jade.JadeElement;
import net.garbenia.jade.State;
import net.garbenia.type.Reify;

import org.jspecify.annotations.Nullable;

/**
 * A list of items, a form that adds one, and a link to another route.
 */
public final class TodoListComponent implements Component<TodoListComponent.Props> {

    record Props(String title) {
    }

    @Override
    public JadeElement component(final Props props) {
        // The anonymous Reify carries the full type List<String> at runtime, not only List.
        final State<List<String>> items = Hooks.useState(List.of(), new Reify<List<String>>() {});
        final List<@Nullable JadeElement> rows = new ArrayList<>();
        for (final String item : items.value()) {
            rows.add(Key(item, Tag("li", List.of(Text(item)))));
        }
        return Fragment(
                Tag("h1", List.of(Text(props.title() + " at " + Hooks.useRoute()))),
                Tag("ul", List.of(Fragment(rows))),
                Tag("form", List.of(
                        javaaction(data -> {
                            // The list is copied before adding because the initial value from
                            // List.of is immutable and would throw on add; set then stores the new
                            // list.
                            final List<String> added = new ArrayList<>(items.value());
                            // String.valueOf turns a missing field into the text "null", so the
                            // list never holds a null entry.
                            added.add(String.valueOf(data.getParameter("item")));
                            items.set(added);
                        }),
                        Tag("input", List.of(attr("name", "item"), attr("required"))),
                        Tag("button", List.of(Text("Add"))))),
                Tag("a", List.of(route("/done"), Text("Done"))));
    }
}
