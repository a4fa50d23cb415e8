/*
 * Builds the level's grids in Assets from a text resource, then puts the respawn point, camera and
 * player on the start cell. readRows splits the UTF-8 text into trimmed, non-empty rows. reset
 * sizes six fresh grids from those rows, and readCell sets the grids for each character. itemsLeft
 * counts the cells that still hold a value.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

/**
 * The level's map, read from a text resource with one line a map row and one character a cell:
 * '.' ground, ',' grass, '#' wall, 'T' pillar (raised), '$' coin (10 points), '*' gem (50 points,
 * floating), '^' trap, '@' the start cell.
 */
public class Level
{
  public String path = "/res/level.txt";
  public int startCell;

  public void reset()
  {
    Vector rows = readRows();
    Assets.mapRows = rows.size();
    // The width comes from the first row, so every row must be at least that long; any extra
    // characters are ignored.
    Assets.mapCols = ((String)rows.elementAt(0)).length();
    // New arrays start at zero, so '.' and unknown characters give plain ground (type 0) with no
    // block, object or item.
    Assets.tileTypes = new byte[Assets.mapRows][Assets.mapCols];
    Assets.blockMap = new byte[Assets.mapRows][Assets.mapCols];
    Assets.layerMap = new byte[Assets.mapRows][Assets.mapCols];
    Assets.heightMap = new byte[Assets.mapRows][Assets.mapCols];
    Assets.metaMap = new byte[Assets.mapRows][Assets.mapCols];
    Assets.flagMap = new boolean[Assets.mapRows][Assets.mapCols];
    for (int row = 0; row < Assets.mapRows; row++)
      for (int col = 0; col < Assets.mapCols; col++)
        readCell(((String)rows.elementAt(row)).charAt(col), row, col);
    Assets.points = 0;
    // Set before camera.restore and player.restoreState, since both read respawnLocation.
    Assets.respawnLocation = this.startCell;
    GameCore.camera.restore();
    GameCore.player.restoreState();
  }

  public int itemsLeft()
  {
    // Coins and gems are the only characters that set metaMap, so this is the number of items not
    // yet taken.
    int count = 0;
    for (int row = 0; row < Assets.mapRows; row++)
      for (int col = 0; col < Assets.mapCols; col++)
        if (Assets.metaMap[row][col] != 0)
          count++;
    return count;
  }

  private void readCell(char cell, int row, int col)
  {
    switch (cell)
    {
    case ',':
      Assets.tileTypes[row][col] = 1;
      break;
    case '#':
      Assets.blockMap[row][col] = 1;
      Assets.layerMap[row][col] = 1;
      break;
    case 'T':
      Assets.blockMap[row][col] = 1;
      Assets.layerMap[row][col] = 2;
      Assets.heightMap[row][col] = 8;
      break;
    case '$':
      Assets.layerMap[row][col] = 3;
      Assets.metaMap[row][col] = 10;
      break;
    case '*':
      Assets.layerMap[row][col] = 4;
      Assets.metaMap[row][col] = 50;
      Assets.heightMap[row][col] = 6;
      break;
    case '^':
      Assets.flagMap[row][col] = true;
      break;
    case '@':
      // Cell number row * mapCols + col. For example, row 2, col 3 on a 20-column map gives 43.
      // Without an '@', the previous startCell (0 at first) stays.
      this.startCell = row * Assets.mapCols + col;
      break;
    }
  }

  private Vector readRows()
  {
    Vector rows = new Vector();
    try
    {
      InputStream in = getClass().getResourceAsStream(this.path);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      for (int b = in.read(); b != -1; b = in.read())
        bytes.write(b);
      in.close();
      String text = new String(bytes.toByteArray(), "UTF-8");
      int start = 0;
      while (start < text.length())
      {
        // Lines split at '\n'. trim drops a trailing '\r' but also leading spaces, which would
        // shift a row's cells left.
        int end = text.indexOf('\n', start);
        if (end == -1)
          end = text.length();
        String row = text.substring(start, end).trim();
        if (row.length() > 0)
          rows.addElement(row);
        start = end + 1;
      }
    }
    catch (Exception exception)
    {
      // Rows added before the failure are still returned.
      exception.printStackTrace();
    }
    return rows;
  }
}
