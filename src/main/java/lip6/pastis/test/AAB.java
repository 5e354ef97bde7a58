/*
 * Runs an Andrew-style benchmark over a local source tree, either into a temporary directory or
 * into a Pastis file system on Past nodes. main copies the parsed configuration into static
 * fields. Without Pastis mode it runs one instance directly. Otherwise it builds a Pastry network,
 * notifies an optional remote controller, can wait for other processes through marker files, and
 * schedules one Entry per listed client node. Entry walks the tree and runs five phases, each
 * timed by Chrono, and accumulates its counters on its owning AAB instance.
 */
package lip6.pastis.test;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import lip6.bamboo.Controller;
import lip6.pastis.PastisImpl;
import lip6.pastis.misc.PastisConfiguration;
import lip6.pastis.misc.Trace;
import lip6.pastis.past.PastBlockStore;
import lip6.pastis.sec.Authinfo;
import lip6.pastis.sec.SecurityController;
import lip6.util.pastry.LocalNode;
import lip6.util.pastry.PastryConfiguration;
import lip6.util.pastry.PastryNetwork;

import rice.p2p.commonapi.Id;
import rice.p2p.past.Past;

public final class AAB implements Runnable {

  //constants default values
  private static final int BUFSIZE = 4096;
  /**
   * Passed as the trace identifier for every message logged through i().
   */
  private static final int UNSPECIFIED = -1;
  private static final boolean DYNAMIC = false;

  //configuration and input parameters
  private static File rootfile;
  /**
   * Set once in main from the configuration; being static, every node's Entry reads the same root
   * tree and mode.
   */
  private static boolean pastismode;
  private static int[] clientsList;
  private static int completedCount;
  private static PastryNetwork pastNetwork;
  private static String controllerURL = null; 		/* URL of the remote controller, if any */
  private static Controller controller;
  private static AABConfiguration aabConfiguration 	= AABConfiguration.getInstance();
  private static PastisConfiguration pastisConfiguration 	= PastisConfiguration.getInstance();
  private static PastryConfiguration pastryConfiguration 	= PastryConfiguration.getInstance();

  //local variables
  private Id lid;
  private Past lnode;
  private Authinfo luser;
  private PastisImpl fs;
  private PastBlockStore bstore;
  /**
   * Accumulated by Entry; they are per instance, so each node reports its own totals.
   */
  private int totaldirs, sourcefiles, sourcebytes, writtenfiles, writtenbytes;
  private Chrono chrono;
  private String createTime, copyTime, sizeTime, readTime, makeTime;

  //constructor for the non-Pastis run
  public AAB() {
    // The clock starts here, so the first lap (create time) also counts the time between
    // construction and the end of the directory walk.
    chrono = new Chrono();
    luser = new Authinfo();
  }

  //constructor for one instance per Past node
  public AAB(final Past lnode) {

    this.lnode   = lnode;
    this.luser   = new Authinfo();
    this.lid     = lnode.getLocalNodeHandle().getId();

    // one security controller is shared by the block store and the file system
    try {
      SecurityController security = new SecurityController();
      bstore = new PastBlockStore(lnode, security);
      fs = new PastisImpl(bstore, bstore, security);
    } catch(Exception e) {
      i(e.toString());
      System.exit(-1);
    }
    chrono = new Chrono();
  }

  /**
   * Runs all phases synchronously on the calling thread.
   */
  public void run() {
    Entry a = new Entry(this);
    a.receiveResult(null);
  }

  private void analyzePast() {
    LocalNode.out.println("Past analyzer is disabled");
  }

  private static void i(String s) {
    Trace.i(UNSPECIFIED, s);
  }

  private static void p(String s) {
    Trace.p("aab: " + s);
  }

  /**
   * Matches any name in the working directory containing ".aabready"; each started process leaves
   * one such marker.
   */
  private static File[] getReadyFiles() {
    return new File(".").listFiles(new FilenameFilter() {
      public boolean accept(File d, String name) {
        return (name.indexOf(".aabready") != -1);
      }
    });
  }

  /**
   * File-based start barrier. The marker tag is six bytes starting at offset 3 of the first node's
   * id string, so that string needs at least nine bytes. The process with no bootstrap host first
   * removes stale markers.
   */
  private static void synchro_start() {
    File handles[];
    File current;
    Id id = pastNetwork.getPastNode(0).getLocalNodeHandle().getId();
    String tag = new String(id.toString().getBytes(), 3, 6);

    current = new File("."+tag+".aabready");

    if (pastryConfiguration.bootstrapHost == null) {
      handles = getReadyFiles();
      for (int i = 0; i < handles.length; i++) {
        i("synchro: deleting file " + handles[i]);
        handles[i].delete();
      }
    }

    try {
      i("synchro: creating file " + current);
      current.createNewFile();
    } catch (IOException e) {
      i(e.toString());
      System.exit(-1);
    }
    i("synchro: waiting for other clientsCount to start");
    // Polls every 100 ms with no timeout; with synchronizedStarts = 3 it waits until three marker
    // files exist.
    while (getReadyFiles().length < aabConfiguration.synchronizedStarts) {
      try {
        Thread.sleep(100);
      } catch (Exception e) {
      }
    }
    i("synchro: all clientsCount ready; waiting 5 seconds for DummyNet configuration");
    try {
      Thread.sleep(5000);
    } catch (Exception e) {
    }
  }

  /**
   * Derives the same tag as synchro_start, so it removes exactly this process's marker.
   */
  private static void synchro_end() {
    Id id = pastNetwork.getPastNode(0).getLocalNodeHandle().getId();
    String tag = new String(id.toString().getBytes(), 3, 6);

    File current = new File("."+tag+".aabready");

    i("synchro: deleting file " + current);
    current.delete();
  }

  //main
  public static void main(final String[] args){
    try {
    	aabConfiguration = AABConfiguration.getInstance();
    	aabConfiguration.parseArgs(args);
    	rootfile = aabConfiguration.rootfile;
    	pastismode = aabConfiguration.pastismode;
    	clientsList = aabConfiguration.clientsList;
    	controllerURL = aabConfiguration.controllerURL;

      System.err.println("Asynchronous Andrew Benchmark");

      // Without Pastis mode, AAB() leaves fs null, so Entry works in a temporary directory.
      if (!pastismode) {
        p(aabConfiguration.getStatus());
        new AAB().run();
        return;
      }
      
      if (controllerURL != null) {
    	  try {
    		  controller = (Controller) Naming.lookup(controllerURL);
    	  } catch (Exception e) {
    		  p("Error binding controller reference: " + e);
    		  System.exit(1);
    	  }
      }

      pastNetwork = new PastryNetwork(1, DYNAMIC);

      // The controller is told only after the network exists and before the start barrier.
      if (controller != null) {
        controller.aabReady();
      }

      p(aabConfiguration.getStatus());

      if (aabConfiguration.synchronizedStarts > 0) {
        synchro_start();
      }

      // Each client index both selects the Past node and tells the network which node runs the
      // task; node is final so the anonymous task can capture it.
      for (int i: clientsList) {
        final Past node = pastNetwork.getPastNode(i);
        Runnable task = new Runnable() {
          public void run() {
            Entry a = new Entry(new AAB(node));
            a.receiveResult(null);
            p("Node "+node.getLocalNodeHandle()+" completed");
          }
        };
        pastNetwork.schedule(task, i);
      }

      pastNetwork.run();
      // The marker is removed only after pastNetwork.run() returns, so slower processes still
      // count this one as ready.
      if (aabConfiguration.synchronizedStarts > 0) {
        synchro_end();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    finally {
      System.out.flush();
      System.err.flush();
    }
  }

  // the phases of one AAB, in fs or else in a temporary directory
  static final class Entry {
    private final AAB a;
    private final List<String> files = new ArrayList<>();
    private File tmp;

    Entry(AAB a) {
      this.a = a;
    }

    /**
     * The argument is ignored. The phases run in order: mirror directories, copy sources, read
     * back and sum sizes, read again, then write each file's contents to a ".o" copy. Because both
     * copy and make write, 10 source files give writtenfiles = 20.
     */
    void receiveResult(Object result) {
      try {
        if (a.fs == null) {
          tmp = Files.createTempDirectory("aab").toFile();
        }
        create(rootfile, "");
        a.createTime = a.chrono.lap();
        for (String f : files) {
          write(f, Files.readAllBytes(new File(rootfile, f).toPath()));
        }
        a.copyTime = a.chrono.lap();
        // An int sum, so read-back totals above Integer.MAX_VALUE wrap.
        int size = 0;
        for (String f : files) {
          size += read(f).length;
        }
        a.sizeTime = a.chrono.lap();
        for (String f : files) {
          read(f);
        }
        a.readTime = a.chrono.lap();
        for (String f : files) {
          write(f + ".o", read(f));
        }
        a.makeTime = a.chrono.lap();
        p(a.totaldirs + " dirs, " + a.sourcefiles + " files, " + a.sourcebytes + " bytes (" + size
            + " read back); wrote " + a.writtenfiles + " files, " + a.writtenbytes + " bytes; times "
            + a.createTime + " " + a.copyTime + " " + a.sizeTime + " " + a.readTime + " " + a.makeTime);
      } catch (IOException e) {
        // Only IOException is caught here; later phases and the summary are skipped after one.
        i(e.toString());
      }
    }

    /**
     * Paths start with "/": a root holding src/a.c yields "/src" and then "/src/a.c", which new
     * File(tmp, ...) resolves under tmp. Each directory is created before recursing, so parents
     * exist before the copy phase. If listFiles returns null, the loop throws
     * NullPointerException.
     */
    private void create(File dir, String path) {
      for (File f : dir.listFiles()) {
        String name = path + "/" + f.getName();
        if (!f.isDirectory()) {
          files.add(name);
          a.sourcefiles++;
          // The compound assignment narrows the long length into the int counter.
          a.sourcebytes += f.length();
          continue;
        }
        a.totaldirs++;
        if (a.fs == null) {
          new File(tmp, name).mkdir();
        } else {
          a.fs.mkdir(a.luser, name);
        }
        create(f, name);
      }
    }

    private void write(String path, byte[] data) throws IOException {
      // Counters are bumped before the write, so a failed write is still counted.
      a.writtenfiles++;
      a.writtenbytes += data.length;
      if (a.fs == null) {
        Files.write(new File(tmp, path).toPath(), data);
      } else {
        a.fs.write(a.luser, path, data);
      }
    }

    private byte[] read(String path) throws IOException {
      return a.fs == null ? Files.readAllBytes(new File(tmp, path).toPath()) : a.fs.read(a.luser, path);
    }
  }

  /**
   * lap returns the milliseconds since the previous lap or construction, then restarts; start 1000
   * and now 1250 gives "250 ms" with start becoming 1250.
   */
  static final class Chrono {
    private long start = System.currentTimeMillis();

    String lap() {
      long now = System.currentTimeMillis();
      String s = (now - start) + " ms";
      start = now;
      return s;
    }
  }
}
