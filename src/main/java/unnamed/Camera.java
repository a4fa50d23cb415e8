package unnamed;

/**
 * Puts the view's focus on a cell; the board is built around the focus.
 */
public class Camera
{
  public void restore()
  {
    Assets.focusRow = Assets.respawnLocation / Assets.mapCols;
    Assets.focusCol = Assets.respawnLocation % Assets.mapCols;
  }
}
