/*
 * Prints messages: i to standard error, ignoring node; p to standard output.
 */
package lip6.pastis.misc;

public class Trace {
  public static void i(int node, String s) {
    System.err.println(s);
  }

  public static void p(String s) {
    System.out.println(s);
  }
}
