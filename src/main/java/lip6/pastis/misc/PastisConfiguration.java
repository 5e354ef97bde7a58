/*
 * Eagerly creates one shared instance that getInstance returns; it holds no settings.
 */
package lip6.pastis.misc;

public class PastisConfiguration {
  private static final PastisConfiguration instance = new PastisConfiguration();

  public static PastisConfiguration getInstance() {
    return instance;
  }
}
