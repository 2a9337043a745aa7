/*
 * Exercises the element builders, modifiers and hooks of the Jade library through StubRuntime,
 * whose render returns HTML and which keeps hook slots for each component place in the tree. The
 * components here take the empty None props by way of use and runtime. StubRuntime builds the tree
 * again only after something marked it changed: a state set, navigate, submit, an invalidate or a
 * listener signal. Several tests therefore call navigate("/") only to make the next render run the
 * components again.
 */
package net.garbenia.example;

import static net.garbenia.example.GreetingComponent_ElementFactory.Greeting;
import static net.garbenia.jade.HtmlModifier.attr;
import static net.garbenia.jade.HtmlModifier.formId;
import static net.garbenia.jade.HtmlModifier.javaaction;
import static net.garbenia.jade.HtmlModifier.route;
import static net.garbenia.jade.JadeElement.Component;
import static net.garbenia.jade.JadeElement.Fragment;
import static net.garbenia.jade.JadeElement.Key;
import static net.garbenia.jade.JadeElement.Tag;
import static net.garbenia.jade.JadeElement.Text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.garbenia.jade.AbstractListenableReadable;
import net.garbenia.jade.Component;
import net.garbenia.jade.Effect;
import net.garbenia.jade.Hooks;
import net.garbenia.jade.InvalidateController;
import net.garbenia.jade.JadeElement;
import net.garbenia.jade.ListenableReadable;
import net.garbenia.jade.Navigator;
import net.garbenia.jade.State;
import net.garbenia.jade.stub.StubRuntime;
import net.garbenia.type.Reify;

import org.junit.jupiter.api.Test;

class LibraryTest {

    record None() {
    }

    private static JadeElement use(final Component<None> component) {
        return Component(component, new None());
    }

    private static StubRuntime runtime(final Component<None> component) {
        return new StubRuntime(() -> use(component));
    }

    @Test
    void elementsAndModifiersRender() {
        final var runtime = new StubRuntime(() -> Fragment(
                Tag("p", Arrays.asList(attr("title", "a\"<b"), attr("lang", null), attr("hidden"), null, Text("x<y"), Key("k", Text("!")))),
                null,
                Fragment(Arrays.asList(Text("f"), null)),
                Component((None props) -> null, new None()),
                use(props -> Tag("a", List.of(route("/next"), Text("c")))),
                Tag("form", List.of(formId("f1"), javaaction(data -> {}))),
                Greeting()));
        // attr with a null value adds nothing, and a bare attr adds only its name. Null children
        // and a component that returns null render nothing. Text and attribute values are escaped,
        // and the first action of a render is named action0.
        assertEquals("<p title=\"a&quot;&lt;b\" hidden>x&lt;y!</p>f<a href=\"/next\">c</a><form id=\"f1\" action=\"action0\"></form>Greeting", runtime.render());
    }

    @Test
    void stateSetShowsOnTheNextRenderAndBelongsToItsKeyedInstance() {
        final List<String> order = new ArrayList<>(List.of("a", "b"));
        final List<State<Integer>> states = new ArrayList<>();
        final AtomicInteger initializations = new AtomicInteger();
        final Component<None> counter = props -> {
            final State<Integer> count = Hooks.useState(0);
            final State<String> name = Hooks.useStateLazy(() -> "n" + initializations.incrementAndGet(), new Reify<String>() {});
            states.add(count);
            return Text(name.value() + "=" + count.value() + ";");
        };
        // Each counter keeps its hooks under its key, so reordering the keys moves the instances
        // without resetting them.
        final var runtime = new StubRuntime(() -> Fragment(order.stream().map(key -> Key(key, use(counter))).toList()));

        // Two instances, so the lazy initializer runs twice and gives n1 and n2.
        assertEquals("n1=0;n2=0;", runtime.render());
        states.get(0).set(5);
        // set on the first instance marks the runtime changed, so this render shows 5.
        assertEquals("n1=5;n2=0;", runtime.render());
        order.add(0, order.remove(1));
        // states.get(1) is b's state from the first render. Its slot holds the same object on
        // every render, so setting it still reaches b, which now renders first.
        states.get(1).setter().set(7);
        assertEquals("n2=7;n1=5;", runtime.render());
        // The swap kept both instances by key, so no lazy initializer ran again.
        assertEquals(2, initializations.get());
    }

    @Test
    void memoAndStableAreKeptUntilADependencyChanges() {
        final AtomicInteger made = new AtomicInteger();
        final int[] dependency = {1};
        final List<Object> seen = new ArrayList<>();
        final var runtime = runtime(props -> {
            seen.add(Hooks.useMemo(made::incrementAndGet, dependency[0]));
            seen.add(Hooks.useStable(new Object(), dependency[0]));
            return null;
        });
        runtime.render();
        runtime.navigate("/");
        runtime.render();
        dependency[0] = 2;
        runtime.navigate("/");
        runtime.render();
        // seen alternates memo and stable values. The memo factory ran on the first render and
        // again only after the dependency became 2, giving 1, 1, 2.
        assertEquals(List.of(1, 1, 2), List.of(seen.get(0), seen.get(2), seen.get(4)));
        // useStable returns the first object while the dependency stays 1, even though each render
        // passes a new Object.
        assertSame(seen.get(1), seen.get(3));
        assertNotSame(seen.get(3), seen.get(5));
    }

    @Test
    void effectRunsWhenItsDependenciesChangeAndClosesWhatItRegistered() {
        final int[] dependency = {1};
        final List<String> log = new ArrayList<>();
        final var runtime = runtime(props -> {
            Hooks.useEffect(() -> {
                final int value = dependency[0];
                log.add("run" + value);
                Effect.register(() -> log.add("close" + value));
            }, dependency[0]);
            return Text("x");
        });
        runtime.render();
        runtime.navigate("/");
        runtime.render();
        // The dependency was the same on the second render, so the effect did not run again.
        assertEquals(List.of("run1"), log);
        dependency[0] = 2;
        runtime.navigate("/");
        runtime.render();
        // Effects run after the HTML is built. A changed dependency first closes what the last run
        // registered (close1), then runs the effect again (run2).
        assertEquals(List.of("run1", "close1", "run2"), log);
    }

    static final class Box extends AbstractListenableReadable<Integer> {
        int value = 1;
        boolean active;

        @Override
        protected void activate() {
            this.active = true;
        }

        @Override
        protected void deactivate() {
            this.active = false;
        }

        @Override
        public Integer read() {
            return this.value;
        }

        /**
         * set stores the value and signals the listeners; the listener that useReadListen added
         * marks the runtime changed.
         */
        void set(final int value) {
            this.value = value;
            signal();
        }
    }

    @Test
    void readAgainAfterInvalidateAndListenUntilASignal() {
        final Box box = new Box();
        final int[] plain = {1};
        final InvalidateController[] controller = new InvalidateController[1];
        final var runtime = runtime(props -> {
            // A new controller is made on each render, and the test keeps the latest one to
            // invalidate.
            controller[0] = InvalidateController.of();
            final int read = Hooks.useRead(() -> plain[0], new Reify<Integer>() {}, controller[0]);
            final ListenableReadable<String> mapped = ListenableReadable.map(box, v -> "v" + v);
            return Text(read + Hooks.useReadListen(mapped, new Reify<String>() {}, null));
        });
        assertEquals("1v1", runtime.render());
        // Through map, useReadListen added a listener to box, and that activated it.
        assertTrue(box.active);
        plain[0] = 2;
        // useRead does not listen, so changing plain to 2 marked nothing as changed and the stored
        // "1v1" comes back.
        assertEquals("1v1", runtime.render());
        // invalidate marks the runtime changed, so the next render reads 2.
        controller[0].invalidate();
        assertEquals("2v1", runtime.render());
        // box.set signals the listener, which forces a new render showing v3.
        box.set(3);
        assertEquals("2v3", runtime.render());
    }

    @Test
    void navigatorChangesTheRoute() {
        final Navigator[] navigator = new Navigator[1];
        final var runtime = runtime(props -> {
            navigator[0] = Hooks.useNavigator();
            return Text(Hooks.useRoute());
        });
        assertEquals("/", runtime.render());
        // navigateTo sets the route and marks the runtime changed.
        navigator[0].navigateTo("/done");
        assertEquals("/done", runtime.render());
    }

    @Test
    void formActionReceivesTheSubmittedFields() {
        final List<String> received = new ArrayList<>();
        final var runtime = runtime(props -> Tag("form", List.of(javaaction(data -> received.addAll(Arrays.asList(data.getParameter("item"), data.getParameter("absent")))))));
        assertEquals("<form action=\"action0\"></form>", runtime.render());
        // action0 is the id that the only javaaction got in the last render. The map has no
        // "absent" key, so getParameter gives null for it.
        runtime.submit("action0", Map.of("item", "Milk"));
        assertEquals(Arrays.asList("Milk", null), received);
    }

    @Test
    void resourceIsServedForItsMimeType() {
        // The file is read from the classpath and returned as a base64 data URL with the given
        // MIME type.
        assertEquals("data:text/plain;base64,aGk=", runtime(props -> Text(Hooks.useResource("/net/garbenia/example/hello.txt", "text/plain"))).render());
    }

    @Test
    void idIsUniqueInThePageAndKeptAcrossRenders() {
        final Component<None> labelled = props -> Text(Hooks.useId() + ",");
        final var runtime = new StubRuntime(() -> Fragment(use(labelled), use(labelled)));
        final String first = runtime.render();
        runtime.navigate("/");
        // Ids are kept in hook slots, so a later render repeats them.
        assertEquals(first, runtime.render());
        final String[] ids = first.split(",");
        // The two instances sit at different places and take successive counter values, so their
        // ids differ.
        assertNotEquals(ids[0], ids[1]);
    }

    @Test
    void schedulerTasksAreRunByTheRuntime() {
        final var runtime = runtime(props -> {
            final State<Integer> count = Hooks.useState(0);
            if (count.value() == 0) {
                Hooks.useScheduler().execute(() -> count.set(1));
            }
            return Text(String.valueOf(count.value()));
        });
        // The task is only queued during this render, so the output is 0.
        assertEquals("0", runtime.render());
        // The next render first runs the queued task. Its set marks the runtime changed, so the
        // component runs again and shows 1.
        assertEquals("1", runtime.render());
    }

    @Test
    void impureIsAcceptedAndKeptBesideTheOtherHooks() {
        final List<State<String>> states = new ArrayList<>();
        final var runtime = runtime(props -> {
            Hooks.useImpure(() -> {}, new Reify<Runnable>() {});
            states.add(Hooks.useState("a"));
            return Text(states.get(states.size() - 1).value());
        });
        assertEquals("a", runtime.render());
        // useImpure takes a slot before useState on every render, so the state keeps its slot.
        // states.get(0) is the object that later renders read, which is why "b" shows.
        states.get(0).set("b");
        assertEquals("b", runtime.render());
    }
}
