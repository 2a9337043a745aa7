/*
 * Checks that each hook in Hooks listed here, and InvalidateController.of, throws
 * InvalidScopeException when it is called while no component is being rendered.
 */
package net.garbenia.jade;

import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import net.garbenia.type.Reify;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class OutsideAComponentTest {

    @Test
    void hooksAndInvalidateControllerThrowInvalidScopeException() {
        // This readable is needed only as an argument to the two read hooks.
        final ListenableReadable<Integer> readable = ListenableReadable.map(new ReadablesTest.Box(), v -> v);
        final List<Executable> calls = List.of(
                () -> Hooks.useState("a"),
                () -> Hooks.useState(1, new Reify<Integer>() {}),
                () -> Hooks.useStateLazy(() -> 1, new Reify<Integer>() {}),
                () -> Hooks.useMemo(() -> 1),
                () -> Hooks.useStable(1),
                () -> Hooks.useResource("/a.txt", "text/plain"),
                () -> Hooks.useRead(readable, new Reify<Integer>() {}, null),
                () -> Hooks.useReadListen(readable, new Reify<Integer>() {}, null),
                Hooks::useScheduler,
                Hooks::useRoute,
                Hooks::useNavigator,
                () -> Hooks.useImpure(1, new Reify<Integer>() {}),
                Hooks::useId,
                InvalidateController::of);
        // Each call is asserted on its own, so any call that does not throw fails the test even if
        // every other call throws.
        for (final Executable call : calls) {
            assertThrows(InvalidScopeException.class, call);
        }
    }
}
