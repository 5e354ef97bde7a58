// Stand-in for the experiment controller's remote interface.
package lip6.bamboo;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Controller extends Remote {
  void aabReady() throws RemoteException;
}
