/*
 * Defines a component that renders the text "Greeting", and a factory method Greeting() that wraps
 * that component with empty props as an element.
 */
package net.garbenia.example;

import net.garbenia.jade.Component;
import net.garbenia.jade.JadeElement;

public final class GreetingComponent implements Component<GreetingComponent.Props> {

    record Props() {
    }

    @Override
    public JadeElement component(final Props props) {
        return JadeElement.Text("Greeting");
    }
}

final class GreetingComponent_ElementFactory {

    static JadeElement Greeting() {
        return JadeElement.Component(new GreetingComponent(), new GreetingComponent.Props());
    }

    private GreetingComponent_ElementFactory() {
    }
}
