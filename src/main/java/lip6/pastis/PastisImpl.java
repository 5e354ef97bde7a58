package lip6.pastis;

import lip6.pastis.past.PastBlockStore;
import lip6.pastis.sec.Authinfo;
import lip6.pastis.sec.SecurityController;
import rice.p2p.commonapi.Id;

// an inode, keyed by the hash of user and path, is empty for a directory, a content key for a file
public class PastisImpl {
  private final PastBlockStore contents, inodes;
  private final SecurityController security;

  public PastisImpl(PastBlockStore contents, PastBlockStore inodes, SecurityController security) {
    this.contents = contents;
    this.inodes = inodes;
    this.security = security;
  }

  private Id inode(Authinfo user, String path) {
    return security.hash((user.name + ":" + path).getBytes());
  }

  public void mkdir(Authinfo user, String path) {
    inodes.put(inode(user, path), new byte[0]);
  }

  public void write(Authinfo user, String path, byte[] data) {
    inodes.put(inode(user, path), contents.put(data).toByteArray());
  }

  public byte[] read(Authinfo user, String path) {
    return contents.get(new Id(inodes.get(inode(user, path))));
  }
}
