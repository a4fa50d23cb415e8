/*
 * Drives the title screens and the main menu of one running MIDlet in order. The first test starts
 * it, and each later test begins in the menu state the previous one left, which is why the methods
 * run in name order.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
  @Test
  public void test1SplashRunsToTheMainMenu() throws Exception
  {
    start();
    frames(5);
    // The cover holds its timer at 25 until fire is pressed.
    assertEquals("the cover waits for fire", 25, MenuScreen.splashTimer);
    assertNotNull(core.background);
    press(FIRE);
    waitFor("the main menu", () -> MenuScreen.state == 0);
    assertNull("the logos are dropped", core.menu.operatorLogo);
    assertNotNull(core.deathEffect);
    assertNotNull(core.trapImage);
    assertNotNull(core.playerImage);
    assertNotNull(core.menuBackdrop);
    assertTrue(MenuScreen.visible);
    assertEquals(0, GameCore.GAME_LANGUAGE);
  }

  @Test
  public void test2MainMenuWraps()
  {
    // The main menu has five items; DOWN from the last wraps to 0, and UP from 0 wraps to 4.
    press(DOWN, DOWN, DOWN, DOWN);
    assertEquals(4, MenuScreen.selection);
    press(DOWN);
    assertEquals(0, MenuScreen.selection);
    press(UP);
    assertEquals(4, MenuScreen.selection);
    // Leaves the selection at 0 for the next test.
    press(DOWN);
  }

  @Test
  public void test3AboutOpensAndCloses()
  {
    // The third item opens the About dialog.
    press(DOWN, DOWN, FIRE);
    assertTrue(core.menu.dialog.isOpen());
    press(DOWN);
    assertTrue("only fire or a soft key closes it", core.menu.dialog.isOpen());
    press(FIRE);
    assertFalse(core.menu.dialog.isOpen());
    assertEquals(0, MenuScreen.state);
  }

  @Test
  public void test4SoundOffStopsTheMusic()
  {
    assertTrue(GameCore.music.on);
    // The second item opens the sound settings (state 9); the next DOWN, FIRE turns sound off.
    press(DOWN, FIRE);
    assertEquals(9, MenuScreen.state);
    press(DOWN, FIRE);
    assertFalse(Assets.soundOn);
    // Music.update runs on the next tick and closes the player.
    assertFalse(GameCore.music.on);
    assertNull(GameCore.music.player);
    press(DOWN, DOWN, DOWN, FIRE, FIRE);
    assertTrue(Assets.soundOn);
    assertTrue(GameCore.music.on);
  }

  @Test
  public void test5ExitEndsTheMidlet()
  {
    // UP from the first item wraps to the last item, Exit, which stops the loop and destroys the
    // MIDlet.
    press(UP, FIRE);
    assertFalse(core.running);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
  }
}
