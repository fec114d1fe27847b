package com.dorvevia.studio.client.sound;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.sound.SoundEvent;
import com.dorvevia.studio.client.events.sound.SoundEventHandler;

import java.io.File;
import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

/**
 * Sound addon . This addon can handle events <i>studio/sounds</i> for playing sounds related to
 * Centreon Studio application
 */
@Creatable
@Singleton
public final class SoundAddon extends SoundEventHandler {

  /** The current sound player **/
  private SoundPlayer soundPlayer;

  /** The event manager **/
  private final BrokerEventManager eventManager;

  /**
   * Default constructor
   * @param eventManager the broker event manager
   */
  @Inject
  public SoundAddon(final BrokerEventManager eventManager) {
    this.eventManager = eventManager;
  }

  /*
   * (non-Javadoc)
   * @see com.dorvevia.studio.client.events.sound.SoundEventHandler#handleEvent(com.dorvevia.studio.
   * client.events.sound.SoundEvent)
   */
  @Override
  public void handleEvent(SoundEvent event) {
    try {

      File file = new File(event.getPath());

      if (soundPlayer == null) {
        soundPlayer = new SoundPlayer(file.toURI().toURL());
      }

      if (!soundPlayer.isCurrentlyPlaying()) {
        soundPlayer.setURL(file.toURI().toURL());
        soundPlayer.run();
      }
    } catch (IOException e) {
      eventManager.async(new ExceptionEvent(e));
    }
  }

  /**
   * Called after constructing this bean
   */
  @PostConstruct
  public void postConstruct() {
    eventManager.subscribe("studio/sounds", true, this);
    eventManager.async(LogEvent.trace(this.getClass(), "Sound addon loaded"));
  }

  /**
   * Called before destroying this bean
   */
  @PreDestroy
  protected void preDestroy() {
    eventManager.unsubscribe(this);
    eventManager.async(LogEvent.trace(this.getClass(), "Sound addon destroyed"));
  }
}
