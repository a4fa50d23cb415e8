package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Paints the cells that BoardRenderer.cellIds names: line L, step s sits at x = offsetX + s *
 * tileWidth (half a tile more on odd lines), y = offsetY + L * tileHeight / 2. The ground frame is
 * the cell's type; an object is the frame of its layer value (1 and up), lifted by its height.
 */
public class TileMap
{
  public static final int OBJECT_HEIGHT = 32;
  public int tileWidth;
  public int tileHeight;
  private int[][] cellIds;
  private GameCore core;
  private int offsetX;
  private int offsetY;
  private Image tiles;
  private Image objects;

  public TileMap(int tileWidth, int tileHeight, int[][] cellIds, GameCore core)
  {
    this.tileWidth = tileWidth;
    this.tileHeight = tileHeight;
    this.cellIds = cellIds;
    this.core = core;
  }

  public void init()
  {
    this.tiles = Assets.loadImage("/res/map/tiles.png");
    this.objects = Assets.loadImage("/res/map/objects.png");
  }

  public void setOffset(int x, int y)
  {
    this.offsetX = x;
    this.offsetY = y;
  }

  public void paintGround(Graphics graphics)
  {
    for (int line = 0; line < this.cellIds.length; line++)
      paintCells(graphics, line, 0, this.cellIds[line].length - 1, true);
  }

  public void paintObjects(Graphics graphics)
  {
    paintOverlay(graphics, this.cellIds.length);
  }

  public void paintColumn(Graphics graphics, int line, int fromStep, int toStep)
  {
    paintCells(graphics, line, fromStep, toStep, true);
    paintCells(graphics, line, fromStep, toStep, false);
  }

  // The objects of the first lines.
  public void paintOverlay(Graphics graphics, int lines)
  {
    for (int line = 0; line < lines; line++)
      paintCells(graphics, line, 0, this.cellIds[line].length - 1, false);
  }

  private void paintCells(Graphics graphics, int line, int fromStep, int toStep, boolean ground)
  {
    for (int step = fromStep; step <= toStep; step++)
    {
      int id = this.cellIds[line][step];
      if (id < 0)
        continue;
      int x = this.offsetX + step * this.tileWidth + ((line % 2 != 0) ? this.tileWidth / 2 : 0);
      int y = this.offsetY + line * this.tileHeight / 2;
      if (ground)
        graphics.drawRegion(this.tiles, BoardRenderer.getTypeAt(id) * this.tileWidth, 0, this.tileWidth, this.tileHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
      else if (BoardRenderer.getLayerAt(id) != 0)
        graphics.drawRegion(this.objects, (BoardRenderer.getLayerAt(id) - 1) * this.tileWidth, 0, this.tileWidth, OBJECT_HEIGHT, 0, x, y + this.tileHeight - BoardRenderer.getHeightAt(id), Graphics.BOTTOM | Graphics.LEFT);
    }
  }
}
