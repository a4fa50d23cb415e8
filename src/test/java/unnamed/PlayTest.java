/*
 * Plays one started game. startGame in the @BeforeClass hook launches the MIDlet once and notes
 * the start cell. Before each test, newGame restarts the level through the menu while holding the
 * canvas's lock, then waits three frames. The tests walk, die, quit, pause and query the map
 * lookups against the level resource.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayTest
{
  private static int start;

  @BeforeClass
  public static void startGame() throws Exception
  {
    play();
    start = GameCore.level.startCell;
  }

  @Before
  public void newGame()
  {
    // Same monitor as tick and keyPressed, so the restart never overlaps a game tick.
    synchronized (core)
    {
      core.menu.startGame();
    }
    frames(3);
  }

  @Test
  public void boardShowsAroundThePlayer()
  {
    assertFalse(MenuScreen.visible);
    assertEquals(start, GameCore.player.location);
    assertEquals("the player's cell is the middle of the board", start, BoardRenderer.cellIds[10][3]);
  }

  @Test
  public void walkingScrollsStopsAtWallsAndTakesItems()
  {
    // Held so no tick can ease the offset before it is checked: REST_X + 16 = 10 right after the
    // step.
    synchronized (core)
    {
      core.keyPressed(RIGHT);
      assertEquals("the board moved one tile", Scroller.REST_X + 16, core.board.offsetX);
    }
    // RIGHT is step(1, 0), one row on, so the location rises by mapCols; that cell holds a
    // 10-point coin.
    assertEquals(start + Assets.mapCols, GameCore.player.location);
    assertEquals(10, Assets.points);
    // Easing moves at most 8 pixels a frame, so 16 is back to rest within these frames, and the
    // refresh tick has updated the HUD.
    frames(3);
    assertEquals(Scroller.REST_X, core.board.offsetX);
    assertEquals(Scroller.REST_Y, core.board.offsetY);
    assertEquals(10, GameCore.hud.points);
    // From start + mapCols, the first two LEFTs reach start - mapCols; the third is refused by a
    // wall.
    press(LEFT, LEFT, LEFT);
    assertEquals("the wall stops him", start - Assets.mapCols, GameCore.player.location);
    assertEquals(GameCore.player.location, BoardRenderer.cellIds[10][3]);
  }

  @Test
  public void trapKillsAndLeftSoftKeyRevives()
  {
    // DOWN is step(0, 1), so the player passes start + 1 and start + 2 and dies on the trap at
    // start + 3.
    press(DOWN, DOWN, DOWN);
    assertTrue(GameCore.player.dead);
    waitFor("the death screen", () -> MenuScreen.visible && (MenuScreen.state == 8));
    // Fire does not leave the death screen.
    press(FIRE);
    assertEquals(8, MenuScreen.state);
    press(LEFT_SOFT);
    assertFalse(MenuScreen.visible);
    assertFalse(GameCore.player.dead);
    assertEquals(start + 3, GameCore.player.location);
    // UP is step(0, -1), so he moves back one cell to start + 2.
    press(UP);
    assertEquals(start + 2, GameCore.player.location);
  }

  @Test
  public void quitOrContinueAndLevelClear()
  {
    press(RIGHT_SOFT);
    assertEquals(11, MenuScreen.state);
    // The second choice of the quit notice continues the game.
    press(DOWN, FIRE);
    assertFalse(MenuScreen.visible);
    // An empty map but for one coin on the cell RIGHT reaches, so one step takes the last item.
    Assets.metaMap = new byte[Assets.mapRows][Assets.mapCols];
    Assets.metaMap[3][2] = 10;
    press(RIGHT);
    // State 10 is the notice that all the treasure is found.
    assertEquals(10, MenuScreen.state);
    assertTrue(MenuScreen.visible);
    press(FIRE);
    assertFalse(MenuScreen.visible);
    // Confirming quit returns to the main menu and ends the game.
    press(RIGHT_SOFT, FIRE);
    assertEquals(0, MenuScreen.state);
    assertTrue(MenuScreen.visible);
    assertFalse(Assets.gameStarted);
  }

  @Test
  public void hiddenGamePauses()
  {
    Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    // Covering the canvas makes the phone call hideNotify, which opens the pause screen (state 6).
    display.setCurrent(new Form("call"));
    waitFor("the pause screen", () -> MenuScreen.state == 6);
    display.setCurrent(core);
    frames(2);
    press(FIRE);
    assertFalse(MenuScreen.visible);
  }

  @Test
  public void lookUpsAnswerTheLoadedMap()
  {
    int cols = Assets.mapCols;
    // Cell 0 is a wall ('#'): blocked, with object layer 1.
    assertEquals(1, BoardRenderer.getBlockAt(0));
    assertEquals(1, BoardRenderer.getLayerAt(0));
    assertEquals(1, BoardRenderer.getTypeAt(cols + 5));
    assertEquals(8, BoardRenderer.getHeightAt(2 * cols + 8));
    assertEquals(50, BoardRenderer.getMetaAt(2 * cols + 12));
    assertTrue(BoardRenderer.isFlagAt(start + 3));
    assertFalse(BoardRenderer.isFlagAt(start));
    // Ids off the map read as 0 or false rather than failing.
    assertEquals(0, BoardRenderer.getBlockAt(-1));
    assertEquals(0, BoardRenderer.getTypeAt(Assets.mapRows * cols));
    assertFalse(BoardRenderer.isFlagAt(-1));
  }
}
