/*
 * Names the user from the user.name system property, read per instance.
 */
package lip6.pastis.sec;

public class Authinfo {
  public final String name = System.getProperty("user.name");
}
