// Stand-in for the FreePastry library's NodeHandle.
package rice.p2p.commonapi;

public class NodeHandle {
  private final Id id;

  public NodeHandle(Id id) {
    this.id = id;
  }

  public Id getId() {
    return id;
  }

  public String toString() {
    return "[node " + id + "]";
  }
}
