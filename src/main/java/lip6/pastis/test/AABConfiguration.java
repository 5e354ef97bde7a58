/*
 * Parses command-line options into one shared configuration: -pastis sets pastismode, -sync,
 * -controller and -bootstrap take the next argument, and the last argument must name an existing
 * directory.
 */
package lip6.pastis.test;

import java.io.File;

import lip6.util.pastry.PastryConfiguration;

public final class AABConfiguration {
  private static final AABConfiguration instance = new AABConfiguration();
  public File rootfile;
  public boolean pastismode;
  public int[] clientsList;
  public String controllerURL;
  public int synchronizedStarts;

  public static AABConfiguration getInstance() {
    return instance;
  }

  public void parseArgs(String[] args) {
    PastryConfiguration pastry = PastryConfiguration.getInstance();
    pastismode = false;
    synchronizedStarts = 0;
    controllerURL = pastry.bootstrapHost = null;
    clientsList = new int[] {0};
    // The loop stops before the last argument, kept as the root; e.g. {"-sync","2","dir"} reads
    // i=0, parses "2" at i=1, then ends at i=2.
    for (int i = 0; i < args.length - 1; i++) {
      if (args[i].equals("-pastis")) {
        pastismode = true;
      } else if (args[i].equals("-sync")) {
        synchronizedStarts = Integer.parseInt(args[++i]);
      } else if (args[i].equals("-controller")) {
        controllerURL = args[++i];
      } else if (args[i].equals("-bootstrap")) {
        pastry.bootstrapHost = args[++i];
      }
    }
    // With no arguments the root is the empty path, which is not a directory, so the check below
    // throws.
    rootfile = new File(args.length > 0 ? args[args.length - 1] : "");
    if (!rootfile.isDirectory()) {
      throw new IllegalArgumentException("not a source directory: '" + rootfile + "'");
    }
  }

  public String getStatus() {
    return (pastismode ? "Pastis" : "local") + " run on " + rootfile;
  }
}
