/*
 * Runs the command-line Main in a child JVM that uses the test's own classpath and a temporary
 * directory as its working directory, then checks what it prints. One test creates a component in
 * a directory holding a package-info.java. It then compiles the generated source together with a
 * class built from the import and call lines that Main printed. The other test checks the error
 * messages and the help text, and that these runs left no new files.
 */
package net.garbenia.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

  @TempDir
  Path dir;

  /**
   * Returns stdout and stderr merged and decoded as UTF-8; the exit status is not checked.
   */
  private String jade(final String... args)
      throws IOException, InterruptedException {
    final List<String> command = new ArrayList<>(List.of(
        Path.of(System.getProperty("java.home"), "bin", "java").toString(),
        "-cp", System.getProperty("java.class.path"), Main.class.getName()));
    command.addAll(List.of(args));
    final var process = new ProcessBuilder(command).directory(this.dir.toFile()).redirectErrorStream(true).start();
    // The output is read to the end before waitFor, so the child cannot block on a full pipe.
    final var output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    process.waitFor();
    return output;
  }

  @Test
  void componentWritesASourceThatCompilesAndIsUsedAsPrinted()
      throws IOException, InterruptedException {
    // With this file present, the directory counts as a Java package, and its package name appears
    // in the printed import line.
    Files.writeString(this.dir.resolve("package-info.java"), "package com.example.todo;\n");

    final var lines = jade("component", "TodoListItem").lines().toList();

    assertEquals("Created new Jade component 'TodoListItem' (source file './TodoListItemComponent.java').", lines.get(1));
    // The indices 1, 5 and 7 fix the layout of Main's message, so moving those lines breaks this
    // test.
    final var importLine = lines.get(5).strip();
    final var callLine = lines.get(7).strip();
    assertEquals("import static com.example.todo.TodoListItemComponent_ElementFactory.TodoListItem;", importLine);
    assertEquals("TodoListItem()", callLine);

    final var user = this.dir.resolve("User.java");
    Files.writeString(user, "package com.example.todo;\n" + importLine + "\nclass User {\n  net.garbenia.jade.JadeElement e() {\n    return " + callLine + ";\n  }\n}\n");
    final var compiler = ToolProvider.getSystemJavaCompiler();
    // The test classpath supplies the library type that both sources use; run returns 0 only if
    // both files compile.
    final var result = compiler.run(null, null, null, "-d", this.dir.resolve("out").toString(),
        "-cp", System.getProperty("java.class.path"),
        this.dir.resolve("TodoListItemComponent.java").toString(), user.toString());
    assertEquals(0, result);
  }

  @Test
  void errorPathsAndHelp()
      throws IOException, InterruptedException {
    final var noPackage = "This may only be invoked within a Java package.";
    // Without package-info.java, the package check comes first, so even the call with no name
    // gives this message.
    assertTrue(jade("component", "Foo").startsWith(noPackage));
    assertTrue(jade("component").startsWith(noPackage));

    Files.writeString(this.dir.resolve("package-info.java"), "package com.example;\n");
    // Once a package is present, a missing name is reported as an incomplete command.
    assertTrue(jade("component").startsWith("Incomplete command."));
    assertEquals(List.of("Unknown subcommand 'frobnicate'.", "Run 'jade help' for a list of available subcommands."), jade("frobnicate").lines().toList());
    assertTrue(jade("help").contains("component <Name>"));
    // None of the failing commands or help wrote a file, so package-info.java is still the only
    // entry.
    assertTrue(Files.list(this.dir).allMatch(p -> p.endsWith("package-info.java")));
  }
}
