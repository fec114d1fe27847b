package com.dorvevia.studio.map.client.importmap3;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeListener;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.actions.navigation.OpenNodeAction;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.importmap3.transformer.Transformer;

import java.util.Arrays;
import java.util.Collection;

import org.eclipse.e4.core.contexts.IEclipseContext;

/**
 * When a gate is received, this class find it's id,
 * check if it a gate from a map to import, and if so, open it,
 * so we start catching incomming events
 *
 */
public class ImportMap3GateListener implements INodeListener {

	private final Long gateId;
	private final IEclipseContext context;
	private final Transformer transformer; 
	private final IRepository gateRepository;
	private final RepositoryDecorator elementRepository;
	
	public ImportMap3GateListener(IEclipseContext context, IRepository gateRepo, RepositoryDecorator repositoryDecorator, Long gateId, Transformer transformer) {
		this.gateId = gateId;
		this.context = context;
		this.transformer = transformer;
		gateRepository = gateRepo;
		elementRepository = repositoryDecorator;
	}
	
	/**
	 * When a new gate is received, we get it's new property PreviousID, containing the old mapid, and if it
	 * match the gate we wait, we open it.
	 */
	@Override
	public void relationsAdded(INode node, Collection<INodeRelation> relations) {
		for (INodeRelation relation : relations) {
			if (gateId.equals(relation.getTarget().getProperty(PropertyDescriptors.PREVIOUS_ID))) {
				ImportMap3RootListener rootListener = new ImportMap3RootListener(context, transformer, relation.getTarget().getProperty(GatePropertyDescriptors.TARGET_ID));
				elementRepository.registerRelationsListener(rootListener);
				SWTUtils.getDisplay().syncExec(() -> {
							transformer.progressMonitor.worked(1);
							transformer.progressMonitor.setTaskName("Open gate");
							gateRepository.setSelection(ImportMap3GateListener.this, Arrays.asList(new INodeRelation[] {relation}));
							OpenNodeAction action = new OpenNodeAction(gateRepository, context);
							action.run();
							transformer.progressMonitor.setTaskName("Waiting for gate to be received");
							});
				gateRepository.unregisterRelationsListener(this);
				return;
			}
		}
	}

	@Override
	public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
		// do nothing
	}

}
