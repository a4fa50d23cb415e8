package unnamed;

/**
 * The player: his cell (row * mapCols + col), and his death.
 */
public class Player
{
  public int location;
  public int deathTicks;
  public boolean dead;

  public void restoreState()
  {
    this.location = Assets.respawnLocation;
    this.dead = false;
    this.deathTicks = 0;
  }

  public void revive()
  {
    this.location = Assets.respawnLocation;
    this.dead = false;
  }

  /**
   * Steps one cell; false when the map's edge or a block stops him. An item's value goes to the
   * points and the item off the map; a trap kills him.
   */
  public boolean move(int dRow, int dCol, Scroller scroller)
  {
    int row = this.location / Assets.mapCols + dRow;
    int col = this.location % Assets.mapCols + dCol;
    if (!scroller.canMove(row, col))
      return false;
    int target = row * Assets.mapCols + col;
    if (BoardRenderer.getBlockAt(target) != 0)
      return false;
    this.location = target;
    if (BoardRenderer.getMetaAt(target) != 0)
    {
      Assets.points += BoardRenderer.getMetaAt(target);
      Assets.metaMap[row][col] = 0;
      Assets.layerMap[row][col] = 0;
      Assets.refreshNeeded = true;
    }
    this.dead = BoardRenderer.isFlagAt(target);
    return true;
  }
}
