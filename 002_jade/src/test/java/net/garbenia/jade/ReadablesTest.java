/*
 * Tests how AbstractListenableReadable keeps its listeners and when it calls activate and
 * deactivate. It also tests that ListenableReadable.map reads through its function and passes
 * listeners on to its base. Box counts those calls and returns a value that can be set.
 */
package net.garbenia.jade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ReadablesTest {

    static final class Box extends AbstractListenableReadable<Integer> {
        int value;
        int activations;
        int deactivations;

        @Override
        protected void activate() {
            this.activations++;
        }

        @Override
        protected void deactivate() {
            this.deactivations++;
        }

        @Override
        public Integer read() {
            return this.value;
        }
    }

    /** Two of these with the same log are equal, yet distinct listeners. */
    record Logging(List<String> log) implements ListenableReadable.Listener {
        @Override
        public void signal() {
            this.log.add("signal");
        }
    }

    @Test
    void listenersAreKeptByIdentityAndActivateOnlyTheFirstAndLast() {
        final Box box = new Box();
        final List<String> log = new ArrayList<>();
        final Logging first = new Logging(log);
        final Logging second = new Logging(log);

        box.addListener(first);
        box.addListener(second);
        // Adding the same instance again is ignored, so the signal below reaches two listeners,
        // not three.
        box.addListener(first);
        // activate runs only for the first listener added.
        assertEquals(1, box.activations);
        box.signal();
        assertEquals(2, log.size());

        box.removeListener(first);
        // Removing an absent listener is ignored, and second is still registered, so nothing
        // deactivates yet.
        box.removeListener(first);
        assertEquals(0, box.deactivations);
        box.removeListener(second);
        assertEquals(1, box.deactivations);
        // With no listeners left, the signal reaches no one and the log stays at 2.
        box.signal();
        assertEquals(2, log.size());

        // Listeners that remove themselves from their own signal: each still gets this one.
        for (int i = 0; i < 2; i++) {
            box.addListener(new ListenableReadable.Listener() {
                @Override
                public void signal() {
                    log.add("once");
                    box.removeListener(this);
                }
            });
        }
        // The first signal logs "once" twice, removes both listeners and gives a log of 4. The
        // second signal finds no listeners, and removing the last one counted a second deactivate.
        box.signal();
        box.signal();
        assertEquals(4, log.size());
        assertEquals(2, box.deactivations);
    }

    @Test
    void mapReadsThroughAndHandsListenersToItsBase() {
        final Box box = new Box();
        final ListenableReadable<String> mapped = ListenableReadable.map(box, v -> "v" + v);
        box.value = 2;
        // The function is applied on each read, so a changed base shows at once: 2 gives "v2",
        // then 3 gives "v3".
        assertEquals("v2", mapped.read());
        box.value = 3;
        assertEquals("v3", mapped.read());

        final List<String> log = new ArrayList<>();
        final Logging listener = new Logging(log);
        // The listener goes to box itself, so adding it activates box, a box signal reaches it,
        // and removing it deactivates box.
        mapped.addListener(listener);
        assertEquals(1, box.activations);
        box.signal();
        assertEquals(1, log.size());
        mapped.removeListener(listener);
        assertEquals(1, box.deactivations);
    }
}
