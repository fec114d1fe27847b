/*
 * Thread factory that names its threads after a prefix and a running number, e.g. "Drilldown-1",
 * so the server's worker threads can be told apart in thread dumps and logs.
 */
package com.dorvevia.studio.map.server.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleThreadFactory implements ThreadFactory {

  private final String namePrefix;

  private final AtomicInteger threadNumber = new AtomicInteger(1);

  public SimpleThreadFactory(final String namePrefix) {
    this.namePrefix = namePrefix;
  }

  @Override
  public Thread newThread(final Runnable runnable) {
    return new Thread(runnable, namePrefix + "-" + threadNumber.getAndIncrement());
  }
}
