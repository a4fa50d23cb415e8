package unnamed;

/**
 * The rule of the uploaded score: points * multiplier / 20 * 10.
 */
public class ScoreRules
{
  public static int multiplier = 3;
}
