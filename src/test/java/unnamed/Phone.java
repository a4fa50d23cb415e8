package unnamed;

import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import org.junit.Assert;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator, in-process, and drives the real GameCore with key codes.
 */
public class Phone
{
  public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
  public static GameCore core;

  // Starts the MIDlet and waits for the cover.
  public static GameCore start() throws Exception
  {
    // a phone starts each MIDlet in a fresh VM, with MenuScreen's statics at their first values
    MenuScreen.splashTimer = 81;
    MenuScreen.state = -2;
    Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "176", "208", "unnamed.GameMidlet" });
    waitFor("the cover", () -> MenuScreen.splashTimer == 25);
    core = (GameCore)Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    return core;
  }

  // Starts the MIDlet and passes the splash to the main menu.
  public static GameCore toMenu() throws Exception
  {
    start();
    press(FIRE);
    waitFor("the main menu", () -> MenuScreen.state == 0);
    return core;
  }

  // Starts the MIDlet and a new game from the main menu.
  public static GameCore play() throws Exception
  {
    toMenu();
    press(FIRE);
    waitFor("the board", () -> !MenuScreen.visible);
    return core;
  }

  public static void press(int... keyCodes)
  {
    for (int keyCode : keyCodes)
    {
      core.keyPressed(keyCode);
      frames(1);
    }
  }

  public static void frames(int count)
  {
    try
    {
      Thread.sleep(count * 100L);
    }
    catch (InterruptedException exception)
    {
      throw new RuntimeException(exception);
    }
  }

  public static void waitFor(String what, BooleanSupplier condition)
  {
    for (int i = 0; (i < 300) && !condition.getAsBoolean(); i++)
      frames(1);
    Assert.assertTrue("waiting for " + what, condition.getAsBoolean());
  }
}
