/*
 * Runs the game on one canvas. A thread loops on tick, repaint and an 80 ms sleep until running is
 * false. tick and keyPressed are synchronized on the canvas, so a key is never handled halfway
 * through a tick. While MenuScreen.visible is set, the menu is painted and takes the keys.
 * Otherwise the board, traps, player and HUD are painted, and the number keys and arrows walk the
 * player. Level, Camera, Player, Hud and Music sit in static fields that the other classes reach
 * through GameCore.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The game's canvas. Its loop ticks and repaints about 12 times a second: while the menu is visible
 * the menu is painted and gets the keys, otherwise the board, the traps, the player and the HUD.
 */
public class GameCore extends Canvas implements Runnable
{
  // 0 for Chinese, 1 for English
  public static int GAME_LANGUAGE = 0;
  /**
   * Static, so Level.reset can reach GameCore.camera and GameCore.player.
   */
  public static Level level;
  public static Camera camera;
  public static Player player;
  public static Hud hud;
  public static Music music;
  // frames of the death effect before the death screen shows
  public static final int DEATH_FRAMES = 12;
  public MIDlet midlet;
  public Assets assets;
  public Notifier notifier;
  public MenuScreen menu;
  public BoardRenderer board;
  public boolean running = true;
  Image background;
  Image frame;
  Image menuBackdrop;
  Image deathEffect;
  Image trapImage;
  Image playerImage;

  public GameCore(MIDlet midlet)
  {
    this.midlet = midlet;
    setFullScreenMode(true);
    String locale = System.getProperty("microedition.locale");
    // A missing locale, or any locale not starting with "en", gives Chinese (0).
    GAME_LANGUAGE = ((locale != null) && locale.startsWith("en")) ? 1 : 0;
    level = new Level();
    camera = new Camera();
    player = new Player();
    hud = new Hud();
    music = new Music();
    this.assets = new Assets();
    this.notifier = new Notifier();
    this.menu = new MenuScreen(this.notifier, this);
    this.board = new BoardRenderer(this.assets, this);
  }

  public void run()
  {
    while (this.running)
    {
      tick();
      repaint();
      serviceRepaints();
      try
      {
        // 80 ms plus the work of a frame gives at most about 12 frames a second.
        Thread.sleep(80);
      }
      catch (InterruptedException exception)
      {
      }
    }
  }

  private synchronized void tick()
  {
    music.update();
    // While a menu is up, only the music is updated; the board, easing and death count stay
    // frozen.
    if (MenuScreen.visible)
      return;
    // Player.move sets this after taking an item, so the board and the HUD are rebuilt without the
    // item.
    if (Assets.refreshNeeded)
    {
      Assets.refreshNeeded = false;
      startLevel();
    }
    this.board.scroller.ease(this.board);
    // deathTicks counts only while dead. On the 12th tick the death screen (state 8) replaces the
    // board.
    if (player.dead && (++player.deathTicks == DEATH_FRAMES))
    {
      this.menu.setState(8);
      MenuScreen.visible = true;
    }
  }

  public void paint(Graphics graphics)
  {
    if (MenuScreen.visible)
      this.menu.paint(graphics);
    else
    {
      this.board.paint(graphics);
      paintSprites(graphics);
      hud.paint(graphics);
    }
    // The message is painted over the menu or the board; on the frame it ends, the menu is marked
    // for a repaint.
    if (this.notifier.paintMessage(graphics))
      this.menu.dirty = true;
  }

  // The traps on the board, then the player, or his death effect while he dies.
  private void paintSprites(Graphics graphics)
  {
    // Stays -1 when the player's cell is not among the board's cells, and then no player is drawn.
    int playerLine = -1;
    int playerStep = 0;
    for (int line = 0; line < BoardRenderer.columnCount; line++)
      for (int step = 0; step < BoardRenderer.rowCount; step++)
      {
        int id = BoardRenderer.cellIds[line][step];
        if (BoardRenderer.isFlagAt(id))
          paintOnCell(graphics, this.trapImage, line, step, Graphics.VCENTER | Graphics.HCENTER);
        // The player is only noted here and drawn after the loop, so he is painted over every
        // trap.
        if (id == player.location)
        {
          playerLine = line;
          playerStep = step;
        }
      }
    if (playerLine >= 0)
      paintOnCell(graphics, player.dead ? this.deathEffect : this.playerImage, playerLine, playerStep, Graphics.BOTTOM | Graphics.HCENTER);
  }

  // getCellX/getCellY give the top left of a 10 pixel sprite half a tile right of the cell's centre.
  private void paintOnCell(Graphics graphics, Image image, int line, int step, int anchor)
  {
    if (image != null)
      graphics.drawImage(image, this.board.getCellX(line, step) - this.board.tileMap.tileWidth / 2 + 5, this.board.getCellY(line, step) + 5, anchor);
  }

  protected synchronized void keyPressed(int keyCode)
  {
    // Soft keys become 8192 or 16384 and the other keys become game action bits, the form both the
    // menu and play expect.
    int action = toAction(keyCode);
    if (MenuScreen.visible)
      this.menu.handleKey(keyCode, action);
    else
      play(action);
  }

  // 1 << game action; the soft keys give 8192 and 16384, and 2, 4, 6, 8, 5 the arrows and fire.
  private int toAction(int keyCode)
  {
    switch (keyCode)
    {
    case -6:
      return 8192;
    case -7:
      return 16384;
    case KEY_NUM2:
      return 1 << UP;
    case KEY_NUM4:
      return 1 << LEFT;
    case KEY_NUM6:
      return 1 << RIGHT;
    case KEY_NUM8:
      return 1 << DOWN;
    case KEY_NUM5:
      return 1 << FIRE;
    }
    return 1 << getGameAction(keyCode);
  }

  // On the isometric board up walks up-right, right down-right, down down-left, left up-left.
  private void play(int action)
  {
    switch (action)
    {
    case GameCanvas.UP_PRESSED:
      // step takes (dRow, dCol). Up gives dCol -1, so the location drops by 1; right gives dRow
      // +1, so it rises by mapCols.
      step(0, -1);
      break;
    case GameCanvas.RIGHT_PRESSED:
      step(1, 0);
      break;
    case GameCanvas.DOWN_PRESSED:
      step(0, 1);
      break;
    case GameCanvas.LEFT_PRESSED:
      step(-1, 0);
      break;
    case 8192:
      // The left soft key opens the main menu (state 0) over the game.
      this.menu.setState(0);
      MenuScreen.visible = true;
      break;
    case 16384:
      // The right soft key asks whether to quit; the tests see state 11 after it.
      this.menu.showNotice((GAME_LANGUAGE == 0) ? "要退出游戏吗？" : "Quit the game?", 2);
      break;
    }
  }

  private void step(int dRow, int dCol)
  {
    // The points before the move; a change shows this step picked up an item.
    int points = Assets.points;
    // A dead player, or a refused move, leaves the focus and the board as they are.
    if (player.dead || !player.move(dRow, dCol, this.board.scroller))
      return;
    // The order matters: focus first, then cellIds rebuilt around it, then shiftView offsets the
    // board by one tile, which tick's ease then brings back to rest.
    Assets.focusRow += dRow;
    Assets.focusCol += dCol;
    this.board.updateCells();
    this.board.shiftView(dRow, dCol);
    // The notice shows only on the step that took the last item, not when a map starts empty.
    if ((Assets.points != points) && (level.itemsLeft() == 0))
      this.menu.showNotice((GAME_LANGUAGE == 0) ? "宝物全部找到了！" : "All the treasure is found!", 1);
  }

  protected void hideNotify()
  {
    // Pauses (state 6) when another screen covers the canvas during a game, unless a menu is
    // already up.
    if (!MenuScreen.visible && Assets.gameStarted)
    {
      this.menu.setState(6);
      MenuScreen.visible = true;
    }
  }

  public void startLevel()
  {
    // Redraws the board and resets its offset, then copies the points into the HUD.
    this.board.redraw();
    this.board.reset();
    hud.refresh();
  }

  public void exit()
  {
    // Ends the loop after its current pass, then closes the music before the MIDlet is destroyed.
    this.running = false;
    music.stop();
    this.midlet.notifyDestroyed();
  }

  public void paintBackground(Graphics graphics)
  {
    if (this.background != null)
      graphics.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
  }

  public void paintFrame(Graphics graphics)
  {
    if (this.frame != null)
      graphics.drawImage(this.frame, 0, Assets.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
  }

  public void paintMenuBackdrop(Graphics graphics)
  {
    if (this.menuBackdrop != null)
      graphics.drawImage(this.menuBackdrop, Assets.screenWidth / 2, 16, Graphics.TOP | Graphics.HCENTER);
  }

  public void loadTitle()
  {
    this.background = Assets.loadImage("/res/title/background.png");
    this.frame = Assets.loadImage("/res/title/frame.png");
  }

  public void loadEffects()
  {
    this.deathEffect = Assets.loadImage("/res/effect/death.png");
  }

  public void loadEnemies()
  {
    this.trapImage = Assets.loadImage("/res/enemy/trap.png");
  }

  public void loadCharacters()
  {
    this.playerImage = Assets.loadImage("/res/char/player.png");
  }

  public void loadMenu()
  {
    this.menuBackdrop = Assets.loadImage("/res/title/menu.png");
  }
}
