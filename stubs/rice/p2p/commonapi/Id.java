// Stand-in for the FreePastry library's Id, which no registry here serves.
package rice.p2p.commonapi;

public class Id {
  private final byte[] key;

  public Id(byte[] key) {
    this.key = key;
  }

  public byte[] toByteArray() {
    return key;
  }

  public String toString() {
    return "<0x" + java.util.HexFormat.of().formatHex(key) + ">";
  }
}
