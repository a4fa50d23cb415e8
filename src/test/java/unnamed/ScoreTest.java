/*
 * Checks the score screen's two soft keys. Each test plays to that screen, captures standard
 * output while pressing the key, checks the game stopped, and keeps only the lines starting with
 * SMS that the SMS connection prints when sending.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ScoreTest
{
  private String scoreScreen(int softKey) throws Exception
  {
    play();
    press(RIGHT, LEFT_SOFT, UP, FIRE);
    assertEquals(12, MenuScreen.state);
    PrintStream out = System.out;
    ByteArrayOutputStream sent = new ByteArrayOutputStream();
    System.setOut(new PrintStream(sent, true, "UTF-8"));
    try
    {
      press(softKey);
    }
    finally
    {
      // Restoring output in finally keeps a failing press from leaving later output captured.
      System.setOut(out);
    }
    assertFalse(core.running);
    assertFalse(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
    String messages = "";
    // The \R pattern splits on any kind of line break.
    for (String line : sent.toString("UTF-8").split("\\R"))
      if (line.startsWith("SMS"))
        messages += line + "\n";
    return messages;
  }

  @Test
  public void leftSoftKeySendsTheScoreTwice() throws Exception
  {
    String line = "SMS to sms://+865550100: F1210\n";
    // The left key sends the same score message twice and leaves no music player.
    assertEquals(line + line, scoreScreen(LEFT_SOFT));
    assertNull(GameCore.music.player);
  }

  @Test
  public void rightSoftKeyEndsWithoutSending() throws Exception
  {
    assertEquals("", scoreScreen(RIGHT_SOFT));
  }
}
