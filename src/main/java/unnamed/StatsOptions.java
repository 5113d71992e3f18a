/*
 * Holds the choice made on the welcome dialog's statistics page; reporting starts enabled.
 */
package unnamed;

public class StatsOptions
{
  /**
   * Package-private so WelcomeDialog's checkbox listener can write it directly.
   */
  boolean statsEnabled;

  public boolean getStatsEnabled()
  {
    return statsEnabled;
  }

  public StatsOptions()
  {
    statsEnabled = true;
  }
}
