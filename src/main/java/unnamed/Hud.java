/*
 * Draws the points in a dark strip from BoardRenderer.bufferHeight down to the screen's bottom.
 * refresh copies Assets.points, so the shown value changes only when refresh runs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The points, shown below the board.
 */
public class Hud
{
  public int points;

  public void refresh()
  {
    this.points = Assets.points;
  }

  public void paint(Graphics graphics)
  {
    // Resets the clip to the whole screen so the strip is drawn whatever clip earlier painting
    // left.
    graphics.setClip(0, 0, Assets.screenWidth, Assets.screenHeight);
    graphics.setColor(48, 0, 0);
    graphics.fillRect(0, BoardRenderer.bufferHeight, Assets.screenWidth, Assets.screenHeight - BoardRenderer.bufferHeight);
    graphics.setColor(255, 255, 255);
    graphics.drawString(((GameCore.GAME_LANGUAGE == 0) ? "积分 " : "Points ") + this.points, 6, BoardRenderer.bufferHeight + 8, 20);
  }
}
