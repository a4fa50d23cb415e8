/*
 * Keeps a double-buffered off-screen image of a staggered tile view, along with a table of map
 * cell indices that TileMap draws from. redraw fills cellIds from the focus position held in
 * Assets. reset paints a full view into bufferA. Each shiftView call then scrolls by one tile: it
 * copies the shown buffer, offset, into the hidden one, paints only the newly exposed strips and
 * flips activeBuffer. paint draws the shown buffer at offsetX/offsetY, and getCellX/getCellY map
 * grid positions to screen pixels using those same offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardRenderer
{
  private Image bufferA;
  private Image bufferB;
  private Graphics graphicsA;
  private Graphics graphicsB;
  // 0: bufferA is shown, 1: bufferB is shown
  private int activeBuffer;
  /**
   * Indexed [line][step]; each entry is a flat map index (row * mapCols + col) or -1. The
   * constructor hands this same static array to TileMap, so rewriting it changes what TileMap
   * paints.
   */
  public static int[][] cellIds;
  public static int columnCount = 22;
  public static int rowCount = 7;
  public Scroller scroller;
  public TileMap tileMap;
  public static int bufferWidth = 188;
  public static int bufferHeight = 165;
  public int offsetX = -6;
  public int offsetY = 0;
  public GameCore core;

  public BoardRenderer(Assets assets, GameCore core)
  {
    this.core = core; 
    // Shape is 22 lines by 7 steps, which matches the loop bounds in updateCells and setCellIds.
    cellIds = new int[columnCount][rowCount];
    this.tileMap = new TileMap(32, 16, cellIds, core);
    this.tileMap.init();
    this.scroller = new Scroller();
    // In a new instance both fields are still null here, so both images are always created.
    if (this.bufferA == null)
      this.bufferA = Image.createImage(bufferWidth, bufferHeight);
    if (this.bufferB == null)
      this.bufferB = Image.createImage(bufferWidth, bufferHeight);
    this.graphicsA = this.bufferA.getGraphics();
    this.graphicsB = this.bufferB.getGraphics();
    this.tileMap.setOffset(-16, -8);
  }

  public void redraw() {
    this.scroller.setMapSize(Assets.mapRows, Assets.mapCols);
    updateCells();
  }

  public void reset()
  {
    this.offsetX = -6;
    this.offsetY = 0;
    // The clips are widened first so the black fills cover the whole image, whatever clip earlier
    // painting left behind.
    this.graphicsA.setClip(0, 0, this.bufferA.getWidth(), this.bufferA.getHeight());
    this.graphicsB.setClip(0, 0, this.bufferB.getWidth(), this.bufferB.getHeight());
    this.graphicsA.setColor(0, 0, 0);
    this.graphicsA.fillRect(0, 0, this.bufferA.getWidth(), this.bufferA.getHeight());
    this.graphicsB.fillRect(0, 0, this.bufferB.getWidth(), this.bufferB.getHeight());
    // Only bufferA gets the full ground and object paint, and activeBuffer 0 below makes it the
    // one that is shown.
    this.tileMap.paintGround(this.graphicsA);
    this.tileMap.paintObjects(this.graphicsA);
    this.activeBuffer = 0;
  }

  public void updateCells()
  {
    int firstRow = startRow();
    int firstCol = startCol();
    for (int i = 0; i < columnCount / 2; i++)
    {
      setCellIds(firstRow + i, firstCol + i, i * 2, cellIds);
      setCellIds(1 + (firstRow + i), firstCol + i, 2 * i + 1, cellIds);
    }
  }

  public int startRow()
  {
    // With focusRow 10, viewShift 2 and viewSpan 7 this gives 10-2-3 = 5. With viewShift 3 (odd)
    // the half span rounds up: 10-3-4 = 3.
    if (Assets.viewShift % 2 == 0)
      return Assets.focusRow - Assets.viewShift - Assets.viewSpan / 2;
    return Assets.focusRow - Assets.viewShift - (1 + Assets.viewSpan) / 2;
  }

  public int startCol()
  {
    // The column start moves with viewShift in the opposite direction to the row start in
    // startRow.
    return Assets.focusCol + Assets.viewShift - Assets.viewSpan / 2;
  }

  public void shiftView(int dx, int dy)
  {
    // Builds the hidden buffer from the shown one, then the flip below makes the new buffer the
    // one drawn by the next paint.
    if (this.activeBuffer == 0)
    {
      scrollBuffer(this.graphicsB, this.bufferA, dx, dy);
    }
    else if (this.activeBuffer == 1)
      scrollBuffer(this.graphicsA, this.bufferB, dx, dy);

    this.activeBuffer = (1 - this.activeBuffer);
  }

  public void clearGraphics(Graphics graphics)
  {
    graphics.setColor(0, 0, 0);
    graphics.setClip(0, 0, bufferWidth, bufferHeight);
    graphics.fillRect(0, 0, bufferWidth, bufferHeight);
  }

  // Copies the shown buffer shifted by one tile into the other one and paints the uncovered edge.
  public void scrollBuffer(Graphics graphics, Image source, int dx, int dy) {
    clearGraphics(graphics);
    // The old image is copied 16 right and 8 down, so the first three columns and the top two rows
    // of the rest are repainted. The offset then moves back by the same amount, so the copied
    // tiles land on the same screen pixels as before.
    if ((dx == -1) && (dy == 0)) {
      this.tileMap.paintColumn(graphics, 0, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, 1, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, 2, 0, rowCount - 1);
      this.tileMap.paintOverlay(graphics, 3);
      for (int column = 3; column < columnCount; column++)
        this.tileMap.paintColumn(graphics, column, 0, 1);
      // The clip is reset to the whole buffer before the copy so the copied image is not cut to
      // the area the edge painting used.
      graphics.setClip(0, 0, bufferWidth, bufferHeight);
      graphics.drawImage(source, 16, 8, 0);
      this.offsetX -= 16;
      this.offsetY -= 8;
    } else if ((dx == 1) && (dy == 0)) {
      // The bottom two rows are painted before the copy. The last three columns are painted after
      // it, so they cover the edge of the shifted image.
      for (int column = 0; column < columnCount - 2; column++)
        this.tileMap.paintColumn(graphics, column, rowCount - 2, rowCount - 1);
      graphics.setClip(0, 0, bufferWidth, bufferHeight);
      graphics.drawImage(source, -16, -8, 0);
      this.tileMap.paintColumn(graphics, columnCount - 3, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, columnCount - 2, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, columnCount - 1, 0, rowCount - 1);
      this.offsetX += 16;
      this.offsetY += 8;
    } else if ((dy == -1) && (dx == 0)) {
      // Same left-edge and overlay painting as the dx -1 case, but here the bottom two rows are
      // filled and the copy moves 16 left and 8 down.
      this.tileMap.paintColumn(graphics, 0, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, 1, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, 2, 0, rowCount - 1);
      this.tileMap.paintOverlay(graphics, 3);
      for (int column = 3; column < columnCount; column++) {
        this.tileMap.paintColumn(graphics, column, rowCount - 2, rowCount - 1);
      }
      graphics.setClip(0, 0, bufferWidth, bufferHeight);
      graphics.drawImage(source, -16, 8, 0);
      this.offsetX += 16;
      this.offsetY -= 8;
    } else if ((dy == 1) && (dx == 0)) {
      // Mirror of the dx 1 case: the top two rows go first and the last three columns go over the
      // copy, which moves 16 right and 8 up.
      for (int column = 0; column < columnCount - 2; column++)
        this.tileMap.paintColumn(graphics, column, 0, 1);
      graphics.setClip(0, 0, bufferWidth, bufferHeight);
      graphics.drawImage(source, 16, -8, 0);
      this.tileMap.paintColumn(graphics, columnCount - 3, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, columnCount - 2, 0, rowCount - 1);
      this.tileMap.paintColumn(graphics, columnCount - 1, 0, rowCount - 1);
      this.offsetX -= 16;
      this.offsetY += 8;
    }
  }

  // Fills one line of cell indices along a diagonal of the map; cells outside the map get -1.
  private void setCellIds(int startRow, int startCol, int line, int[][] ids)
  {
    // Each step walks one row down and one column left. For example, startRow 4 and startCol 1
    // give step 0 = (4,1) and step 1 = (5,0), and step 2 onward gets -1 because the column goes
    // negative.
    for (int step = 0; step < rowCount; step++)
      if ((startRow + step < 0) || (startCol - step < 0) || (startRow + step >= Assets.mapRows) || (startCol - step >= Assets.mapCols)) {
        ids[line][step] = -1;
      } else {
        int cellRow = startRow + step;
        int cellCol = startCol - step;
        ids[line][step] = cellRow * Assets.mapCols + cellCol;
      }
  }

  public void moveOffset(int dx, int dy)
  {
    this.offsetX += dx;
    this.offsetY += dy;
  }

  public static byte getTypeAt(int index)
  {
    // An index of -1 from cellIds, or any index past the map, reads as 0. Otherwise index 23 with
    // mapCols 10 reads row 2, column 3.
    if (!isValidIndex(index))
      return 0;
    return Assets.tileTypes[(index / Assets.mapCols)][(index % Assets.mapCols)];
  }

  public static byte getBlockAt(int index)
  {
    if (!isValidIndex(index))
      return 0;
    return Assets.blockMap[(index / Assets.mapCols)][(index % Assets.mapCols)];
  }

  public static byte getLayerAt(int index)
  {
    if (!isValidIndex(index))
      return 0;
    return Assets.layerMap[(index / Assets.mapCols)][(index % Assets.mapCols)];
  }

  public static byte getHeightAt(int index)
  {
    if (!isValidIndex(index))
      return 0;
    return Assets.heightMap[(index / Assets.mapCols)][(index % Assets.mapCols)];
  }

  public static boolean isFlagAt(int index)
  {
    if (!isValidIndex(index))
      return false;
    return Assets.flagMap[(index / Assets.mapCols)][(index % Assets.mapCols)];
  }

  public static byte getMetaAt(int index)
  {
    if (!isValidIndex(index))
      return 0;
    return Assets.metaMap[(index / Assets.mapCols)][(index % Assets.mapCols)];
  }

  /**
   * Valid indices run from 0 to mapRows * mapCols - 1, the same flat layout setCellIds writes.
   */
  public static boolean isValidIndex(int index) {
    if ((index < 0) || (index >= Assets.mapRows * Assets.mapCols))
      return false;
    return true;
  }

  public void paint(Graphics graphics)
  {
    // The clip and fill sizes are fixed numbers and are not derived from the screen height.
    graphics.setClip(0, 0, 200, 300);
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 0, Assets.screenWidth, 200);
    if (this.activeBuffer == 0)
      graphics.drawImage(this.bufferA, this.offsetX, this.offsetY, 0);
    else
      graphics.drawImage(this.bufferB, this.offsetX, this.offsetY, 0);
  }

  public int getCellX(int row, int col) {
    int rowShift;
    // Odd rows are shifted half a tile right to stagger them. For example, with tileWidth 32, row
    // 1, col 2 and offsetX -6: -6+64+16+16-5 = 85.
    if (row % 2 != 0)
      rowShift = this.tileMap.tileWidth / 2;
    else
      rowShift = 0;
    return this.offsetX + col * this.tileMap.tileWidth + rowShift + this.tileMap.tileWidth / 2 - 5;
  }

  public int getCellY(int row, int col) {
    // Each row down moves half a tile height. For example, with tileHeight 16, row 3 and offsetY
    // 0: 0+24-5 = 19.
    return this.offsetY + row * (this.tileMap.tileHeight / 2) - 5;
  }
}
