/*
 * Stores byte blocks in a Past node by Id; one-argument put keys data by its hash and returns that
 * key, so equal data share one key.
 */
package lip6.pastis.past;

import lip6.pastis.sec.SecurityController;
import rice.p2p.commonapi.Id;
import rice.p2p.past.Past;

public class PastBlockStore {
  private final Past past;
  private final SecurityController security;

  public PastBlockStore(Past past, SecurityController security) {
    this.past = past;
    this.security = security;
  }

  public Id put(byte[] data) {
    Id key = security.hash(data);
    put(key, data);
    return key;
  }

  public void put(Id key, byte[] data) {
    past.insert(key, data);
  }

  public byte[] get(Id key) {
    return past.lookup(key);
  }
}
