/*
 * Wraps a subclass's internalRun with a running flag, debug timing logs and optional notifications
 * broadcast to all clients. run() refuses to start while the flag is set, announces the start and
 * the end, turns any exception into a crash notification, and clears the flag it set in finally.
 * Notifications go out only when a subclass returns a non-blank getMessage().
 */
package com.dorvevia.studio.map.server.business.scheduler;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpNotifier;
import com.dorvevia.studio.map.server.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AScheduledRunnable extends ATransactionalComponent
    implements IScheduledRunnable {

  /**
   * Read and written only through the synchronized accessors, so executor threads see each other's
   * updates.
   */
  private boolean isRunning;

  @Autowired private WhatsUpNotifier whatsupNotifier;

  @Override
  public synchronized boolean isRunning() {
    return isRunning;
  }

  @Override
  public void run() {
    long startTime = System.currentTimeMillis();
    boolean started = false;
    try {
      if (!startRunning()) {
        logger.debug(getClass().getSimpleName() + ".run() already running, returning");
        sendMessage(WhatsUpEventType.ERROR, " is already running");
        return;
      }
      setRunning(true);
      started = true;
      logger.debug("----------------------------------");
      logger.debug("-- > start " + getClass().getSimpleName() + " < --");
      logger.debug("----------------------------------");
      sendMessage(WhatsUpEventType.INFORMATION, " has just started");
      internalRun();
      sendMessage(WhatsUpEventType.INFORMATION, " has just ended");

    } catch (Exception e) {
      // Catching here keeps an exception from reaching the executor, where it would stop all later
      // runs of a task scheduled at a fixed rate.
      logger.error("Error while running " + getClass().getSimpleName(), e);
      sendMessage(WhatsUpEventType.ERROR, " has crashed");
    } finally {
      logger.debug("-------------------------------");
      logger.debug(
          "-- > end "
              + getClass().getSimpleName()
              + " in "
              + (System.currentTimeMillis() - startTime)
              + " ms < --");
      logger.debug("-------------------------------");
      if (started) {
        setRunning(false);
      }
    }
  }

  /**
   * The default null turns all notifications off; a subclass returning "Resource synchronization"
   * broadcasts, for example, "Resource synchronization has just started".
   */
  protected String getMessage() {
    return null;
  }

  protected abstract void internalRun() throws Exception;

  private void sendMessage(WhatsUpEventType type, String suffix) {
    if (StringUtils.isNullEmptyOrBlank(getMessage())) {
      return;
    }
    Map<String, String> properties = new HashMap<>();
    properties.put("title", "Server message");
    properties.put("message", getMessage() + suffix);
    whatsupNotifier.fireWhatsUpEventToAll(type, StudioType.MESSAGE.id, 0L, properties);
  }

  private synchronized void setRunning(boolean isRunning) {
    this.isRunning = isRunning;
  }

  private synchronized boolean startRunning() {
    if (isRunning) {
      return false;
    }
    isRunning = true;
    return true;
  }
}
