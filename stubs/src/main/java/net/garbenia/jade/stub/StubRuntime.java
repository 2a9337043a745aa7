// A plain stand-in for the Jade runtime, which is not part of this project and not part of the
// library: it sets the SPI scopes, renders the element tree to an HTML string and keeps the hooks of
// each component instance. No HTTP server, no serialization.
package net.garbenia.jade.stub;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import net.garbenia.jade.Component;
import net.garbenia.jade.Effect;
import net.garbenia.jade.FormAction;
import net.garbenia.jade.HtmlModifier;
import net.garbenia.jade.InvalidateController;
import net.garbenia.jade.JadeApplication;
import net.garbenia.jade.JadeElement;
import net.garbenia.jade.ListenableReadable;
import net.garbenia.jade.Navigator;
import net.garbenia.jade.Readable;
import net.garbenia.jade.State;
import net.garbenia.jade.UnexpectedImplException;
import net.garbenia.jade.spi.ComponentScope;
import net.garbenia.jade.spi.EffectScope;
import net.garbenia.jade.spi.JadeScope;
import net.garbenia.type.ReifiedTypeLike;

import org.jspecify.annotations.Nullable;

public final class StubRuntime implements JadeScope {

  /** An element; path is its place in the tree. */
  private interface Node extends JadeElement {
    void render(StringBuilder out, String path);
  }

  /** A keyed element, whose place among its siblings is its key. */
  private record Keyed(String key, Node child) implements Node {
    @Override
    public void render(final StringBuilder out, final String path) {
      this.child.render(out, path);
    }
  }

  /** A modifier: the text it adds to the start tag. */
  private record Attr(String text) implements HtmlModifier {
  }

  private final JadeApplication application;
  private final Map<String, Scope> scopes = new HashMap<>();
  private final Map<String, FormAction> actions = new HashMap<>();
  private final List<Runnable> effects = new ArrayList<>();
  private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
  private volatile boolean changed = true;
  private String route = "/";
  private String html = "";
  private int ids;

  public StubRuntime(final JadeApplication application) {
    this.application = application;
  }

  /** Runs the queued tasks, then renders again if anything changed since the last render. */
  public synchronized String render() {
    return with(JadeScope.VALUE, this, () -> {
      for (Runnable task; (task = this.tasks.poll()) != null; ) {
        task.run();
      }
      if (this.changed) {
        this.changed = false;
        this.actions.clear();
        final var out = new StringBuilder();
        cast(Node.class, this.application.createRootElement()).render(out, "");
        this.html = out.toString();
        this.effects.forEach(Runnable::run);
        this.effects.clear();
      }
      return this.html;
    });
  }

  public synchronized void navigate(final String route) {
    this.route = route;
    this.changed = true;
  }

  /** Submits the form whose action attribute is actionId; an absent field reads as null. */
  public synchronized void submit(final String actionId, final Map<String, String> fields) {
    this.changed = true;
    with(JadeScope.VALUE, this, () -> {
      this.actions.get(actionId).action(fields::get);
      return null;
    });
  }

  /** Runs body with slot set to value, then restores the slot; a checked exception is wrapped. */
  private static <S, T> T with(final ThreadLocal<@Nullable S> slot, final S value, final Callable<T> body) {
    final S previous = slot.get();
    slot.set(value);
    try {
      return body.call();
    }
    catch (final Exception e) {
      throw e instanceof RuntimeException runtimeException ? runtimeException : new IllegalStateException(e);
    }
    finally {
      slot.set(previous);
    }
  }

  private static <T> T cast(final Class<T> type, final Object value) {
    try {
      return type.cast(value);
    }
    catch (final ClassCastException e) {
      throw new UnexpectedImplException(e);
    }
  }

  private static String escape(final Object text) {
    return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  /** Renders the elements of the list; its other entries are a tag's modifiers, or null. */
  private static void renderChildren(final StringBuilder out, final String path, final List<? extends @Nullable HtmlModifier> children) {
    for (int i = 0; i < children.size(); i++) {
      final HtmlModifier child = children.get(i);
      if (child instanceof JadeElement) {
        final Node node = cast(Node.class, child);
        node.render(out, path + "/" + (node instanceof Keyed keyed ? "key:" + keyed.key() : i));
      }
    }
  }

  @Override
  public HtmlModifier newJavaActionModifier(final FormAction action) {
    final String id = "action" + this.actions.size();
    this.actions.put(id, action);
    return new Attr(" action=\"" + id + "\"");
  }

  @Override
  public HtmlModifier newBooleanAttrModifier(final String key) {
    return new Attr(" " + key);
  }

  @Override
  public HtmlModifier newValueAttrModifier(final String key, final @Nullable Object value) {
    return new Attr(value == null ? "" : " " + key + "=\"" + escape(value) + "\"");
  }

  @Override
  public HtmlModifier newRouteModifier(final String path) {
    return newValueAttrModifier("href", path);
  }

  @Override
  public HtmlModifier newFormIdModifier(final String id) {
    return newValueAttrModifier("id", id);
  }

  @Override
  public JadeElement newTagElement(final String tag, final List<@Nullable HtmlModifier> modifiers) {
    return (Node) (out, path) -> {
      out.append('<').append(tag);
      for (final HtmlModifier modifier : modifiers) {
        if (modifier != null && !(modifier instanceof JadeElement)) {
          out.append(cast(Attr.class, modifier).text());
        }
      }
      out.append('>');
      renderChildren(out, path, modifiers);
      out.append("</").append(tag).append('>');
    };
  }

  @Override
  public JadeElement newTextElement(final String content) {
    return (Node) (out, path) -> out.append(escape(content));
  }

  @Override
  public JadeElement newFragmentElement(final List<@Nullable JadeElement> children) {
    return (Node) (out, path) -> renderChildren(out, path, children);
  }

  @Override
  public JadeElement newKeyElement(final String key, final JadeElement element) {
    return new Keyed(key, cast(Node.class, element));
  }

  @Override
  public <Props extends Record> JadeElement newComponentElement(final Component<Props> component, final Props props) {
    return (Node) (out, path) -> {
      final String place = path + "#" + component.getClass().getName();
      final Scope scope = this.scopes.computeIfAbsent(place, p -> new Scope());
      scope.next = 0;
      final JadeElement result = with(ComponentScope.VALUE, scope, () -> component.component(props));
      if (result != null) {
        cast(Node.class, result).render(out, place);
      }
    };
  }

  @Override
  public InvalidateController newInvalidateController() {
    return () -> this.changed = true;
  }

  /** A hook's slot: its value, and the dependencies it was last made with. */
  private final class Cell implements State<@Nullable Object> {
    private @Nullable Object @Nullable [] deps;
    private @Nullable Object value;

    /** Keeps deps and answers true when it differs from the last one. */
    boolean changes(final @Nullable Object[] deps) {
      final boolean changes = this.deps == null || !Arrays.equals(this.deps, deps);
      this.deps = deps;
      return changes;
    }

    @Override
    public @Nullable Object value() {
      return this.value;
    }

    @Override
    public void set(final @Nullable Object value) {
      this.value = value;
      StubRuntime.this.changed = true;
    }

    @Override
    public Setter<@Nullable Object> setter() {
      return this::set;
    }
  }

  /** The hooks of one component instance, kept in call order across renders. */
  private final class Scope implements ComponentScope {
    private final List<Object> slots = new ArrayList<>();
    private int next;

    @SuppressWarnings("unchecked")
    private <T> T slot(final Supplier<T> create) {
      if (this.next == this.slots.size()) {
        this.slots.add(create.get());
      }
      return (T) this.slots.get(this.next++);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T extends @Nullable Object> State<T> useStateLazy(final Supplier<T> initializer, final ReifiedTypeLike<T> type) {
      return (State) slot(() -> {
        final Cell cell = new Cell();
        cell.value = initializer.get();
        return cell;
      });
    }

    @Override
    public <T extends @Nullable Object> State<T> useState(final T initial, final ReifiedTypeLike<T> type) {
      return useStateLazy(() -> initial, type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends @Nullable Object> T useMemo(final Supplier<T> factory, final @Nullable Object... deps) {
      final Cell cell = slot(Cell::new);
      if (cell.changes(deps)) {
        cell.value = factory.get();
      }
      return (T) cell.value;
    }

    @Override
    public <T extends @Nullable Object> T useStable(final T value, final @Nullable Object... deps) {
      return useMemo(() -> value, deps);
    }

    @Override
    public String useResource(final String location, final String mime) {
      try (InputStream in = StubRuntime.class.getResourceAsStream(location)) {
        return "data:" + mime + ";base64," + Base64.getEncoder().encodeToString(in.readAllBytes());
      }
      catch (final IOException e) {
        throw new IllegalStateException(e);
      }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void useEffect(final Effect effect, final Object... deps) {
      final Cell cell = slot(Cell::new);
      if (cell.changes(deps)) {
        final List<AutoCloseable> registered = new ArrayList<>();
        StubRuntime.this.effects.add(() -> with(EffectScope.VALUE, registered::add, () -> {
          for (final AutoCloseable closeable : cell.value == null ? List.<AutoCloseable>of() : (List<AutoCloseable>) cell.value) {
            closeable.close();
          }
          cell.value = registered;
          effect.effect();
          return null;
        }));
      }
    }

    @Override
    public <T extends @Nullable Object> T useRead(final Readable<T> readable, final ReifiedTypeLike<T> type, final @Nullable InvalidateController controller) {
      return readable.read();
    }

    @Override
    public <T extends @Nullable Object> T useReadListen(final ListenableReadable<T> readable, final ReifiedTypeLike<T> type, final @Nullable InvalidateController controller) {
      slot(() -> {
        readable.addListener(() -> StubRuntime.this.changed = true);
        return readable;
      });
      return useRead(readable, type, controller);
    }

    @Override
    public Executor useScheduler() {
      return StubRuntime.this.tasks::add;
    }

    @Override
    public String useRoute() {
      return StubRuntime.this.route;
    }

    @Override
    public <T extends @Nullable Object> void useImpure(final T value, final ReifiedTypeLike<T> type) {
      slot(() -> value);
    }

    @Override
    public String useId() {
      return slot(() -> "jade-" + StubRuntime.this.ids++);
    }

    @Override
    public Navigator useNavigator() {
      return StubRuntime.this::navigate;
    }
  }
}
