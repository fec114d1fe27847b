/*
 * Installs client updates when update events arrive, and shows a changelog popup on the first
 * start after an update. handleEvent reads the persisted "updated" preference flag, which
 * ProvisioningManager sets after an install. If the flag is set, handleEvent clears it and shows
 * the popup, then hands off to startUpdateProcess. startUpdateProcess is throttled by
 * nextCheckUpdate, which canUpdate also reads. It builds the p2 repository URL, asks
 * ProvisioningManager to install, then exits or restarts the workbench depending on the outcome
 * and the user's answer.
 */
package com.dorvevia.studio.client.provisioning;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.jface.dialogs.LinkMessageDialog;
import com.dorvevia.studio.client.commons.jface.dialogs.MessageDialogUtils;
import com.dorvevia.studio.client.commons.messages.CommonsMessages;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.update.StudioVersion;
import com.dorvevia.studio.client.events.update.UpdateEvent;
import com.dorvevia.studio.client.events.update.UpdateEventHandler;
import com.dorvevia.studio.client.provisioning.messages.ProvisioningMessages;
import com.dorvevia.studio.client.utils.OsUtils;
import com.dorvevia.studio.client.utils.StepTimeTracker;
import com.dorvevia.studio.client.utils.StringUtils;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Version;
import org.osgi.service.prefs.BackingStoreException;

/**
 * CentreonStudioProvisioning addon class
 *
 *
 */
@Creatable
@Singleton
public final class ProvisioningAddon extends UpdateEventHandler {

   private static final IInstallableUnit FOR_DEPENDENCIES = null;

   /**
    * Minimum gap between two update runs, in milliseconds: 300000 ms is five minutes.
    */
   private static final long CHECK_UPDATE_MIN_INTERVAL = 300000;
   protected static final String UPDATED = "updated"; //$NON-NLS-1$
   private final ProvisioningManager provisioningManager;
   /**
    * Event manager
    */
   private final BrokerEventManager eventManager;
   /**
    * Earliest epoch-millisecond time an update run may start; volatile because canUpdate reads it
    * without the lock while other methods write it under synchronized(this).
    */
   private volatile long nextCheckUpdate;
   private final IEclipseContext context;

   private static void displayChangelogPopup(final StudioVersion currentVersion) {
      SWTUtils.getDisplay().asyncExec(() -> {

         Shell parentShell = SWTUtils.getDisplay().getActiveShell();
         // On Windows the dialog gets its own child shell of the active shell, disposed once
         // open() returns; elsewhere the active shell is used directly and left alone.
         Shell shell = OsUtils.isWindows() ? new Shell(parentShell) : parentShell;

         String blabla = NLS.bind(ProvisioningMessages.updated, currentVersion.getShortVersion(),
               currentVersion.getFullVersion());

         new LinkMessageDialog(shell, CommonsMessages.keywordInfo, blabla).open();
         if (shell != parentShell)
            shell.dispose();
      });
   }

   /**
    * Default constructor
    *
    * @param eventManager        event manager
    * @param provisioningManager provisioning manager performing the updates
    * @param context             eclipse context
    */
   @Inject
   public ProvisioningAddon(BrokerEventManager eventManager, ProvisioningManager provisioningManager,
         IEclipseContext context) {
      super();
      this.context = context;
      // Starting the gate at construction time lets the first update request run at once.
      this.nextCheckUpdate = System.currentTimeMillis();
      this.provisioningManager = provisioningManager;
      this.eventManager = eventManager;
      System.setProperty(UPDATED, ProvisioningMessages.updated);
   }

   /**
    * With the gate at 1,300,000 ms, a call at 1,200,000 ms returns false and one at 1,300,000 ms
    * returns true.
    */
   public boolean canUpdate() {
      if (System.currentTimeMillis() >= this.nextCheckUpdate)
         return true;
      return false;
   }

   @Override
   public void handleEvent(UpdateEvent event) {

      // startUpdateProcess publishes EXECUTE_UPDATE itself just before installing, so that event
      // type is not treated as a new request.
      if (UpdateEvent.UpdateEventType.EXECUTE_UPDATE.equals(event.getEventType()))
         return;
      StudioVersion clientOsgiVersion = new StudioVersion(Activator.getContext().getBundle().getVersion());

      IEclipsePreferences eclipsePreferences = InstanceScope.INSTANCE
            .getNode(Activator.getContext().getBundle().getSymbolicName());

      // The flag is reset and flushed before the popup is shown, so the changelog appears once per
      // update.
      boolean clientJustRestartAfterUpdate = eclipsePreferences.getBoolean(UPDATED, Boolean.FALSE);

      if (clientJustRestartAfterUpdate) {

         eclipsePreferences.putBoolean(UPDATED, false);
         try {
            eclipsePreferences.flush();
         } catch (BackingStoreException e) {
            this.eventManager.async(LogEvent.exception(getClass(), e));
         }

         displayChangelogPopup(clientOsgiVersion);
      }

      boolean forceRestartAfterUpdate = event.isRestartNeeded();

      // Without a forced restart the update runs on a new thread and the caller returns at once;
      // with one, it runs on the calling thread and blocks until the update and its dialogs
      // finish.
      if (!forceRestartAfterUpdate) {
         Thread t = new Thread(() -> {
            startUpdateProcess(event.getVersion(), forceRestartAfterUpdate);
         });
         t.start();
      } else {
         startUpdateProcess(event.getVersion(), forceRestartAfterUpdate);
      }
      // Keeps the gate at least at now; a later time set by startUpdateProcess is never moved back.
      synchronized (this) {
         this.nextCheckUpdate = Math.max(this.nextCheckUpdate, System.currentTimeMillis());
      }

   }

   /**
    * Post construct method
    */
   @PostConstruct
   public void postConstruct() {
      this.eventManager.subscribe("studio/update", true, this); //$NON-NLS-1$
      this.eventManager.async(LogEvent.trace(getClass(), "Provisioning addon loaded", new Object[] {})); //$NON-NLS-1$
   }

   /**
    * Pre destroy method
    */
   @PreDestroy
   public void preDestroy() {
      this.eventManager.unsubscribe(this);
      this.eventManager.async(LogEvent.trace(getClass(), "Provisioning addon destroyed", new Object[] {})); //$NON-NLS-1$
   }

   public void startUpdateProcess(Version serverVersion, boolean forceRestart) {
      synchronized (this) {
         // The check and the new gate are set together under the lock, so only one of two
         // concurrent calls passes; the gate moves even when no repository location is configured
         // below.
         if (!canUpdate())
            return;
         this.nextCheckUpdate = System.currentTimeMillis() + CHECK_UPDATE_MIN_INTERVAL;
      }
      // The base p2 location comes from the repository.location system property; with none set, no
      // update is attempted.
      String p2Url = System.getProperty("repository.location"); //$NON-NLS-1$
      if (StringUtils.isNullEmptyOrBlank(p2Url)) {
         return;
      }

      // add update request to the URL
      p2Url = new StringBuilder(p2Url).append(new StudioVersion(serverVersion).getAsUrl()).toString();

      // start updating the local instalation by asking the provisioning agent
      this.eventManager.async(LogEvent.trace(getClass(), "using url : {} as p2 repository", p2Url));

      if (!StringUtils.isNullEmptyOrBlank(p2Url)) {
         StepTimeTracker counter = new StepTimeTracker(ProvisioningAddon.class.getSimpleName());

         this.eventManager.sync(new UpdateEvent(UpdateEvent.UpdateEventType.EXECUTE_UPDATE, serverVersion,
               forceRestart));
         try {
            boolean hasBeenUpdated = this.provisioningManager.executeUpdates(p2Url);
            if (hasBeenUpdated) {
               if (forceRestart) {
                  // On a forced restart the user is only informed, then the JVM exits with status
                  // 0 without a workbench restart.
                  MessageDialogUtils.openInformation(ProvisioningMessages.updatedForceRestart);
                  System.exit(0);
               }
               // If the user agrees, a logout is requested and the workbench restarts on the UI
               // thread, or the JVM exits when no IWorkbench is found; declining falls through to
               // the timing trace.
               if (MessageDialogUtils.openQuestion(ProvisioningMessages.applicationUpdated)) {
                  // request a logout
                  this.eventManager.sync(new AuthenticationEvent(AuthenticationEvent.Type.REQUEST_LOGOUT));
                  // and then request an eclipse restart
                  IWorkbench workbench = ContextUtils.getTopContext(this.context).get(IWorkbench.class);
                  if (workbench != null)
                     SWTUtils.getDisplay().syncExec(() -> workbench.restart());
                  else
                     System.exit(0);

                  return;
               }
            }
         } catch (Exception e) {
            // Any failure, including OperationCanceledException from a cancelled resolution or
            // job, is wrapped with the localized update error message and published.
            this.eventManager
                  .async(new ExceptionEvent(new Exception(ProvisioningMessages.updateError, e)));
         }

         // Logs the time elapsed since the counter was created.
         this.eventManager.async(LogEvent.trace(ProvisioningAddon.class, counter.finish()));
      }
   }
}
