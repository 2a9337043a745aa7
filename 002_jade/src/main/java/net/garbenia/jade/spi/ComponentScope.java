/*
 * Each thread can hold one current component scope. Its methods cover several things for a
 * component: lazily or eagerly initialised state, values kept against dependency arrays, effects,
 * reads of readables, a resource lookup by location and MIME type, an executor, the current route,
 * an id and a navigator. Several methods take a reified type next to the value, so the generic
 * type is known at run time.
 */
package net.garbenia.jade.spi;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.garbenia.jade.Effect;
import net.garbenia.jade.InvalidateController;
import net.garbenia.jade.ListenableReadable;
import net.garbenia.jade.Navigator;
import net.garbenia.jade.State;
import net.garbenia.type.ReifiedTypeLike;

import org.jspecify.annotations.Nullable;

public interface ComponentScope {
  /**
   * Reads as null on any thread where no component scope has been set.
   */
  ThreadLocal<@Nullable ComponentScope> VALUE = new ThreadLocal<>();

  <T extends @Nullable Object> State<T> useStateLazy(Supplier<T> initializer, ReifiedTypeLike<T> type);
  <T extends @Nullable Object> State<T> useState(T initial, ReifiedTypeLike<T> type);
  <T extends @Nullable Object> T useMemo(
      Supplier<T> factory,
      @Nullable Object... deps
  );
  <T extends @Nullable Object> T useStable(
      T value,
      @Nullable Object... deps
  );
  String useResource(String location, String mime);
  /**
   * The deps elements are not declared nullable, unlike those of useMemo and useStable, so null
   * entries break the package's null-marked contract.
   */
  void useEffect(Effect effect, Object... deps);
  <T extends @Nullable Object> T useRead(net.garbenia.jade.Readable<T> readable, ReifiedTypeLike<T> type, @Nullable InvalidateController controller);
  <T extends @Nullable Object> T useReadListen(ListenableReadable<T> readable, ReifiedTypeLike<T> type, @Nullable InvalidateController controller);

  Executor useScheduler();

  String useRoute();

  <T extends @Nullable Object> void useImpure(T value, ReifiedTypeLike<T> type);

  String useId();

  Navigator useNavigator();

}
