/*
 * Scaffolds source files from the command line: main dispatches on the first argument to a handler
 * that prints its messages to standard output. The component handler reads the package name out of
 * package-info.java in the working directory by parsing it with the system Java compiler. It then
 * fills a bundled text template with that package and the given component name and writes the
 * result as a new source file in the same directory. The help and unknown-subcommand handlers only
 * print guidance.
 */
package net.garbenia.cli;

import com.sun.source.util.JavacTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.jspecify.annotations.Nullable;

/**
 * This is the {@link #main(String[])} entry point for CLI operations.
 *
 */
public final class Main {

  /**
   * Fire up the CLI. The first item in {@code args} is the desired subcommand, and subsequent items are arguments for
   * that subcommand.
   *
   * @param args the command-line arguments; at least the first is non-{@code null}
   *
   * @throws IOException if anything blows up
   */
  public static void main(final String args[])
      throws IOException {

    // A shorthand; stdout is a bit wordy (yay brevity!)...
    final var stream = System.out;

    // Everything happens in the present working directory.
    final var pwd = Path.of(".");

    // An empty args array fails here with ArrayIndexOutOfBoundsException; with only a subcommand
    // given, subargs is an empty array rather than null.
    final var subcommand = args[0];
    final var subargs = Arrays.copyOfRange(args, 1, args.length);

    switch (subcommand) {

    case "component":
      handleComponentCommand(stream, pwd, subargs);
      break;

    case "help":
      handleHelpCommand(stream);
      break;

    default:
      handleUnknownCommand(stream, subcommand);
      break;
    }

  }

  private static void handleComponentCommand(final PrintStream stream, final Path pwd, final String[] subargs)
      throws IOException {

    // The package is resolved before the name argument is checked, so outside a package the
    // missing package-info.java is reported even when no name was given.
    final var packageName = getPackageName(stream, pwd);
    if (packageName == null) {
      return;
    }

    if (subargs.length == 0) {
      stream.println("Incomplete command.");
      stream.println("Specify the name of the component in the command arguments.");
      stream.println("For example: 'jade component TodoListItem'");
      return;
    }

    final var componentName = subargs[0];

    // The template is loaded from the classpath, so it must be packaged alongside this class.
    final InputStream templateStream = Main.class.getResourceAsStream("/net/garbenia/cli/Component.txt");

    if (templateStream == null) {
      throw new IllegalStateException();
    }

    final String template;
    try (templateStream) {
      template = new String(templateStream.readAllBytes(), StandardCharsets.UTF_8);
    }

    // replaceAll reads both arguments as regex syntax: the %-delimited markers match literally,
    // while a '$' or '\' in a substituted value is read as a group reference or escape.
    final var expanded =
        template
            .replaceAll("%PackageName%", packageName)
            .replaceAll("%ComponentName%", componentName);

    final Path path = pwd.resolve(componentName + "Component.java");

    Files.writeString(path, expanded);
    stream.println();
    stream.println("Created new Jade component '" + componentName + "' (source file '" + path + "').");
    stream.println();
    stream.println("To use it within another...");
    stream.println();
    stream.println("    import static " + packageName + "." + componentName + "Component_ElementFactory." + componentName + ";");
    stream.println();
    stream.println("    " + componentName + "()");
    stream.println();
  }

  private static void handleHelpCommand(final PrintStream stream) {
    stream.println("Available subcommands:");
    stream.println();
    stream.println("    component <Name>    Create a new Jade component in the package of the current directory.");
    stream.println("                        For example: 'jade component TodoListItem'");
    stream.println("    help                List the available subcommands.");
    stream.println();
  }

  private static void handleUnknownCommand(final PrintStream stream, final String subcommand) {
    stream.println("Unknown subcommand '" + subcommand + "'.");
    stream.println("Run 'jade help' for a list of available subcommands.");
  }

  private static @Nullable String getPackageName(final PrintStream stream, final Path pwd)
      throws IOException {

    final var packageInfoFile = pwd.resolve("package-info.java");
    if (!Files.exists(packageInfoFile)) {
      stream.println("This may only be invoked within a Java package.");
      stream.println("No package-info.java in current working directory.");
      return null;
    }

    final var compiler = ToolProvider.getSystemJavaCompiler();
    final var fileManager = compiler.getStandardFileManager(null, null, null);
    final var packageInfoJavaFile = fileManager.getJavaFileObjects(packageInfoFile);
    final var task = (JavacTask) compiler.getTask(null /* Writer */, fileManager, null /* DiagnosticListener */, null /* options */, null /* classes */, packageInfoJavaFile);
    // The file is only parsed, not compiled, and it is the only source handed to the task, so the
    // first compilation unit is the one for package-info.java.
    final var parsed = task.parse().iterator().next();
    return parsed.getPackage().getPackageName().toString();
  }

  /**
   * Throwing in the constructor blocks instantiation, even through reflection.
   */
  private Main() {
    throw new UnsupportedOperationException();
  }

}
