/*
 * Turns data into Ids holding its 20-byte SHA-1 digest; digest resets the shared MessageDigest
 * after each call.
 */
package lip6.pastis.sec;

import java.security.MessageDigest;

import rice.p2p.commonapi.Id;

public class SecurityController {
  private final MessageDigest sha1;

  public SecurityController() throws Exception {
    sha1 = MessageDigest.getInstance("SHA-1");
  }

  public Id hash(byte[] data) {
    return new Id(sha1.digest(data));
  }
}
