/*
 * Drives the splash sequence, the title and in-game menus and the modal prompts. paint draws
 * whatever the static state selects, and handleKey sends up/down keys to moveSelection and the
 * fire/action keys to handleFire. handleFire acts on the current selection and usually moves to
 * another state through setState. In state -2 the countdown advances only inside paint, which also
 * loads game assets at fixed timer values, so loading depends on paint being called every frame.
 * While the about dialog is open it takes over both painting and keys.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Menu state machine. States: -2 splash/loading, -3 loading, 0 menu, 2 save, 3 load, 4
 * restart, 6 paused, 8 died, 9 sound, 10 notice, 11 quit-or-continue, 12 score send. state and
 * selection are static.
 */
public class MenuScreen
{
  public static int selection = 0;
  private Font menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  // splash countdown; the cover screen waits at 25 until fire is pressed
  public static int splashTimer = 81;
  public static int state = -2;
  /**
   * The first index is GameCore.GAME_LANGUAGE (0 picks the Chinese labels, 1 the English ones).
   * Item order must match the selection cases in handleFire and the count of 5 in moveSelection.
   */
  public String[][] mainMenuItems = { {"开始游戏", "载  入", "关  于", "设  置", "退  出" }, {"Start", "Load", "About", "Options", "Exit" } };

  /**
   * Shown once Assets.gameStarted is true. Its seven items match count 7 in moveSelection and
   * selections 0 to 6 in handleFire.
   */
  public String[][] gameMenuItems = { { "返回游戏", "重新开始", "保  存", "载  入", "关  于", "设  置", "退  出" }, { "Continue", "Restart", "Save", "Load", "About", "Options", "Exit" } };

  public static boolean visible = false;
  public boolean dirty = false;
  public Image operatorLogo;
  private Image logoImage;
  private Image titleImage;
  public Image arrowLeft;
  private Image arrowRight;
  private Image coverImage;
  public DialogBox dialog;
  public Notifier notifier;
  public GameCore core;
  public Image publisherLogo;
  public SaveData saveData;
  public int score;
  public final String smsNumber = "5550100";

  /**
   * Put after "F" and before the score in the text built in handleFire.
   */
  public final String gameCode = "12";

  public MenuScreen(Notifier notifier, GameCore core)
  {
    this.core = core;
    this.notifier = notifier;
    visible = true;
    Assets.gameStarted = false;
    this.saveData = new SaveData();

    this.publisherLogo = Assets.loadImage("/res/Noname.png");
    this.logoImage = Assets.loadImage("/res/logoNew.png");
    this.titleImage = Assets.loadImage("/res/title/title.png");
    this.arrowLeft = Assets.loadImage("/res/title/arrow-l.png");
    this.arrowRight = Assets.loadImage("/res/title/arrow-r.png");
    this.operatorLogo = Assets.loadImage("/res/yidong.png");
    this.coverImage = Assets.loadImage("/res/cover.png");

    this.dialog = new DialogBox(notifier, core, this.arrowLeft);
  }

  public void paint(Graphics graphics)
  {
    // An open dialog replaces the whole menu paint for this frame.
    if (this.dialog.isOpen())
    {
      this.dialog.paint(graphics);
      return;
    }
    // The backdrop is repainted only on a frame after a change sets dirty, and never in the death
    // state 8.
    if ((state > -2) && (this.dirty) && (state != 8))
    {
      graphics.setFont(this.menuFont);
      graphics.setColor(48, 0, 0);
      graphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
      this.core.paintBackground(graphics);
      this.core.paintFrame(graphics);
    }

    switch (state)
    {

    case 0:
      this.core.paintMenuBackdrop(graphics);
      graphics.setColor(0, 0, 0);

      if (!Assets.gameStarted) {
        graphics.drawImage(this.titleImage, 88, 30, 17);
        for (int item = 0; item < this.mainMenuItems[GameCore.GAME_LANGUAGE].length; item++)
        {
          if (item == selection)
            graphics.setColor(116, 6, 6);
          else
            graphics.setColor(86, 80, 58);
          // Items are spaced 17 pixels apart from y 50, and the arrows are drawn on both sides of
          // the selected row.
          graphics.drawString(this.mainMenuItems[GameCore.GAME_LANGUAGE][item], 88, 50 + item * 17, 17);
          
          graphics.drawImage(this.arrowLeft, 35, 50 + selection * 17, 20);
          graphics.drawImage(this.arrowRight, 130, 50 + selection * 17, 20);
        }

        } else {
        for (int item = 0; item < this.gameMenuItems[GameCore.GAME_LANGUAGE].length; item++)
        {
          if (item == selection)
            graphics.setColor(116, 6, 6);
          else
            graphics.setColor(86, 80, 58);
          // The longer in-game list starts higher, at y 23, so all seven items fit.
          graphics.drawString(this.gameMenuItems[GameCore.GAME_LANGUAGE][item], 88, 23 + item * 17, 17);

          graphics.drawImage(this.arrowLeft, 35, 23 + selection * 17, 20);
          graphics.drawImage(this.arrowRight, 130, 23 + selection * 17, 20);
        }
      }
      break;
    case 2:
      graphics.setColor(255, 255, 255);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "保    存" : "Save", Assets.screenWidth / 2, 90, 17);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "退    出" : "Cancel", Assets.screenWidth / 2, 120, 17);
      // Two choices 30 pixels apart, so selection 0 or 1 puts the arrow at y 90 or 120.
      graphics.drawImage(this.arrowLeft, 60, 90 + selection * 30, 20);
      break;
    case 3:
      graphics.setColor(255, 255, 255);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "载    入" : "Load", Assets.screenWidth / 2, 90, 17);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "返    回" : "Cancel", Assets.screenWidth / 2, 120, 17);
      graphics.drawImage(this.arrowLeft, 60, 90 + selection * 30, 20);
      break;
    case 4:
      graphics.setColor(255, 255, 255);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "重新开始" : "Restart", Assets.screenWidth / 2, 90, 17);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "返    回" : "Cancel", Assets.screenWidth / 2, 120, 17);
      graphics.drawImage(this.arrowLeft, 60, 90 + selection * 30, 20);
      break;
    case 6:
      graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
      graphics.setColor(255, 255, 255);
      graphics.drawString("游戏暂停", Assets.screenWidth / 2, Assets.screenHeight / 2, 17);
      break;
    case 8:
      if (this.dirty)
      {
        graphics.setColor(255, 255, 255);
        graphics.drawString("你挂了", Assets.screenWidth / 2, Assets.screenHeight / 2, 17);
        graphics.drawString("按左软键复活", Assets.screenWidth / 2, Assets.screenHeight / 2 + 20, 17);
      }
      break;
    case 9:
      graphics.setColor(255, 255, 255);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "声音" : "Sound", Assets.screenWidth / 2, 60, 17);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "开" : "On", Assets.screenWidth / 2, 90, 17);
      graphics.drawString( (GameCore.GAME_LANGUAGE == 0) ? "关" : "Off", Assets.screenWidth / 2, 120, 17);

      graphics.drawImage(this.arrowLeft, 60, 90 + selection * 30, 20);
      break;
    case 11:
      this.core.paintMenuBackdrop(graphics);
      this.notifier.paint(graphics, 5, 20);
      graphics.drawString("退出游戏", Assets.screenWidth / 2, 103, 17);
      graphics.drawString("继续游戏", Assets.screenWidth / 2, 120, 17);
      graphics.drawImage(this.arrowLeft, 50, 103 + selection * 17, 20);
      break;
    case 10:
      this.core.paintMenuBackdrop(graphics);
      this.notifier.paint(graphics, 5, 20);
      graphics.drawString("确认", Assets.screenWidth / 2, 120, 17);
      graphics.drawImage(this.arrowLeft, 60, 120, 20);
      break;
    case -3:
      if (GameCore.GAME_LANGUAGE == 0)
        graphics.drawString("加载中.....", 30, 10, 20);
      else
        graphics.drawString("Loading...", 30, 10, 20);
      break;
    case -2:
            // The splash phases follow the timer: 81 to 66 shows the first logo, 65 to 46 the
            // second, and 45 to 26 the third.
            if (splashTimer > 65)
      {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
        graphics.drawImage(this.operatorLogo, Assets.screenWidth / 2, 50, 17);
      }
      else if (splashTimer > 45)
      {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
        graphics.drawImage(this.publisherLogo, Assets.screenWidth / 2, 50, 17);
      }
      else if (splashTimer > 25)
      {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
        graphics.drawImage(this.logoImage, Assets.screenWidth / 2, Assets.screenHeight / 2 - 26, 17);
      }

            // Reached once, during the second logo phase, because the timer passes 47 only once.
            if (splashTimer == 47)
        this.core.loadTitle();
      // At 25 the cover screen is shown. The decrement below skips 25, so only handleFire moves
      // the timer on to 24.
      if (splashTimer == 25)
      {
        graphics.drawImage(this.coverImage, 0, 0, 0);
        this.core.paintBackground(graphics);
        this.core.paintFrame(graphics);
        graphics.setColor(255, 255, 255);
        if (GameCore.GAME_LANGUAGE == 0)
          graphics.drawString("按5键进入", 88, 15, 17);
        else
          graphics.drawString("Press fire", 88, 15, 17);
      }
      if (splashTimer < 25)
      {
        graphics.setColor(48, 0, 0);
        graphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);

        this.core.paintBackground(graphics);

        this.core.paintFrame(graphics);

        this.core.paintMenuBackdrop(graphics);

        if (splashTimer > 0)
        {
          graphics.drawImage(this.titleImage, 88, 55, 17);
          graphics.setColor(255, 255, 255);
          if (GameCore.GAME_LANGUAGE == 0)
            graphics.drawString("加载中....", Assets.screenWidth / 2, 100, 17);
          else
            graphics.drawString("Loading...", Assets.screenWidth / 2, 100, 17);
          graphics.drawRect(63, 120, 50, 5);
          // loading is spread over several frames of the countdown
          switch (splashTimer) {
          case 24:
            if (this.coverImage != null)
              this.coverImage = null;

            if (this.operatorLogo != null)
              this.operatorLogo = null;

            if (this.logoImage != null)
              this.logoImage = null;

            if (this.publisherLogo != null)
              this.publisherLogo = null;

            Assets.releaseImages();
            break;
          case 20:
            this.core.loadEffects();
            break;
          case 16:
            this.core.loadEnemies();
            break;
          case 12:
            this.core.loadCharacters();
            break;
          case 5:
            this.core.loadMenu();
            break;
          }
          // Progress bar width is 50 - 2 * timer: for example, 10 pixels at timer 20 and 48 at
          // timer 1.
          graphics.fillRect(63, 120, 50 - splashTimer * 2, 5);
        } else if (splashTimer <= 0) {
          // After loading, the title slides up one pixel per frame, from y 55 at timer 0 to y 31
          // at timer -24.
          graphics.drawImage(this.titleImage, 88, 55 + splashTimer, 17);
        }
      }
      // The timer stops at -25, which switches to the main menu in the same frame.
      if ((splashTimer > -25) && (splashTimer != 25))
        splashTimer -= 1;
      if (splashTimer == -25)
        setState(0);

      break;
    case 12:
      graphics.setColor(0, 0, 0);
      graphics.fillRect(0, 0, Assets.screenWidth, Assets.screenHeight);
      graphics.setColor(255, 255, 255);
      graphics.drawString("现在立刻发送积分参加", Assets.screenWidth / 2, 10, 17);
      graphics.drawString("动感地带杯手机游戏大", Assets.screenWidth / 2, 30, 17);
      graphics.drawString("赛，赢取QQ靓车、笔记", Assets.screenWidth / 2, 50, 17);
      graphics.drawString("本电脑、DV、游戏手机", Assets.screenWidth / 2, 70, 17);
      graphics.drawString("港澳7日游！积分查询:", Assets.screenWidth / 2, 90, 17);
      graphics.drawString("//scores.example/2006/", Assets.screenWidth / 2, 110, 17);
      graphics.drawString("上传服务15元/月", Assets.screenWidth / 2, 130, 17);
      graphics.setColor(100, 200, 200);
      graphics.drawString("不发送", 140, 185, 0);
      graphics.drawString("发送", 0, 185, 0);
    }


    this.dirty = false;
  }

  public void showNotice(String text, int kind)
  {
    visible = true;
    // Kind 1 gives the single-confirm notice; any other kind gives the quit-or-continue choice.
    if (kind == 1)
      state = 10;
    else
      state = 11;
    this.notifier.show(text, 155, 7);
  }

  public void moveSelection(int delta)
  {
    // Defaults to 1, so states without a list keep selection at 0.
    int count = 1;
    switch (state)
    {
    case 11:
      count = 2;
      break;
    case 0:
      if (Assets.gameStarted)
        count = 7;
      else
        count = 5;
      break;
    case 2:
    case 3:
    case 4:
      count = 2;
      break;
    case 9:
      count = 2;
      break;
    case 5:
      count = 1;
    case 6:
    case 7:
    case 8:
    case 10:
    }
    // Adding count before the modulo keeps the result non-negative: selection 0, delta -1 and
    // count 5 give 4.
    selection = (selection + delta + count) % count;
    this.dirty = true;
  }

  public void handleFire()
  {
    switch (state)
    {
    case -2:
      // Only the waiting cover frame reacts to fire during the splash.
      if (splashTimer == 25)
        splashTimer -= 1;
      break;
    case 10:
      hideMenu();
      this.notifier.close();
      break;
    case 9:
      switch (selection) {
      case 0:
        Assets.soundOn = true;
        break;
      case 1:
        Assets.soundOn = false;
      }
      setState(0);
      break;
    case 3:
      switch (selection) {
      case 0:
        if (this.saveData.exists())
        {
          // The level is reset before the save is read; the camera and player are restored before
          // startLevel.
          GameCore.level.reset();

          this.saveData.load();
          Assets.gameStarted = true;
          setState(-3);
          GameCore.camera.restore();
          GameCore.player.restoreState();
          this.core.startLevel();
          visible = false;
        }else{
          // Shown when no save exists; the state stays at 3.
          this.notifier.showMessage(100, 5, "无存档");}
        break;
      case 1:
        setState(0);
      }
      break;
    case 4:
      switch (selection) {
      case 0:
        startGame();
        break;
      case 1:
        setState(0);
      }
      break;
    case 11:
      switch (selection) {
      case 0:
        Assets.gameStarted = false;
        setState(0);
        break;
      case 1:
        hideMenu();
      }
      // The notice is closed for either choice.
      this.notifier.close();
      break;
    case 7:
      setState(0);
      break;
    case 6:
      hideMenu();
      break;
    case 2:
      switch (selection) {
      case 0:
        this.saveData.save();
        setState(0);
        break;
      case 1:
        setState(0);
      }
      break;
    case 8:
      // The player revives where they died, with respawnMode 1, and the HUD refresh is forced.
      Assets.respawnLocation = GameCore.player.location;
      Assets.respawnMode = 1;
      GameCore.player.revive();
      GameCore.player.deathTicks = 0;
      Assets.refreshNeeded = true;
      GameCore.hud.refresh();
      hideMenu();
      break;
    case 0:
      if (Assets.gameStarted)
      {
        switch (selection) {
        case 0:
          hideMenu();
          break;
        case 1:
          setState(4);
          break;
        case 2:
          setState(2);
          break;
        case 3:
          setState(3);
          break;                          
        case 4:
          this.dialog.open();
          break;
        case 5:
          setState(9);
          break;
        case 6:
          setState(12);
          break;
        }
      }
      else
        switch (selection) {
        case 0:
          startGame();
          break;
        case 1:
          setState(3);
          break;
        case 2:
          this.dialog.open();
          break;
        case 3:
          setState(9);
          break;
        case 4:
          this.core.exit();
        }
      break;
    case 12:
        // Integer division truncates. For example, points 47 and multiplier 3 give 141 / 20 = 7,
        // then 70, sent as "F" + gameCode + "70" to smsNumber with a +86 prefix.
        this.score = (Assets.points * ScoreRules.multiplier / 20 * 10);
        sendSms(new StringBuffer("F").append(this.gameCode).append(this.score).toString(), new StringBuffer("+86").append(this.smsNumber).toString());
        sendSms(new StringBuffer("F").append(this.gameCode).append(this.score).toString(), new StringBuffer("+86").append(this.smsNumber).toString());
        // After sending, the music stops and the game exits whatever sendSms returned.
        GameCore.music.stop();
        this.core.exit();
        break;
    default:
      break;
    }

    this.dirty = true;
  }

  public void startGame()
  {
    Assets.gameStarted = true;
    state = -3;
    GameCore.level.reset();

    this.core.startLevel();
    visible = false;
    this.dirty = true;
  }

  public void hideMenu()
  {
    visible = false;
    selection = 0;
  }

  public void showAbout()
  {
    this.dialog.open();
  }

  public void setState(int newState)
  {
    state = newState;
    selection = 0;
    this.dirty = true;
  }

  public boolean handleKey(int keyCode, int action)
  {
    if (this.dialog.isOpen())
      return this.dialog.handleKey(keyCode, action);
    switch (action)
    {
    case GameCanvas.DOWN_PRESSED:
      moveSelection(1);
      break;
    case GameCanvas.UP_PRESSED:
      moveSelection(-1);
      break;
    // Action 8192 always calls handleFire, including in state 8, where FIRE_PRESSED is ignored.
    case 8192:
      handleFire();
      break;
    case 16384:   
      // Action 16384 does something only on the score screen: it leaves without sending and exits.
      if (state == 12 ) {setState(0);GameCore.music.stop();this.core.exit();}
      break;
    case GameCanvas.FIRE_PRESSED:   
      if (state != 8) handleFire();
    }  
     // Every key is reported as handled once the dialog is closed.
     return true;
  }

  public synchronized boolean sendSms(String text, String number)
  {
    // Returns false if any step of opening, building or sending the message throws.
    boolean sent = true;
    try
    {
      String address = new StringBuffer("sms://").append(number).toString();
      MessageConnection connection = (MessageConnection)Connector.open(address);
      TextMessage message = (TextMessage)connection.newMessage("text");
      message.setAddress(address);
      message.setPayloadText(text);
      connection.send(message);
      connection.close();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      sent = false;
    }
    return sent;
  }
}
