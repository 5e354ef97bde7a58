// Stand-in for the experiment controller: "controller" in an RMI registry on PORT.
package lip6.bamboo;

import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

public class StandInController extends UnicastRemoteObject implements Controller {
  private static StandInController controller;

  private StandInController() throws RemoteException {
  }

  public void aabReady() {
    System.out.println("controller: aab ready");
  }

  public static void main(String[] args) throws Exception {
    controller = new StandInController();
    LocateRegistry.createRegistry(Integer.parseInt(args[0])).rebind("controller", controller);
  }
}
