/*
 * Creates count Past nodes and queues tasks, running them in order on the caller's thread when run
 * is called; schedule ignores node and the constructor ignores dynamic.
 */
package lip6.util.pastry;

import java.util.ArrayList;
import java.util.List;

import rice.p2p.past.Past;

public class PastryNetwork {
  private final Past[] nodes;
  private final List<Runnable> tasks = new ArrayList<>();

  public PastryNetwork(int count, boolean dynamic) {
    nodes = new Past[count];
    for (int i = 0; i < count; i++) {
      nodes[i] = new Past();
    }
  }

  public Past getPastNode(int i) {
    return nodes[i];
  }

  public void schedule(Runnable task, int node) {
    tasks.add(task);
  }

  public void run() {
    for (Runnable task : tasks) {
      task.run();
    }
  }
}
