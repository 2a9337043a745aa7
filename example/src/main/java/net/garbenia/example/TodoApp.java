package net.garbenia.example;

import static net.garbenia.example.GreetingComponent_ElementFactory.Greeting;

import java.util.List;
import java.util.Map;

import net.garbenia.jade.JadeApplication;
import net.garbenia.jade.JadeElement;
import net.garbenia.jade.stub.StubRuntime;

/**
 * The example application, and a main that runs it on the runtime stand-in of stubs/.
 */
public final class TodoApp implements JadeApplication {

    @Override
    public JadeElement createRootElement() {
        return JadeElement.Fragment(Greeting(), JadeElement.Component(new TodoListComponent(), new TodoListComponent.Props("Todo")));
    }

    public static void main(final String[] args) {
        final StubRuntime runtime = new StubRuntime(new TodoApp());
        String html = runtime.render();
        System.out.println(html);
        for (final String item : List.of("Milk", "Bread")) {
            // The form's action attribute names the FormAction to submit to.
            runtime.submit(html.replaceFirst("(?s).*action=\"([^\"]*)\".*", "$1"), Map.of("item", item));
            html = runtime.render();
            System.out.println(html);
        }
        runtime.navigate("/done");
        System.out.println(runtime.render());
    }
}
