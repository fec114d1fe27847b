/*
 * Loads every resource type from a ResourceWebService into per-type repositories after login, and
 * empties those repositories on logout. Sync events of type 7050 refresh the resource view when
 * their message says synchronization ended, and other sync events go to the parent handler. A load
 * fetches pollers, host groups, service groups, meta services, hosts and services, then links each
 * parent to its children using the child id list stored on the parent. The parent's handler,
 * indexer and repository map are shared with this code, and the viewer methods rely on
 * resourcePart already being set by the part-creation listener.
 */
package com.dorvevia.studio.map.client.resources;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.auth.AuthenticationEvent;
import com.dorvevia.studio.client.events.auth.AuthenticationEventHandler;
import com.dorvevia.studio.client.events.log.LogEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.part.PartCreationNotifier;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.resources.messages.ResourceMessages;
import com.dorvevia.studio.map.client.resources.model.ListOfLong;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.resources.model.repository.HostGroupRepository;
import com.dorvevia.studio.map.client.resources.model.repository.HostRepository;
import com.dorvevia.studio.map.client.resources.model.repository.MetaServiceRepository;
import com.dorvevia.studio.map.client.resources.model.repository.PollerRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceGroupRepository;
import com.dorvevia.studio.map.client.resources.model.repository.ServiceRepository;
import com.dorvevia.studio.map.client.resources.model.repository.decorators.ResourceRepositoryDecorator;
import com.dorvevia.studio.map.client.resources.model.ui.ResourcePart;

import java.util.ArrayList;
import java.util.Collection;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.osgi.util.NLS;

@Creatable
@Singleton
public final class ResourceAddon extends ResourceSyncEventHandler {

	/**
	 * Work units given to each phase's sub-monitor; one unit is split off per tenth of the items,
	 * so ten splits fill a phase.
	 */
	final int MONITOR_WORK_NUMBER = 10;

	private final AuthenticationEventHandler authenticationEventHandler;

	/**
	 * Set only from the part-creation listener. clearResources, handleEvent and loadResources
	 * dereference it without a check, so they assume the ResourcePart has already been created.
	 */
	private ResourcePart resourcePart;

	private final BrokerEventManager eventManager;

	@Inject
	public ResourceAddon(
			final ResourceWebService service,
			final HostRepository hostRepository,
			final PollerRepository pollerRepository,
			final ServiceRepository serviceRepository,
			final HostGroupRepository hostGroupRepository,
			final MetaServiceRepository metaServiceRepository,
			final ServiceGroupRepository serviceGroupRepository,
			final ResourceRepositoryDecorator resourceRepository,
			final PartCreationNotifier partCreationNotifier,
			final BrokerEventManager eventManager
	) {
		super(
				service,
				hostRepository,
				pollerRepository,
				serviceRepository,
				hostGroupRepository,
				metaServiceRepository,
				serviceGroupRepository,
				resourceRepository
		);
		this.eventManager = eventManager;
		// Keeps the most recently created ResourcePart and ignores every other kind of part.
		partCreationNotifier.registerListener(part -> {
			if (part instanceof ResourcePart)
			    this.resourcePart = (ResourcePart) part;
		});
		// Logging in triggers a full load and logging out empties the repositories.
		this.authenticationEventHandler = new AuthenticationEventHandler() {
			@Override
			protected void loggedIn() {
				ResourceAddon.this.loadResources();
			}

			@Override
			protected void loggedOut() {
				ResourceAddon.this.clearResources();
			}
		};
	}

	/**
	 * Clear all resource repository
	 */
	public void clearResources() {
		for (final IRepository repository: this.repositories.values()) {
			// Clears the selection, with this addon as the source, before removing every relation
			// the repository currently holds.
			repository.setSelection(this, null);
			repository.removeRelations(repository.getRelations());
		}
		this.resourcePart.resetResourcesFilteringButton();
		this.resourcePart.refreshViewer();
	}

	/*
	 * 	Events of type 7050 carry synchronization messages: the viewer is
	 * 	refreshed once the resource synchronization has ended.
	 * 	Other events are handled by the parent handler.
	 */
	@Override
	public void handleEvent(final SyncEvent event) {
		if (event.getType() == 7050) {
			for(final SyncEvent.SyncData data: event.getData()) {
		     	// A missing "message" property becomes an empty string, so the contains check
		     	// below fails and the viewer is not refreshed.
		     	final String message = (data.getProperty("message") != null ? data.getProperty("message").toString() : "");
		     	if (message.contains("Resource synchronization has just ended")) {
		     		this.resourcePart.refreshViewer();
		     	}
		     }
		}
		else {
			super.handleEvent(event);
		}
	}

	/*
	 * Loads every resource type from the server under a progress dialog,
	 * then builds the parent-child relations. A failure requests a logout.
	 */
	public void loadResources() {
		// syncExec blocks the caller until the UI thread has run this block. With fork=true,
		// ProgressMonitorDialog.run executes the loading runnable in a separate thread while the
		// dialog stays responsive, and cancelable=true adds a cancel button.
		SWTUtils.getDisplay().syncExec(() -> {
			try {
				final ProgressMonitorDialog progressMonitorDialog = new ProgressMonitorDialog(null);

				progressMonitorDialog.run(true, true, monitor -> {
					trace("Load Resources - Start");
					final long timeBeforeLoadResources = System.currentTimeMillis();

					// Pre-incremented, so the six loadModel calls receive step numbers 1 to 6 for
					// their task labels.
					int currentStep = 0;
					this.loadModel(ResourceTypes.RESOURCE_POLLER, monitor, ++currentStep);
					this.loadModel(ResourceTypes.RESOURCE_HOST_GROUP, monitor, ++currentStep);
					this.loadModel(ResourceTypes.RESOURCE_SERVICE_GROUP, monitor, ++currentStep);
					this.loadModel(ResourceTypes.RESOURCE_SERVICE_META, monitor, ++currentStep);
					this.loadModel(ResourceTypes.RESOURCE_HOST, monitor, ++currentStep);
					// build hostGroups and add relations child-parent to hosts
					this.applyMapping(ResourceTypes.RESOURCE_HOST, ResourceTypes.RESOURCE_HOST_GROUP, monitor);
					this.loadModel(ResourceTypes.RESOURCE_SERVICE, monitor, ++currentStep);
					// build serviceGroups and add relations child-parent to services
					this.applyMapping(ResourceTypes.RESOURCE_SERVICE, ResourceTypes.RESOURCE_SERVICE_GROUP, monitor);
					// build relations child-parent for each host
					this.applyMapping(ResourceTypes.RESOURCE_SERVICE, ResourceTypes.RESOURCE_HOST, monitor);

					this.trace(
						"Load Resources - End - time={} ms",
						System.currentTimeMillis() - timeBeforeLoadResources
					);
					this.resourcePart.refreshViewer();
				});
			} catch (final Exception e) {
				// Any exception from the dialog or from loading is reported only as an
				// asynchronous logout request.
				this.eventManager.async(new AuthenticationEvent(AuthenticationEvent.Type.REQUEST_LOGOUT));
			}
		});
	}

	@PostConstruct
	public void postConstruct(final BrokerEventManager eventManager) {
		eventManager.subscribe("studio/sync", true, this);
		eventManager.subscribe("studio/authentication", true, this.authenticationEventHandler);
		eventManager.async(LogEvent.trace(this.getClass(), "Resources addon loaded"));
	}

	@PreDestroy
	public void preDestroy(final BrokerEventManager eventManager){
		// Unsubscribes both handlers that postConstruct subscribed.
		eventManager.unsubscribe(this);
		eventManager.unsubscribe(this.authenticationEventHandler);
		eventManager.async(LogEvent.trace(this.getClass(), "Resources addon destroyed"));
	}

	/**
	 * Treats each relation target in targetType's repository as a parent node. For every id in its
	 * IDS list it looks up a node of sourceType in the shared indexer and creates a RESOURCES
	 * relation with a fresh sequence id. It attaches all new relations in one addRelations call,
	 * then writes the parent's IDS value as null.
	 */
	private void applyMapping(
			final TypeDescriptor sourceType,
			final TypeDescriptor targetType,
			final IProgressMonitor mainMonitor
	) {
		this.trace("Mapping {}\u00a0to {}", sourceType, targetType);
		final long timeBeforeMapping = System.currentTimeMillis();
		final SubMonitor subMonitor = this.createSubMonitor(
				mainMonitor,
				ResourceMessages.mappingChildrenParent
		);

		int progress = 0;
		int percentage = 0;
		final IRepository repository = this.repositories.get(targetType);
		// Rounds up to a tenth of the parent count. For 25 parents, DECILE is (25+9)/10 = 3, so
		// every third parent reports and splits one unit, giving 8 reports showing 0% through 70%.
		// For 5 parents DECILE is 1, so each parent reports, showing 0% through 40%.
		final int DECILE = (repository.getRelations().size() + 9) / 10;
		for (final INodeRelation relation: repository.getRelations()) {
			final INode model = relation.getTarget();
			progress ++;
			if (progress >= DECILE){
				// The percentage shown is the value before the increment, so the first report
				// shows 0%.
				subMonitor.subTask(NLS.bind(ResourceMessages.percentChildrenMapped, percentage));
				subMonitor.split(1);
				percentage += 10;
				progress = 0;
			}
			final ListOfLong ids = model.getProperty(ResourcePropertyDescriptors.IDS);
			this.trace("Retrieved children of id {} \n\tfor parent {}", ids, model);
			final Collection<INodeRelation> children = new ArrayList<>(ids.size());
			for (final Long id: ids) {
				// /!\ We must search for the child in the correct model indexers...
				final INode child = this.resourceIndexer.getNode(sourceType, id);
				final boolean correspondingChildExists = child != null;
				// An id with no indexed node of sourceType only produces a trace; the parent gets
				// no relation for it.
				if (correspondingChildExists) {
					final long timeBeforeCreate = System.currentTimeMillis();
					final INodeRelation newRelation = NodeRelationFactories.INSTANCE.create(
							ResourceTypes.RESOURCES,
							SequenceUtils.next(),
							model,
							child
					);
					children.add(newRelation);
					this.trace(
							"Child found {}. Created relation on {} - time={} ms",
							id,
							newRelation.getTarget(),
							System.currentTimeMillis() - timeBeforeCreate
					);
				}
				else
					this.trace("Child not found {}", id);
			}
			final long timeBeforeAdd = System.currentTimeMillis();
			model.addRelations(children);
			this.trace(
					"Added children to the parent {} - time={} ms",
					model,
					System.currentTimeMillis() - timeBeforeAdd
			);
			/*
			 * At this level, we do no longer need ids.
			 * We must flush the memory
			 */
			final long timeBeforeReset = System.currentTimeMillis();
			model.addPropertyValue(ResourcePropertyDescriptors.IDS, null);
			this.trace(
					"Reseted children IDS - time={} ms",
					System.currentTimeMillis() - timeBeforeReset
			);
		}
		this.trace(
				"Applied mapping on type {} - time={} ms",
				sourceType,
				System.currentTimeMillis() - timeBeforeMapping
		);
	}

	private SubMonitor createSubMonitor(
		final IProgressMonitor mainMonitor,
		final String taskName
	) {
		// Each phase gets a fresh SubMonitor drawn from the dialog's monitor, with
		// MONITOR_WORK_NUMBER units and taskName as its task label.
		final SubMonitor subMonitor = SubMonitor.convert(mainMonitor, this.MONITOR_WORK_NUMBER);
		subMonitor.beginTask(taskName, this.MONITOR_WORK_NUMBER);
		return subMonitor;
	}

	/**
	 * Fetches every element of the type from the server. A returned element whose id is already
	 * indexed under this type, as after a re-login, has its data merged into the indexed node with
	 * performDelta and is not added again. New elements are collected and added to the type's
	 * repository in one batch.
	 */
	private void loadModel(
			final TypeDescriptor type,
			final IProgressMonitor mainMonitor,
			final int currentStep
	) {
		this.trace("Load model {} - Start", type);
		final long timeBeforeLoadModel = System.currentTimeMillis();
		final SubMonitor subMonitor = this.createSubMonitor(
				mainMonitor,
				NLS.bind(
						ResourceMessages.resourceStepLoadingMessage,
						type.getLabel(),
						currentStep
				)
		);

		final IRepository repository = this.repositories.get(type);
		subMonitor.subTask(NLS.bind(ResourceMessages.fetchingFromServer, type.getLabel()));
		// get all model elements from server
		final long timeBeforeService = System.currentTimeMillis();
		final Collection<INodeRelation> relations = this.service.get(type, null);
		this.trace("Retrieved {} relations from the server - time\u00a0{} ms", relations.size(), System.currentTimeMillis() - timeBeforeService);
		subMonitor.subTask(NLS.bind(ResourceMessages.resourceServerFetchingMessage, relations.size()));

		int currentDecile = 0;
		int percentage = 0;
		// Same round-up decile as in applyMapping. For 0 relations the loop never runs, so no
		// progress is reported.
		final int DECILE = (relations.size() + 9) / 10;
		// we collect all elements that does not already exist in the repository
		final Collection<INodeRelation> relationsToAdd = new ArrayList<>(relations.size());
		for (final INodeRelation relation: relations) {

			// determine if this relation was already loaded (re-login)
			final INode target = relation.getTarget();
			currentDecile ++;
			if (currentDecile >= DECILE){
				// Unlike applyMapping, the sub-task shows only the bare percentage, not a
				// localized message.
				subMonitor.subTask(percentage + "%");
				subMonitor.split(1);
				percentage += 10;
				currentDecile = 0;
			}

			final INode indexedResource = this.resourceIndexer.getNode(type, target.getId());
			final boolean resourceAlreadyExists = indexedResource != null;
			if (resourceAlreadyExists) {
				final long timeBeforeDelta = System.currentTimeMillis();
				// data synch
				INodeUtils.performDelta(indexedResource, target);
				this.trace(
					"Resource exists. Performed delta between indexed {} and target {} - time={} ms",
					indexedResource,
					target,
					System.currentTimeMillis() - timeBeforeDelta
				);
			} else {
				relationsToAdd.add(relation);
				this.trace(
					"Resource doesnt exist. Batch target {} for a futur addition to {} repository",
					target,
					type
				);
			}
		}
		final long timeBeforeAddRelations = System.currentTimeMillis();
		// The trace reports the size of the collection this call returns, which is not necessarily
		// the batch size.
		final Collection<INodeRelation> addedRelations = repository.addRelations(relationsToAdd);
		this.trace(
				"Added {} relations to {} repository - time={} ms",
				addedRelations.size(),
				type,
				System.currentTimeMillis() - timeBeforeAddRelations
		);
		this.trace(
				"Load model {} - End - time={} ms",
				type,
				System.currentTimeMillis() - timeBeforeLoadModel
		);
	}

	private void trace(
			final String message,
			final Object... args
	) {
		// Sends each trace through the event manager's sync call, whereas postConstruct and
		// preDestroy post their log events with async.
		this.eventManager.sync(LogEvent.trace(ResourceAddon.class, message, args));
	}

}
