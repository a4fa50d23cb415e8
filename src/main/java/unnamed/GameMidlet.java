package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: creates the game's canvas, shows it and starts its loop.
 */
public class GameMidlet extends MIDlet
{
  private GameCore core;

  protected void startApp()
  {
    if (this.core == null)
    {
      this.core = new GameCore(this);
      Display.getDisplay(this).setCurrent(this.core);
      new Thread(this.core).start();
    }
  }

  protected void pauseApp()
  {
  }

  protected void destroyApp(boolean unconditional)
  {
    this.core.running = false;
  }
}
