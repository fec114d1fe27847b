/*
 * Base of the server's components. It gives each one a logger named after its concrete class and
 * two lifecycle hooks: internalPostConstruct runs once the bean is injected, internalPreDestroy
 * when the context shuts down. The annotations sit on the hooks themselves, so an override is
 * still the one Spring calls, and an override that repeats @PreDestroy (DrillDownListener) is
 * registered under the same method name and so runs only once.
 */
package com.dorvevia.studio.map.server;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AComponent {

  protected final Logger logger = LoggerFactory.getLogger(getClass());

  /**
   * Runs after injection; subclasses override it to start or register what needs their injected
   * fields.
   */
  @PostConstruct
  protected void internalPostConstruct() throws Exception {
    logger.debug("{} started", getClass().getSimpleName());
  }

  /**
   * Runs when the bean is destroyed; subclasses override it to stop what they started.
   */
  @PreDestroy
  protected void internalPreDestroy() throws Exception {
    logger.debug("{} stopped", getClass().getSimpleName());
  }
}
