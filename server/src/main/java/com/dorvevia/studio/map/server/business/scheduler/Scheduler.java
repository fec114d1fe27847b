/*
 * Starts the three synchronizers on fixed-rate schedules once the Spring context is refreshed,
 * optionally launches the broker event consumer, and lets JMX or other code trigger one-off runs
 * on the same executor. It also listens to server status properties, so that a "Poller restarted"
 * message, when enabled, triggers an immediate resource synchronization tied to the originating
 * transaction. Scheduled and immediate runs share the same runnable instances, so a manual run
 * that overlaps a scheduled one is turned away by the runnable's own running flag.
 */
package com.dorvevia.studio.map.server.business.scheduler;

import com.dorvevia.studio.map.server.business.broker.bbdo.BrokerEventConsumer;
import com.dorvevia.studio.map.server.business.repo.register.ServerStatusRepository;
import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.observer.PropertyListener;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.jmx.export.annotation.ManagedOperation;
import org.springframework.jmx.export.annotation.ManagedResource;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Service;

@Service
@ManagedResource(
    objectName = "com.dorvevia.studio.map:type=engine,name=Scheduler",
    description = "Scheduler")
public class Scheduler
    implements PropertyListener, ApplicationListener<ContextRefreshedEvent>, DisposableBean {

  private static final Logger log = LoggerFactory.getLogger(Scheduler.class);

  @Value("${broker.enable:true}")
  private boolean enableBbdo;

  @Value("${resource.synchro.configuration.update:true}")
  private boolean enableSyncOnConfigurationUpdate;

  /**
   * Intervals and delays are in seconds; the default 14400 means one run every four hours, the
   * first one second after startup.
   */
  @Value("${resource.synchro.interval:14400}")
  private int centreonSynchroInterval;

  @Value("${resource.synchro.delay:1}")
  private int centreonSynchroDelay;

  /**
   * The defaults give one run every 43200 s (twelve hours), the first two seconds after startup.
   */
  @Value("${media.synchro.interval:43200}")
  private int mediaSynchroInterval;

  @Value("${media.synchro.delay:2}")
  private int mediaSynchroDelay;

  /**
   * Privileges are synchronized every 60 s by default, starting at once because the delay defaults
   * to 0.
   */
  @Value("${acl.synchro.interval:60}")
  private int privilegesSynchroInterval;

  @Value("${acl.synchro.delay:${acl.syncro.delay:0}}")
  private int privilegesSynchroDelay;

  @Autowired private IPrivilegesSynchronizer privilegesSynchronizer;
  @Autowired private IMediaSynchronizer mediaSynchronizer;
  @Autowired private ICentreonSynchronizer centreonSynchronizer;
  @Autowired private BrokerEventConsumer brokerEventConsumer;

  @Autowired private ServerStatusRepository serverStatusRepository;

  private final ScheduledExecutorService scheduledExecutor;

  /**
   * Takes the scheduler's underlying ScheduledExecutorService, so that execute and
   * scheduleAtFixedRate share one pool.
   */
  public Scheduler(ThreadPoolTaskScheduler taskScheduler) {
    this.scheduledExecutor = taskScheduler.getScheduledExecutor();
  }

  @Override
  public void notify(SystemProperty property, Transaction tr) {
    // Reacts only when synchronization on configuration update is enabled and the property's title
    // is exactly "Poller restarted".
    if (enableSyncOnConfigurationUpdate
        && property.getProperties().get("title").equals("Poller restarted")) {
      rescheduleImmediateCentreonSynchronisation(tr);
    }
  }

  /** launch in Thread an immediate ACL synchronization */
  @ManagedOperation
  public void rescheduleImmediatePrivilegesSynchronisation() {
    scheduledExecutor.execute(privilegesSynchronizer);
  }

  /** launch in Thread an immediate media synchronization */
  public void rescheduleImmediateMediaSynchronisation() {
    scheduledExecutor.execute(mediaSynchronizer);
  }

  /** launch in Thread an immediate resource synchronization */
  @ManagedOperation
  public void rescheduleImmediateCentreonSynchronisation() {
    scheduledExecutor.execute(centreonSynchronizer);
  }

  private void rescheduleImmediateCentreonSynchronisation(Transaction tr) {
    // The transaction must be attached before execute, so that the run it starts records its step
    // on that transaction.
    centreonSynchronizer.initiateBy(tr);
    scheduledExecutor.execute(centreonSynchronizer);
  }

  @Override
  public void onApplicationEvent(ContextRefreshedEvent contextRefreshedEvent) {
    // At a fixed rate, a run that lasts longer than its interval delays the next run instead of
    // overlapping it.
    scheduledExecutor.scheduleAtFixedRate(
        privilegesSynchronizer, privilegesSynchroDelay, privilegesSynchroInterval, TimeUnit.SECONDS);
    log.debug(
        "[Scheduler] ACL synchronizer interval : {} seconds, delay : {} seconds",
        privilegesSynchroInterval,
        privilegesSynchroDelay);
    scheduledExecutor.scheduleAtFixedRate(
        centreonSynchronizer, centreonSynchroDelay, centreonSynchroInterval, TimeUnit.SECONDS);
    log.debug(
        "[Scheduler] Resources synchronizer interval : {} seconds, delay : {} seconds",
        centreonSynchroInterval,
        centreonSynchroDelay);
    scheduledExecutor.scheduleAtFixedRate(
        mediaSynchronizer, mediaSynchroDelay, mediaSynchroInterval, TimeUnit.SECONDS);
    log.debug(
        "[Scheduler] Media synchronizer interval : {} seconds, delay : {} seconds",
        mediaSynchroInterval,
        mediaSynchroDelay);
    // Registered after scheduling, so notifications arrive only once the periodic tasks exist.
    serverStatusRepository.registerListener(this);
    if (enableBbdo) {
      // Runs once as a task, not periodically, and is skipped entirely when broker.enable is
      // false.
      scheduledExecutor.execute(brokerEventConsumer);
    }
  }

  @Override
  public void destroy() {
    // Stops further poller-restart triggers; the scheduled tasks are not cancelled here.
    serverStatusRepository.unregisterListener(this);
  }
}
