/*
 * A scheduled runnable whose run does nothing. Because it does not override getMessage, it sends
 * no notifications and only toggles the running flag and logs its timing.
 */
package com.dorvevia.studio.map.server.business.scheduler.impl;

import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.scheduler.AScheduledRunnable;
import com.dorvevia.studio.map.server.business.scheduler.IElementCleaner;

public class ElementCleaner extends AScheduledRunnable implements IElementCleaner {

  public ElementCleaner() {}

  @Override
  protected void internalRun() throws RepositoryException {}
}
