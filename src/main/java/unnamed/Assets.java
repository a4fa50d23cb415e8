package unnamed;

import java.io.IOException;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Shared game state: screen size, flags, the loaded map and the view's focus, and the image cache.
 */
public class Assets
{
  public static int screenWidth = 176;
  public static int screenHeight = 208;
  public static boolean gameStarted = false;
  public static boolean soundOn = true;
  public static int points = 0;
  public static int respawnLocation = 0;
  public static int respawnMode = 0;
  public static boolean refreshNeeded = false;
  public static int mapRows = 0;
  public static int mapCols = 0;
  public static byte[][] tileTypes;
  public static byte[][] blockMap;
  public static byte[][] layerMap;
  public static byte[][] heightMap;
  public static byte[][] metaMap;
  public static boolean[][] flagMap;
  public static int focusRow = 0;
  public static int focusCol = 0;
  // With these two the focus cell lands on line 10, step 3: the middle of the board.
  public static int viewShift = 3;
  public static int viewSpan = 10;
  private static Hashtable images = new Hashtable();

  public static Image loadImage(String path)
  {
    Image image = (Image)images.get(path);
    if (image == null)
    {
      try
      {
        image = Image.createImage(path);
        images.put(path, image);
      }
      catch (IOException exception)
      {
        exception.printStackTrace();
      }
    }
    return image;
  }

  public static void releaseImages()
  {
    images.clear();
  }
}
