/*
 * Handles opening of GATE nodes without an editor. It activates the part saved under a fixed id,
 * then uses a Scheduler to ask the ContextWebService to open a closed gate. It posts the resulting
 * OPEN, READ_ONLY and CONTEXT_ID values, plus an OPEN_GATE context entry, to the SWT display
 * thread. As an enum singleton it keeps no per-call state; the relation and context are captured
 * by the scheduled task.
 */
package com.dorvevia.studio.map.client.gates.ui;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.Scheduler;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.map.client.gates.model.ContextWebService;
import com.dorvevia.studio.map.client.gates.model.GatePropertyDescriptors;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * Open factory to open gates.
 * 
 */
public enum GateOpenFactory implements IOpenFactory {

	INSTANCE;

	/**
	 * Only GATE is listed; getSupportedTypes hands out an unmodifiable view so callers cannot
	 * change this shared set.
	 */
	private static final Set<TypeDescriptor> SUPPORTED_TYPES;

	static {
		SUPPORTED_TYPES = new HashSet<>(1);

		SUPPORTED_TYPES.add(GateTypes.GATE);
	}

	/**
	 * Static identifier of the saved part, into the model.
	 */
	private static final String PART_ELEMENT = "part.element.tree";

	/**
	 * Attribute name in the E4 context
	 */
	public static final String OPEN_GATE = "OPEN_GATE";

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		return Collections.unmodifiableSet(SUPPORTED_TYPES);
	}

	@Override
	public boolean open(final INodeRelation relation, IEclipseContext context) {

		// activate the saved part
		EPartService partService = context.get(EPartService.class);
		MPart foundPart = partService.findPart(PART_ELEMENT);
		// The true flag asks the part service to give the activated part focus.
		partService.activate(foundPart, true);

		Scheduler scheduler = ContextInjectionFactory.make(Scheduler.class, context);

		scheduler.execute(new Runnable() {

			@Override
			public void run() {
				INode target = relation.getTarget();

				Collection<PropertyValue> propertyValues = new ArrayList<>(4);

				if (!(boolean) target.getProperty(GatePropertyDescriptors.OPEN)) {
					// open gate with web service
					final ContextWebService service = ContextInjectionFactory.make(ContextWebService.class, context);
					// The service is called only for a closed gate; an already open gate goes
					// straight to the UI update with no property changes.
					String contextId = service.openGate(target.getId());

					// A null or default context id counts as a failed open: the task returns
					// before any property change or OPEN_GATE publication.
					if (contextId == null || PropertyDescriptors.CONTEXT_ID.defaulValue.equals(contextId)) {
						return;
					} else {
						// update property
						propertyValues.add(new PropertyValue(GatePropertyDescriptors.OPEN, Boolean.TRUE));
						propertyValues.add(new PropertyValue(PropertyDescriptors.READ_ONLY, Boolean.TRUE));
						propertyValues.add(new PropertyValue(PropertyDescriptors.CONTEXT_ID, contextId));
					}
				}

				// update UI
				SWTUtils.getDisplay().asyncExec(() -> {
					target.addPropertyValues(propertyValues);
					ContextUtils.setContextValue(ContextUtils.getTopContext(context), OPEN_GATE, target);
				});
			}
		});

		// don't open any editor
		return false;
	}

}
