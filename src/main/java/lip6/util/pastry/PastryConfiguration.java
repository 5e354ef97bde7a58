/*
 * Shares one instance whose bootstrapHost AABConfiguration.parseArgs sets or clears.
 */
package lip6.util.pastry;

public class PastryConfiguration {
  private static final PastryConfiguration instance = new PastryConfiguration();
  public String bootstrapHost;

  public static PastryConfiguration getInstance() {
    return instance;
  }
}
