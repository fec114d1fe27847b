/*
 * Drains BBDO packets from the bounded queue filled by BrokerEventProducer and applies each one to
 * the in-memory resource repositories, so pollers, hosts, services, business activities, KPIs and
 * meta services carry current status. The queue is taken from the producer in
 * internalPostConstruct, so run must only start after that, and it loops until internalPreDestroy
 * sets the destroyed flag. Each packet gets its own Transaction; process picks a handler from the
 * packet's category and type, and the handler finds the target model by id and lets the packet
 * update it. Finished transactions go to the shared TransactionHistory.
 */
package com.dorvevia.studio.map.server.business.broker.bbdo;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.broker.bbdo.mbean.BrokerMBean;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerConfiguration;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.BrokerPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IInstancePacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.IStatusPacket;
import com.dorvevia.studio.map.server.business.broker.bbdo.packet.broker.neb.InstanceResponsivePacket;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.repo.register.ServerStatusRepository;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.SystemProperty;
import com.dorvevia.studio.map.server.model.WhatsUpEventType;
import com.dorvevia.studio.map.server.model.centreon.IResource;
import com.dorvevia.studio.map.server.model.centreon.resource.BusinessActivityResource;
import com.dorvevia.studio.map.server.model.centreon.resource.HostResource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiOnBooleanResource;
import com.dorvevia.studio.map.server.model.centreon.resource.KpiResource;
import com.dorvevia.studio.map.server.model.centreon.resource.MetaResource;
import com.dorvevia.studio.map.server.model.centreon.resource.PollerResource;
import com.dorvevia.studio.map.server.model.centreon.resource.ResourceWithPoller;
import com.dorvevia.studio.map.server.model.centreon.resource.ServiceResource;
import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.map.status.definition.BuiltinDefinitionList;
import com.dorvevia.studio.map.server.model.transaction.Transaction;
import com.dorvevia.studio.map.server.model.transaction.TransactionHistory;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.tuple.Pair;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * This class consume BBDO event stored in a {@link ArrayBlockingQueue}, it is
 * updating whatsup data model (host, service, business activities, service
 * meta, acknowledges and downtimes)
 * 
 */
public class BrokerEventConsumer extends AComponent implements Runnable {

	/**
	 * Title of the server status property raised when a poller sends a configuration event; also
	 * the key passed to removeProperty.
	 */
	public static final String POLLER_RESTARTED = "Poller restarted";

	@Autowired
	private RepositoryRegistery repositoryRegistry;

	@Autowired
	private ServerStatusRepository serverStatusRepository;

	@Autowired
	private BrokerEventProducer brokerEventProducerRunnable;

	/**
	 * The same queue instance the producer fills; null until internalPostConstruct runs.
	 */
	private ArrayBlockingQueue<BrokerPacket> stack;

	/**
	 * Set by internalPreDestroy and checked at the top of every loop pass; a pass can last up to
	 * the 10 second poll timeout before the flag is seen.
	 */
	private volatile boolean destroyed;

	/**
	 * Shared singleton history; run records each transaction here after its packet has been
	 * handled.
	 */
	private TransactionHistory history = TransactionHistory.INSTANCE;

	@Override
	public void run() {
		// The timed poll brings the loop back to this check every 10 seconds even with no traffic,
		// so shutdown is not held up by an empty queue.
		while (!destroyed) {
			try {
				BrokerPacket packet = stack.poll(10, TimeUnit.SECONDS);
				// A null packet means the poll timed out with the queue still empty.
				if (packet == null) {
					continue;
				}

				// The label carries the packet's category and type, so each recorded transaction
				// shows which packet kind produced it.
				Transaction transaction = new Transaction(getClass(), "(category=" + packet.getCategory() + ", type=" + packet.getType() + ")");

				process(Pair.of(transaction, packet));
				
				// The counter and history entry are only reached when process returns normally; an
				// exception skips both and goes to the generic catch below.
				BrokerMBean.processedPackets.incrementAndGet();
				logger.trace("Broker packets processed: " + BrokerMBean.processedPackets.get());
				
				history.record(transaction);

			} catch (InterruptedException e) {
				// Interruption ends the consumer thread at once, without waiting for the destroyed
				// flag.
				break;
			} catch (Exception e) {
				// Any other failure is logged and the loop goes on, so one bad packet does not
				// stop consumption of the rest.
				logger.error("[BBDO] Error", e);
			}
		}
	}

	@Override
	protected void internalPostConstruct() {
		// Binds this consumer to the producer's queue; run relies on this having happened first.
		stack = brokerEventProducerRunnable.getPackets();
	}

	@Override
	protected void internalPreDestroy() {
		// Only sets the flag; a thread blocked in poll notices it after at most 10 seconds.
		destroyed = true;
	}

	/**
	 * Process event given as a parameter and update the model. Unhandled
	 * packets are only reported to the logger.
	 * 
	 * @param packetWithTransaction
	 *            transaction paired with the BBDO event (containing data)
	 */
	private void process(Pair<Transaction, BrokerPacket> packetWithTransaction) {
		BrokerPacket packet = packetWithTransaction.getRight();
		Transaction transaction = packetWithTransaction.getLeft();
		// Dispatch has two levels: the category selects the NEB or BAM family, then the type
		// selects the handler. The codes are read from BrokerConfiguration, and every handler runs
		// between startStep and endStep with the same label so its work is attributed in the
		// transaction.
		int category = packet.getCategory();
		int type = packet.getType();
		if (category == BrokerConfiguration.INSTANCE.getBbdoNebType()) {
			// The casts assume the packet class for each code implements IInstancePacket or
			// IStatusPacket; a failing cast or a handler exception leaves endStep uncalled and
			// surfaces in run's catch.
			if (type == BrokerConfiguration.INSTANCE.INSTANCE()) {
				transaction.startStep("BrokerEventConsumer::updatePoller");
				updatePoller((IInstancePacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updatePoller");
			} else if (type == BrokerConfiguration.INSTANCE.INSTANCE_STATUS()) {
				transaction.startStep("BrokerEventConsumer::updatePollerStatus");
				updatePollerStatus((IInstancePacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updatePollerStatus");
			} else if (type == BrokerConfiguration.INSTANCE.INSTANCE_CONFIGURATION()) {
				transaction.startStep("BrokerEventConsumer::pollerRestarted");
				pollerRestarted((IInstancePacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::pollerRestarted");
			} else if (type == BrokerConfiguration.INSTANCE.INSTANCE_RESPONSIVE()) {
				transaction.startStep("BrokerEventConsumer::pollerResponsivityChanged");
				pollerResponsivityChanged((IInstancePacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::pollerResponsivityChanged");
			} else if (type == BrokerConfiguration.INSTANCE.SERVICE_STATUS() ||
					type == BrokerConfiguration.INSTANCE.PB_SERVICE_STATUS() ||
					type == BrokerConfiguration.INSTANCE.PB_ADAPTIVE_SERVICE() ||
					type == BrokerConfiguration.INSTANCE.PB_SERVICE()) {
				// Classic service status and the three protobuf service variants share one
				// handler, which itself decides whether the target is a service, a BA or a meta
				// service.
				transaction.startStep("BrokerEventConsumer::updateServiceStatus");
				updateServiceStatus((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateServiceStatus");
			} else if (type == BrokerConfiguration.INSTANCE.HOST_STATUS() ||
					type == BrokerConfiguration.INSTANCE.PB_HOST_STATUS() ||
					type == BrokerConfiguration.INSTANCE.PB_ADAPTIVE_HOST() ||
					type == BrokerConfiguration.INSTANCE.PB_HOST()) {
				// The four host packet kinds likewise share the host handler.
				transaction.startStep("BrokerEventConsumer::updateHostStatus");
				updateHostStatus((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateHostStatus");
			} else if (type == BrokerConfiguration.INSTANCE.ACKNOWLEDGEMENT() || type == BrokerConfiguration.INSTANCE.DOWNTIME()) {
				// Acknowledgements and downtimes share a handler that routes to host or service by
				// the object id.
				transaction.startStep("BrokerEventConsumer::updateAcknowledgementOrDowntime");
				updateAcknowledgementOrDowntime((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateAcknowledgementOrDowntime");
			} else {
				// Unknown types are logged and dropped; run still counts the packet and records
				// its transaction.
				logger.error("BrokerEventConsumerRunnable Unhandled packet : " + packet);
			}

		} else if (category == BrokerConfiguration.INSTANCE.getBbdoBamType()) {
			// BAM family: BA, boolean-rule, KPI and meta service packets, each looked up by the
			// packet's object id in its own repository.
			if (type == BrokerConfiguration.INSTANCE.BA_STATUS()) {
				transaction.startStep("BrokerEventConsumer::updateBaStatusEvent");
				updateBaStatusEvent((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateBaStatusEvent");
			} else if (type == BrokerConfiguration.INSTANCE.INHERITED_DOWNTIME()) {
				transaction.startStep("BrokerEventConsumer::updateBaDowntimePacket");
				updateBaDowntimePacket((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateBaDowntimePacket");
			} else if (type == BrokerConfiguration.INSTANCE.BOOL_STATUS()) {
				transaction.startStep("BrokerEventConsumer::updateBooleanExpressionStatus");
				updateBooleanExpressionStatus((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateBooleanExpressionStatus");
			} else if (type == BrokerConfiguration.INSTANCE.KPI_EVENT()) {
				transaction.startStep("BrokerEventConsumer::updateKpiEvent");
				updateKpiEvent((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateKpiEvent");
			} else if (type == BrokerConfiguration.INSTANCE.BA_EVENT()) {
				transaction.startStep("BrokerEventConsumer::updateBaEvent");
				updateBaEvent((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateBaEvent");
			} else if (type == BrokerConfiguration.INSTANCE.META_SERVICE_STATUS()) {
				transaction.startStep("BrokerEventConsumer::updateMetaService");
				updateMetaService((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateMetaService");
			} else if (type == BrokerConfiguration.INSTANCE.KPI_STATUS()) {
				transaction.startStep("BrokerEventConsumer::updateKpiStatusEvent");
				updateKpiStatusEvent((IStatusPacket) packet, transaction);
				transaction.endStep("BrokerEventConsumer::updateKpiStatusEvent");
			} else {
				logger.error("BrokerEventConsumerRunnable Unhandled packet : " + packet);
			}
		} else {
			logger.error("BrokerEventConsumerRunnable Unhandled packet : " + packet);
		}

	}

	private void pollerRestarted(IInstancePacket packet, Transaction transaction) {
		try {
			IModelRepository<IResource> repo = repositoryRegistry.getRepository(Resource.POLLER);
			// As in every handler, nothing happens until the repository reports it has loaded, so
			// packets arriving before the initial load are dropped without a log entry.
			if (!repo.isLoaded()) {
				return;
			}
			IResource poller = repo.getById(packet.getInstanceId());

			SystemProperty prop = new SystemProperty(WhatsUpEventType.INFORMATION);
			prop.addProperty("title", POLLER_RESTARTED);
			// The message reads the poller's name property; if the lookup or this read throws, the
			// catch below only logs it.
			prop.addProperty("message", "Poller " + poller.getProperties().get("name") + " restarted");
			serverStatusRepository.addProperty(prop, transaction);
			serverStatusRepository.removeProperty(POLLER_RESTARTED);
		} catch (Exception e) {
			logger.error("[BBDO] Error", e);
		}
	}

	private void updateAcknowledgementOrDowntime(IStatusPacket packet, Transaction transaction) {
		// Object id 0 marks a host-level event, and the parent id is the host id; both are
		// narrowed to int.
		int centreonServiceId = (int) packet.getObjectId();
		int centreonHostId = (int) packet.getParentId();

		try {
			IModelRepository<IResource> repo;
			if (centreonServiceId == 0) {
				repo = repositoryRegistry.getRepository(Resource.HOST);
			} else {
				repo = repositoryRegistry.getRepository(Resource.SERVICE);
			}
			if (!repo.isLoaded()) {
				return;
			}

			// Hosts are keyed by their own id, services by the merged pair: objectId 0 with
			// parentId 42 updates host 42, while objectId 7 with parentId 42 updates the service
			// stored under mergeResource(42, 7).
			long id = centreonServiceId == 0
					? centreonHostId
					: StudioId.mergeResource(centreonHostId, centreonServiceId);
			packet.update(repo.getById(id).getStatusOwn(), transaction);
		} catch (RepositoryException e) {
			logger.error("Cannot update ackowledgement hostId={}, serviceId={}", centreonHostId, centreonServiceId);
		}
	}

	private void updateBaDowntimePacket(IStatusPacket packet, Transaction transaction) {
		// The BA downtime, BA event and BA status handlers share this shape: load check, lookup by
		// object id, then the packet updates the BA's status object; failures are logged with the
		// id only, without the stack trace.
		try {
			IModelRepository<BusinessActivityResource> repo = repositoryRegistry.getRepository(Resource.BUSINESS_ACTIVITY);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot ba downtime {}", packet.getObjectId());
		}
	}

	private void updateBaEvent(IStatusPacket packet, Transaction transaction) {
		try {
			IModelRepository<BusinessActivityResource> repo = repositoryRegistry.getRepository(Resource.BUSINESS_ACTIVITY);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot update ba {}", packet.getObjectId());
		}
	}

	private void updateBaStatusEvent(IStatusPacket packet, Transaction transaction) {
		try {
			IModelRepository<BusinessActivityResource> repo = repositoryRegistry.getRepository(Resource.BUSINESS_ACTIVITY);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot update ba status {}", packet.getObjectId());
		}
	}

	private void updateBooleanExpressionStatus(IStatusPacket packet, Transaction transaction) {
		try {
			// Boolean-rule status is applied to the BOOLEAN_KPI repository, keyed by the packet's
			// object id.
			IModelRepository<KpiOnBooleanResource> repo = repositoryRegistry.getRepository(Resource.BOOLEAN_KPI);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot update boolean status {}", packet.getObjectId());
		}
	}

	private void updateHostStatus(IStatusPacket packet, Transaction transaction) {
		long hostId = packet.getObjectId();

		try {
			IModelRepository<HostResource> repo = repositoryRegistry.getRepository(Resource.HOST);
			if (!repo.isLoaded()) {
				return;
			}
			HostResource hostResource = repo.getById(hostId);
			packet.update(hostResource.getStatusOwn(), transaction);
		} catch (Exception e) {
			// Unlike the other handlers, this one also logs the exception itself.
			logger.error("Cannot update host status {}", hostId);
			logger.error("", e);
		}
	}

	private void updateKpiEvent(IStatusPacket packet, Transaction transaction) {
		try {
			// KPI events and KPI status packets both update the same KPI repository model by
			// object id.
			IModelRepository<KpiResource> repo = repositoryRegistry.getRepository(Resource.KPI);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot update kpi {}", packet.getObjectId());
		}

	}

	private void updateKpiStatusEvent(IStatusPacket packet, Transaction transaction) {
		try {
			IModelRepository<KpiResource> repo = repositoryRegistry.getRepository(Resource.KPI);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot update kpi status {}", packet.getObjectId());
		}
	}

	private void updateMetaService(IStatusPacket packet, Transaction transaction) {
		try {
			// Meta service status from the BAM family lands here; meta services reported as NEB
			// service status go through updateServiceStatus instead.
			IModelRepository<MetaResource> repo = repositoryRegistry.getRepository(Resource.META_SERVICE);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(packet.getObjectId()).getStatusOwn(), transaction);
		} catch (Exception e) {
			logger.error("Cannot update meta service {}", packet.getObjectId());
		}
	}

	private void updatePoller(IInstancePacket packet, Transaction transaction) {
		long pollerId = packet.getInstanceId();

		try {
			IModelRepository<PollerResource> repo = repositoryRegistry.getRepository(Resource.POLLER);
			if (!repo.isLoaded()) {
				return;
			}
			// Poller packets update the PollerResource itself rather than a status object.
			packet.update(repo.getById(pollerId), transaction);
		} catch (Exception e) {
			logger.error("Cannot update poller {}", pollerId);
		}
	}

	private void updatePollerStatus(IInstancePacket packet, Transaction transaction) {
		long pollerId = packet.getInstanceId();
		try {
			IModelRepository<PollerResource> repo = repositoryRegistry.getRepository(Resource.POLLER);
			if (!repo.isLoaded()) {
				return;
			}
			packet.update(repo.getById(pollerId), transaction);
		} catch (Exception e) {
			logger.error("Cannot update poller status {}", pollerId);
		}
	}

	private void pollerResponsivityChanged(IInstancePacket packet, Transaction transaction) {
		// The cast assumes INSTANCE_RESPONSIVE packets are InstanceResponsivePacket objects.
		InstanceResponsivePacket responsivePacket = (InstanceResponsivePacket) packet;
		// Only loss of responsiveness is handled; a responsive packet changes nothing, so the
		// states set below stay until later status packets overwrite them.
		if (responsivePacket.isResponsive()) {
			return;
		}

		long pollerId = responsivePacket.getInstanceId();
		try {
			IModelRepository<PollerResource> pollerRepository = repositoryRegistry.getRepository(Resource.POLLER);
			// Only the poller repository's load state is checked; the host and service
			// repositories are scanned as they are.
			if (!pollerRepository.isLoaded()) {
				return;
			}

			// Every host is scanned, each model is cast to ResourceWithPoller, and each host on
			// the unresponsive poller is set to UNREACHABLE for both current and last hard state.
			for (Model hostModel : repositoryRegistry.getRepository(Resource.HOST).getModels().values()) {
				ResourceWithPoller host = (ResourceWithPoller) hostModel;
				if (pollerId == host.getPoller().getId()) {
					IStatusOwn status = host.getStatusOwn();
					status.setCurrentState(BuiltinDefinitionList.STATUS_ID_UNREACHABLE);
					status.setLastHardState(BuiltinDefinitionList.STATUS_ID_UNREACHABLE);
					// Host changes are fired with the transaction, while the service changes below
					// use the no-argument fireChange.
					status.fireChange(transaction);
				}
			}

			for (Model serviceModel : repositoryRegistry.getRepository(Resource.SERVICE).getModels().values()) {
				ResourceWithPoller service = (ResourceWithPoller) serviceModel;
				if (pollerId == service.getPoller().getId()) {
					IStatusOwn status = service.getStatusOwn();
					// Services on the poller get STATUS_ID_UNKNOW for both current and last hard
					// state.
					status.setCurrentState(BuiltinDefinitionList.STATUS_ID_UNKNOW);
					status.setLastHardState(BuiltinDefinitionList.STATUS_ID_UNKNOW);
					status.fireChange();
				}
			}
		} catch (RepositoryException e) {
			logger.error("Cannot update poller responsivity {}", pollerId);
		}
	}

	private void updateServiceStatus(IStatusPacket packet, Transaction transaction) {
		// The ids are narrowed to int, and resourceId starts at 0 so the error log below has a
		// value even when the lookup fails before it is assigned.
		int centreonHostId = (int) packet.getParentId();
		int centreonServiceId = (int) packet.getObjectId();
		long resourceId = 0;

		String objectName = packet.getObjectName();
		// The object name picks the target: "ba_17" means BA 17, "meta_5" means meta service 5,
		// and any other name means a classic service keyed by the merged host and service ids. A
		// null name throws before the try and reaches run's catch.
		boolean isBa = objectName.startsWith("ba_");
		boolean isMeta = objectName.startsWith("meta_");

		try {
			IModelRepository<ResourceWithPoller> repo;
			if (isBa) {
				repo = repositoryRegistry.getRepository(Resource.BUSINESS_ACTIVITY);
				// The numeric suffix after the prefix is parsed; a non-numeric one such as
				// "meta_x" throws NumberFormatException, which is only logged at debug level
				// below.
				resourceId = Integer.valueOf(objectName.substring(3, objectName.length()));
			} else if (isMeta) {
				repo = repositoryRegistry.getRepository(Resource.META_SERVICE);
				resourceId = Integer.valueOf(objectName.substring(5, objectName.length()));
			} else {
				repo = repositoryRegistry.getRepository(Resource.SERVICE);
				resourceId = StudioId.mergeResource(centreonHostId, centreonServiceId);
			}
			if (!repo.isLoaded()) {
				return;
			}

			ResourceWithPoller service = repo.getById(resourceId);
			packet.update(service.getStatusOwn(), transaction);

			// After a classic service changes, its host re-sorts its children; BA and meta targets
			// skip this, and a null host is skipped too.
			if (service instanceof ServiceResource) {
				IModelRepository<HostResource> hostRepo = repositoryRegistry.getRepository(Resource.HOST);
				HostResource host = hostRepo.getById(((ServiceResource) service).getCentreonHostId());
				if (host != null) {
					host.sortChildren();
				}
			}
		} catch (NumberFormatException e) {
			logger.debug("Meta service with name '" + packet.getObjectName() + "' ignored. Probably a classic service.");
		} catch (RepositoryException e) {
			logger.error("", e);
		} catch (Exception e) {
			String type = isBa ? " BA " : isMeta ? " meta " : " service";
			logger.error("Cannot update {} status id {} (hostId={}, serviceId={})", type, resourceId, centreonHostId, centreonServiceId);
		}
	}

}
