package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Lays a notice out in lines and paints it; also paints a short message over the screen for a
 * number of frames.
 */
public class Notifier
{
  private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  private Vector lines = new Vector();
  public String message;
  public int messageTicks;
  private int messageY;

  // Breaks at a line feed, at the last space that fits, or at the last character that fits.
  public void show(String text, int width, int maxLines)
  {
    this.lines.removeAllElements();
    int start = 0;
    while ((start < text.length()) && (this.lines.size() < maxLines))
    {
      int end = start;
      int space = -1;
      while ((end < text.length()) && (text.charAt(end) != '\n') && (this.font.substringWidth(text, start, end + 1 - start) <= width))
      {
        if (text.charAt(end) == ' ')
          space = end;
        end++;
      }
      if ((end < text.length()) && (text.charAt(end) != '\n') && (space > start))
        end = space;
      this.lines.addElement(text.substring(start, end));
      start = ((end < text.length()) && ((text.charAt(end) == '\n') || (text.charAt(end) == ' '))) ? end + 1 : end;
    }
  }

  public void paint(Graphics graphics, int x, int y)
  {
    graphics.setFont(this.font);
    graphics.setColor(86, 80, 58);
    for (int i = 0; i < this.lines.size(); i++)
      graphics.drawString((String)this.lines.elementAt(i), x, y + i * this.font.getHeight(), Graphics.TOP | Graphics.LEFT);
  }

  public void close()
  {
    this.lines.removeAllElements();
  }

  public void showMessage(int ticks, int y, String text)
  {
    this.messageTicks = ticks;
    this.messageY = y;
    this.message = text;
  }

  // Paints the message while it lasts; true on the frame it ends, so the screen under it is redrawn.
  public boolean paintMessage(Graphics graphics)
  {
    if (this.messageTicks <= 0)
      return false;
    graphics.setFont(this.font);
    graphics.setColor(255, 255, 0);
    graphics.drawString(this.message, Assets.screenWidth / 2, this.messageY, Graphics.TOP | Graphics.HCENTER);
    this.messageTicks--;
    return this.messageTicks == 0;
  }
}
