/*
 * Checks that an English locale switches the game to English: with microedition.locale set before
 * the MIDlet starts, GameCore's constructor picks language 1.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Phone.*;

import org.junit.Test;

public class EnglishMenuTest
{
  @Test
  public void englishLocaleGivesEnglishText() throws Exception
  {
    System.setProperty("microedition.locale", "en-US");
    toMenu();
    assertEquals(1, GameCore.GAME_LANGUAGE);
  }
}
