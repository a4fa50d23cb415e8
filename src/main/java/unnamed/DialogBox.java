/*
 * Shows the About text in a framed panel and closes it on fire or a soft key. open lays out the
 * text for the current language through the shared Notifier and marks the box open. paint draws
 * the panel, the notifier's lines, and the OK label with the arrow beside it. handleKey returns
 * false for any other key, so the caller can tell the key was not taken.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The About dialog, laid out by the notifier, with the arrow at OK. Fire or a soft key closes it.
 */
public class DialogBox
{
  /**
   * Indexed by GameCore.GAME_LANGUAGE: 0 picks the Chinese text, 1 the English.
   */
  private static final String[] ABOUT = { "关于\n方向键或2、4、6、8键走动，拾取宝物得分，小心陷阱。左软键打开菜单。", "About\nWalk with the arrows or 2, 4, 6, 8; pick up the treasure for points and beware of the traps. The left soft key opens the menu." };
  private Notifier notifier;
  private GameCore core;
  private Image arrow;
  private boolean open = false;

  public DialogBox(Notifier notifier, GameCore core, Image arrow)
  {
    this.notifier = notifier;
    this.core = core;
    this.arrow = arrow;
  }

  public void open()
  {
    this.open = true;
    // Lines break at 150 pixels, and at most 9 lines are kept, so longer text is cut off.
    this.notifier.show(ABOUT[GameCore.GAME_LANGUAGE], 150, 9);
  }

  public boolean isOpen()
  {
    return this.open;
  }

  public void paint(Graphics graphics)
  {
    graphics.setColor(230, 220, 190);
    graphics.fillRect(8, 16, 160, 176);
    graphics.setColor(116, 6, 6);
    graphics.drawRect(8, 16, 159, 175);
    this.notifier.paint(graphics, 13, 22);
    graphics.drawString((GameCore.GAME_LANGUAGE == 0) ? "确定" : "OK", 88, 168, Graphics.TOP | Graphics.HCENTER);
    graphics.drawImage(this.arrow, 60, 168, Graphics.TOP | Graphics.LEFT);
  }

  public boolean handleKey(int keyCode, int action)
  {
    // 8192 and 16384 are the left and right soft keys as GameCore.toAction maps them.
    if ((action != GameCanvas.FIRE_PRESSED) && (action != 8192) && (action != 16384))
      return false;
    this.open = false;
    this.notifier.close();
    // Marks the menu for a full repaint so the panel is painted over.
    this.core.menu.dirty = true;
    return true;
  }
}
