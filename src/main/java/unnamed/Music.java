package unnamed;

import javax.microedition.media.Manager;

/**
 * The music, played while Assets.soundOn; a phone with no sound device stays silent.
 */
public class Music
{
  public boolean on = false;
  public javax.microedition.media.Player player;

  // Called every frame: starts or stops the music when the sound setting changes.
  public void update()
  {
    if (Assets.soundOn == this.on)
      return;
    this.on = Assets.soundOn;
    if (this.on)
      play();
    else
      stop();
  }

  private void play()
  {
    try
    {
      this.player = Manager.createPlayer(getClass().getResourceAsStream("/res/music.mid"), "audio/midi");
      this.player.setLoopCount(-1);
      this.player.start();
    }
    catch (Exception exception)
    {
      stop();
    }
  }

  public void stop()
  {
    if (this.player != null)
      this.player.close();
    this.player = null;
  }
}
