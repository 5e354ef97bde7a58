/*
 * Holds a replaceable shared output stream, initially standard output.
 */
package lip6.util.pastry;

import java.io.PrintStream;

public class LocalNode {
  public static PrintStream out = System.out;
}
