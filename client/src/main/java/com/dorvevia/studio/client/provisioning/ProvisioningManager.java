/*
 * Installs client updates from a p2 repository through the framework's provisioning agent.
 * executeUpdates fetches the agent service; findAndDoUpdates loads the repository through
 * addRepository, resolves an UpdateOperation, announces the update in a popup and runs the
 * resulting provisioning job. The agent reference is released in finally on every path. A
 * successful install sets the "updated" preference flag that ProvisioningAddon reads and clears on
 * the next start. Cancellation reaches the caller as OperationCanceledException.
 */
package com.dorvevia.studio.client.provisioning;

import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.exception.ExceptionEvent;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.popup.IPopUpRunnable;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.provisioning.messages.ProvisioningMessages;

import java.net.URI;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.operations.ProvisioningJob;
import org.eclipse.equinox.p2.operations.ProvisioningSession;
import org.eclipse.equinox.p2.operations.UpdateOperation;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.service.prefs.BackingStoreException;

/**
 * Provisioning manager object
 *
 * 
 *
 */
@Creatable
@Singleton
public final class ProvisioningManager {

   /**
    * Page opened by the popup's "Release note" action.
    */
   protected static final String RELEASE_NOTE = "https://docs.example/release_notes/index.html"; //$NON-NLS-1$
   /**
    * Event manager
    */
   private final BrokerEventManager eventManager;

   /**
    * Joins the status message with each child's message; for two children it gives "Failed,
    * children :A, B, " with a trailing separator.
    */
   private static String getMessage(IStatus status) {
      StringBuilder message = new StringBuilder();
      message.append(status.getMessage()).append(", children :");
      for (IStatus child : status.getChildren()) {
         message.append(child.getMessage()).append(", ");
      }
      return message.toString();
   }

   /**
    * Default constructor
    *
    * @param eventManager event manager
    */
   @Inject
   public ProvisioningManager(BrokerEventManager eventManager) {
      super();
      this.eventManager = eventManager;
   }

   /**
    * Returns true only when an install finished without error severity; a missing agent, nothing
    * to update or an error status give false, with the missing agent and error cases logged.
    */
   public boolean executeUpdates(String url) throws Exception {
      BundleContext bundleContext = Activator.getContext();
      ServiceReference<?> providioningAgentReference = bundleContext
            .getServiceReference(IProvisioningAgent.SERVICE_NAME);
      try {
         if (providioningAgentReference == null) {
            this.eventManager.async(LogEvent.error(getClass(),
                  "No provisioning agent found. This application is not set up for updates.")); //$NON-NLS-1$
            return false;
         }
         IProvisioningAgent agent = (IProvisioningAgent) bundleContext.getService(providioningAgentReference);
         IStatus updateStatus = findAndDoUpdates(agent, url);
         // The code is checked before severity, since nothing to update is not a failure and needs
         // no log.
         if (updateStatus.getCode() == UpdateOperation.STATUS_NOTHING_TO_UPDATE) {
            return false;
         }
         if (updateStatus.getSeverity() == IStatus.ERROR) {
            this.eventManager.async(LogEvent.error(getClass(), "Update status : {}", getMessage(updateStatus))); //$NON-NLS-1$
            return false;
         }
         // syncExec waits while the UI thread stores and flushes the flag, so it is written before
         // true is returned; a flush failure is published but still yields true.
         Display.getDefault().syncExec(() -> {
            try {
               String bundleName = Activator.getContext().getBundle().getSymbolicName();
               IEclipsePreferences eclipsePreferences = InstanceScope.INSTANCE.getNode(bundleName);
               eclipsePreferences.putBoolean(ProvisioningAddon.UPDATED, true);

               eclipsePreferences.flush();
            } catch (BackingStoreException e1) {
               this.eventManager.async(new ExceptionEvent(e1));
            }
         });

      } finally {
         // Released on every exit path, including exceptions thrown by the update itself.
         if (providioningAgentReference != null) {
            bundleContext.ungetService(providioningAgentReference);
         }

      }
      return true;
   }

   /**
    * Registers the URL as both metadata and artifact repository; if either manager service is
    * missing it logs and returns, and findAndDoUpdates still goes on to resolve.
    */
   private void addRepository(IProvisioningAgent agent, String url) throws Exception {
      IMetadataRepositoryManager manager = (IMetadataRepositoryManager) agent
            .getService(IMetadataRepositoryManager.SERVICE_NAME);
      if (manager == null) {
         this.eventManager.async(LogEvent.error(getClass(), "Metadata manager can't be null")); //$NON-NLS-1$
         return;
      }
      IArtifactRepositoryManager artifactManager = (IArtifactRepositoryManager) agent
            .getService(IArtifactRepositoryManager.SERVICE_NAME);
      if (artifactManager == null) {
         this.eventManager.async(LogEvent.error(getClass(), "Artifact manager can't be null")); //$NON-NLS-1$
         return;
      }
      // A malformed URL makes new URI throw URISyntaxException, which propagates to the caller.
      URI repoLocation = new URI(url);
      // load both repositories without a progress monitor
      manager.loadRepository(repoLocation, null);
      manager.getKnownRepositories(0);
      artifactManager.loadRepository(repoLocation, null);
      artifactManager.getKnownRepositories(0);
   }

   private IStatus findAndDoUpdates(final IProvisioningAgent agent, String url) throws Exception {
      addRepository(agent, url);
      // Run the UpdateOperation...
      ProvisioningSession session = new ProvisioningSession(agent);
      UpdateOperation operation = new UpdateOperation(session);
      // perform the resolution without package download.
      IStatus status = operation.resolveModal(null);
      // Returned unchanged so executeUpdates can tell nothing to update apart from an install.
      if (status.getCode() == UpdateOperation.STATUS_NOTHING_TO_UPDATE) {
         return status;
      }

      // cancelation
      if (status.getSeverity() == IStatus.CANCEL) {
         // A cancelled resolution becomes an exception rather than a status, so it never reaches
         // the success path.
         throw new OperationCanceledException();
      }

      // An error-severity resolution skips the popup and the job and is returned for
      // executeUpdates to log.
      if (status.getSeverity() != IStatus.ERROR) {

         // Posted before the job runs, with a "Release note" action that opens RELEASE_NOTE with
         // the system's default program.
         this.eventManager.async(new PopUpEvent().setTexts("Information", //$NON-NLS-1$
               ProvisioningMessages.applicationUpdating).setAction(new IPopUpRunnable() {

                  @Override
                  public String getLabel() {
                     return "Release note"; //$NON-NLS-1$
                  }

                  @Override
                  public void run() {
                     Program.launch(RELEASE_NOTE);
                  }
               }));

         // ...then perform a provisioning job to provision the IU
         ProvisioningJob job = operation.getProvisioningJob(null);
         // Without a job the plan cannot be installed; the error status carries the resolution
         // result's messages.
         if (job == null) {
            return new Status(IStatus.ERROR, Activator.PLUGIN_ID,
                  "ProvisioningJob could not be created - does this application support p2 software installation? " //$NON-NLS-1$
                        + getMessage(operation.getResolutionResult()));
         }
         // run the job with the blocking method
         status = job.runModal(null);
         // cancelation
         if (status.getSeverity() == IStatus.CANCEL) {
            throw new OperationCanceledException();
         }
      }
      // Holds the job's status after an install, or the resolution status when its severity was
      // error.
      return status;
   }
}
