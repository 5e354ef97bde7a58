/*
 * Runs AAB.main with standard output captured, checking its summary line, controller readiness
 * message, leftover marker files and an invalid source.
 */
package lip6.pastis.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;

import lip6.bamboo.StandInController;
import org.junit.Test;

public class AABTest {
  /**
   * The backreference \1 requires equal byte counts, e.g. "120 bytes (120 read back)".
   */
  private static final String LINE =
      "(?s).*aab: 3 dirs, 3 files, (\\d+) bytes \\(\\1 read back\\); wrote 6 files, \\d+ bytes.*";

  private static String run(String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try {
      AAB.main(args);
    } finally {
      System.setOut(out);
    }
    return bytes.toString();
  }

  @Test
  public void localRun() {
    assertTrue(run("stubs/rice").matches(LINE));
  }

  @Test
  public void pastisRunReportsAndSynchronizes() throws Exception {
    // Port 0 lets the system pick a free port, closed so the RMI registry can take it.
    ServerSocket socket = new ServerSocket(0);
    String port = "" + socket.getLocalPort();
    socket.close();
    StandInController.main(new String[] {port});
    String out = run("-pastis", "-sync", "1", "-controller", "rmi://localhost:" + port + "/controller", "stubs/rice");
    assertTrue(out.matches(LINE) && out.contains("controller: aab ready"));
    // No file whose name contains .aabready may remain in the working directory.
    assertEquals(0, new File(".").list((dir, name) -> name.contains(".aabready")).length);
  }

  @Test
  public void missingSourceCopiesNothing() {
    assertEquals("", run("no/such/dir"));
  }
}
