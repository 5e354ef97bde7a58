// Stand-in for the FreePastry library's Past: one store shared in the process, synchronous calls.
package rice.p2p.past;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import rice.p2p.commonapi.Id;
import rice.p2p.commonapi.NodeHandle;

public class Past {
  private static final Map<String, byte[]> store = new HashMap<>();
  private final NodeHandle handle;

  public Past() {
    byte[] id = new byte[20];
    new Random().nextBytes(id);
    handle = new NodeHandle(new Id(id));
  }

  public NodeHandle getLocalNodeHandle() {
    return handle;
  }

  public void insert(Id id, byte[] data) {
    store.put(id.toString(), data);
  }

  public byte[] lookup(Id id) {
    return store.get(id.toString());
  }
}
