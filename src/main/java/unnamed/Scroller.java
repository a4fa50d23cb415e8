package unnamed;

/**
 * Knows the map's size, so that moves off the map are refused, and eases the board's offset back
 * to rest after a shiftView.
 */
public class Scroller
{
  // where BoardRenderer.reset puts the offset
  public static final int REST_X = -6;
  public static final int REST_Y = 0;
  private int rows;
  private int cols;

  public void setMapSize(int rows, int cols)
  {
    this.rows = rows;
    this.cols = cols;
  }

  public boolean canMove(int row, int col)
  {
    return (row >= 0) && (col >= 0) && (row < this.rows) && (col < this.cols);
  }

  // A one-tile shift (16, 8) comes to rest in two frames.
  public void ease(BoardRenderer board)
  {
    board.moveOffset(step(REST_X - board.offsetX, 8), step(REST_Y - board.offsetY, 4));
  }

  private static int step(int distance, int most)
  {
    return Math.max(-most, Math.min(most, distance));
  }
}
