/*
 * Static hooks that component code calls to reach the component scope in effect. Every hook except
 * useEffect reads ComponentScope.VALUE and throws InvalidScopeException when it is null. Otherwise
 * it forwards its arguments unchanged, so state, memoization, effects and reads are all kept by
 * the scope. The boxed useState overloads only add a ready-made type token for common wrapper
 * types.
 */
package net.garbenia.jade;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.garbenia.jade.spi.ComponentScope;
import net.garbenia.type.ReifiedTypeLike;
import net.garbenia.type.Reify;

import org.jspecify.annotations.Nullable;

public final class Hooks {

    /**
     * Passes the supplier rather than a built value, so the scope decides whether and when to call
     * it.
     */
    public static <T extends @Nullable Object> State<T> useStateLazy(final Supplier<T> initializer, final ReifiedTypeLike<T> rtt) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useStateLazy(initializer, rtt);
        }
    }

    /**
     * rtt keeps T's full generic type, which erasure would otherwise lose, and goes to the scope
     * with the initial value.
     */
    public static <T extends @Nullable Object> State<T> useState(final T initialValue, final ReifiedTypeLike<T> rtt) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useState(initialValue, rtt);
        }
    }

    /**
     * No overload takes a null literal alone: useState(null) matches every wrapper overload and
     * fails to compile, so a null start needs the two-argument form.
     */
    public static State<String> useState(final String initialValue) {
        // The empty anonymous subclass records String as its superclass type argument, the usual
        // way to keep a type visible at run time; each call makes a new token.
        return useState(initialValue, new Reify<String>() {});
    }

    public static State<Character> useState(final Character initialValue) {
        return useState(initialValue, new Reify<Character>() {});
    }

    public static State<Boolean> useState(final Boolean initialValue) {
        return useState(initialValue, new Reify<Boolean>() {});
    }

    public static State<Byte> useState(final Byte initialValue) {
        return useState(initialValue, new Reify<Byte>() {});
    }

    public static State<Short> useState(final Short initialValue) {
        return useState(initialValue, new Reify<Short>() {});
    }

    /**
     * useState(5) boxes the int to Integer and selects this overload; useState(5L) selects the
     * Long one instead.
     */
    public static State<Integer> useState(final Integer initialValue) {
        return useState(initialValue, new Reify<Integer>() {});
    }

    public static State<Long> useState(final Long initialValue) {
        return useState(initialValue, new Reify<Long>() {});
    }

    public static State<Float> useState(final Float initialValue) {
        return useState(initialValue, new Reify<Float>() {});
    }

    public static State<Double> useState(final Double initialValue) {
        return useState(initialValue, new Reify<Double>() {});
    }

    /**
     * Calling with no dependencies passes an empty array, not null; comparing dependencies is left
     * to the scope.
     */
    public static <T extends @Nullable Object> T useMemo(final Supplier<T> impureOperation, final @Nullable Object... dependencies) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useMemo(impureOperation, dependencies);
        }
    }

    /**
     * Returns a value that is kept stable across renders, as decided by the current component scope.
     * @param value The value being stabilized
     * @param deps The dependencies passed to the scope along with the value
     * @return The stabilized value
     * @param <T> The generic type of the {@code value} parameter
     */
    public static <T extends @Nullable Object> T useStable(final T value, final @Nullable Object... deps) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useStable(value, deps);
        }
    }

    /**
     *
     * @param resourceUrl name of the resource
     * @param type The content type of the resource
     * @return The value the component scope provides for the resource
     */
    public static String useResource(final String resourceUrl, final String type) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useResource(resourceUrl, type);
        }
    }

    public static void useEffect(final Effect effect, final Object... deps) {
        ComponentScope.VALUE.get().useEffect(effect, deps);
    }

    /**
     * A null invalidateController is passed to the scope as is.
     */
    public static <T extends @Nullable Object> T useRead(final Readable<T> readable, final ReifiedTypeLike<T> rtt, final @Nullable InvalidateController invalidateController) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useRead(readable, rtt, invalidateController);
        }
    }

    /**
     * Takes a ListenableReadable rather than a plain Readable, which gives the scope listener
     * registration on the source.
     */
    public static <T extends @Nullable Object> T useReadListen(final ListenableReadable<T> readable, final ReifiedTypeLike<T> rtt, final @Nullable InvalidateController invalidateController) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useReadListen(readable, rtt, invalidateController);
        }
    }

    /**
     * The returned Executor comes from the scope; which thread runs tasks, and when, is the
     * scope's choice.
     */
    public static Executor useScheduler() {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useScheduler();
        }
    }

    public static String useRoute() {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useRoute();
        }
    }

    public static Navigator useNavigator() {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useNavigator();
        }
    }

    /**
     * action may be a value of any type; rtt tells the scope that type, including generic
     * arguments.
     */
    public static <T extends @Nullable Object> void useImpure(final T action, final ReifiedTypeLike<T> rtt) {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            scope.useImpure(action, rtt);
        }
    }

    public static String useId() {
        final ComponentScope scope = ComponentScope.VALUE.get();
        if (scope == null) {
            throw new InvalidScopeException();
        }
        else {
            return scope.useId();
        }
    }

    /**
     * Throwing here makes even reflective instantiation fail; the class exists only for its static
     * methods.
     */
    private Hooks() {
        throw new UnsupportedOperationException();
    }
}
