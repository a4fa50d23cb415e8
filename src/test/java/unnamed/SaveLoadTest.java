/*
 * Drives the game through its menus with Phone's simulated key presses and checks saving, loading
 * and restarting against shared static game state. The tests build on each other: the first
 * reaches the board with no save, the second saves, walks and loads, the third reloads that save
 * from the main menu, and the fourth restarts the level.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order is needed because each test starts from the menu and board the previous test left
 * behind.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveLoadTest
{
  @Test
  public void test1LoadWithNoSaveStaysInTheLoadScreen() throws Exception
  {
    toMenu();
    press(DOWN, FIRE);
    assertEquals(3, MenuScreen.state);
    press(FIRE);
    assertEquals("无存档", core.notifier.message);
    assertTrue(core.notifier.messageTicks > 0);
    assertEquals(3, MenuScreen.state);
    // Loading with no save shows a notice and leaves the game unstarted.
    assertFalse(Assets.gameStarted);
    press(DOWN, FIRE, FIRE);
    waitFor("the board", () -> !MenuScreen.visible);
  }

  @Test
  public void test2SaveWalkOnAndLoad()
  {
    press(RIGHT, LEFT_SOFT, DOWN, DOWN, FIRE);
    assertEquals(2, MenuScreen.state);
    press(FIRE);
    assertEquals(0, MenuScreen.state);
    press(FIRE);
    assertFalse("continue goes back to play", MenuScreen.visible);
    int saved = GameCore.player.location;
    press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
    // Six DOWN presses move six cells and raise points to 20; the load below must restore both.
    assertEquals(saved + 6, GameCore.player.location);
    assertEquals(20, Assets.points);
    press(LEFT_SOFT, DOWN, DOWN, DOWN, FIRE, FIRE);
    assertFalse(MenuScreen.visible);
    assertEquals(saved, GameCore.player.location);
    assertEquals(10, Assets.points);
    assertEquals(saved, BoardRenderer.cellIds[10][3]);
  }

  @Test
  public void test3LoadFromTheMainMenu()
  {
    int saved = GameCore.player.location;
    press(DOWN, RIGHT_SOFT, FIRE);
    assertFalse(Assets.gameStarted);
    press(DOWN, FIRE, FIRE);
    assertTrue(Assets.gameStarted);
    assertFalse(MenuScreen.visible);
    assertEquals(saved, GameCore.player.location);
    assertEquals(10, Assets.points);
  }

  @Test
  public void test4RestartAsksFirst()
  {
    press(LEFT_SOFT, DOWN, FIRE);
    assertEquals(4, MenuScreen.state);
    press(DOWN, FIRE);
    assertEquals(0, MenuScreen.state);
    press(DOWN, FIRE, FIRE);
    assertFalse(MenuScreen.visible);
    // A confirmed restart puts the player back on the level's start cell with zero points.
    assertEquals(GameCore.level.startCell, GameCore.player.location);
    assertEquals(0, Assets.points);
  }
}
