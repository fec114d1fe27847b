package com.dorvevia.studio.client.sound;

import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;

import java.net.URL;

import javax.media.ControllerErrorEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.Player;

import javax.media.StopByRequestEvent;

/**
 * Sound player
 */
public final class SoundPlayer extends Thread {

  /** the URL to play **/
  private URL url;

  /** the current state **/
  private boolean playing;

  /**
   * Default constructor
   * @param url the URL
   */
  public SoundPlayer(URL url) {
    this.url = url;
  }

  /**
   * @return <code>true</code> if a sound is currently playing, <code>false</code> otherwise
   */
  public synchronized boolean isCurrentlyPlaying() {
    return playing;
  }

  /*
   * (non-Javadoc)
   * @see java.lang.Thread#run()
   */
  @Override
  public void run() {
    try {

      setPlaying(true);

      final Player player = Manager.createPlayer(url);

      player.addControllerListener(new ControllerListener() {

        /*
         * (non-Javadoc)
         * @see javax.media.ControllerListener
         * #controllerUpdate(javax.media.ControllerEvent)
         */
        @Override
        public void controllerUpdate(ControllerEvent event) {
          if (event instanceof EndOfMediaEvent || event instanceof StopByRequestEvent
              || event instanceof ControllerErrorEvent) {
            player.close();
            setPlaying(false);
          }
        }
      });
      player.start();
    } catch (Exception e) {
      setPlaying(false);
      e.printStackTrace();
      MessageDialogUtils.openError(e.getMessage());
    }
  }

  /**
   * @param url the url to set
   */
  public void setURL(URL url) {
    this.url = url;
  }

  /**
   * @param playing the playing to set
   */
  private synchronized void setPlaying(boolean playing) {
    this.playing = playing;
  }
}
