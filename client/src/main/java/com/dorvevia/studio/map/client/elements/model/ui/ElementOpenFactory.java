/*
 * Opens a dedicated editor part in the main editor stack for host, poller, container, host group,
 * meta service and service group elements. open rejects targets without relations unless they are
 * containers, then reuses the part whose id is PART_ID plus the target id or builds one through
 * createPart. createPart fills the part, adds it on the UI thread, publishes the target as the
 * active element and activates it. Two listeners keep the part in step: one copies label changes,
 * the other hides the part when its relation is removed, and a static map keeps one such remover
 * per part id.
 */
package com.dorvevia.studio.map.client.elements.model.ui;

import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeRelationListener;
import com.dorvevia.studio.client.model.object.AObject;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.ui.actions.navigation.IOpenFactory;
import com.dorvevia.studio.client.model.ui.part.StudioViewService;
import com.dorvevia.studio.map.client.elements.Activator;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.ui.parts.ElementEditorPart;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Singleton;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MBasicFactory;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

/**
 * A factory for creating ElementOpen objects.
 */
@Creatable
@Singleton
public enum ElementOpenFactory implements IOpenFactory {

	/** The instance. */
	INSTANCE; // Singleton

	/** The Constant ACTIVE_ELEMENT. */
	private static final String ACTIVE_ELEMENT = "activeElement";

	/** The supported types. */
	private static final Set<TypeDescriptor> SUPPORTED_TYPES;

	/** Unregisters the relations listener of the last part created for each part id. */
	private static final Map<String, Runnable> RELATION_LISTENER_REMOVERS = new ConcurrentHashMap<>();

	static {
		// The set is filled once at class load and is only exposed read-only through
		// getSupportedTypes.
		SUPPORTED_TYPES = new HashSet<>(8);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_POLLER);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_CONTAINER);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_HOST_GROUP);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE_META);
		SUPPORTED_TYPES.add(ElementTypes.ELEMENT_SERVICE_GROUP);
	}

	/**
	 * Creates the part.
	 *
	 * @param selection    the selection
	 * @param context      the context
	 * @param editorsStack the editors stack
	 * @param partService  the part service
	 */
	private static void createPart(INodeRelation selection, IEclipseContext context, MPartStack editorsStack,
			EPartService partService) {
		// The source node is kept because the relations listener is registered on it and later
		// removed from it.
		INode source = selection.getSource();
		INode target = selection.getTarget();

		MPart part = MBasicFactory.INSTANCE.createPart();
		part.setContributionURI(new StringBuilder("bundleclass://")
				.append(Activator.getContext().getBundle().getSymbolicName()).append("/")
				.append(ElementEditorPart.class.getCanonicalName()).toString());
		// The target's context id travels in the part's transient data under PART_CONTEXT.
		part.getTransientData().put(PART_CONTEXT, target.getProperty(PropertyDescriptors.CONTEXT_ID));
		part.setTooltip(target.getProperty(PropertyDescriptors.DESCRIPTION));
		// PART_ID plus the target id is how open finds an existing part and how the resource
		// filter recovers the id by stripping the prefix; for example, target 42 gives
		// part.element.editor42.
		part.setElementId(new StringBuilder(PART_ID).append(target.getId()).toString());
		part.setIconURI(target.getProperty(PropertyDescriptors.IMAGE_SMALL));
		// With REMOVE_ON_HIDE_TAG, hiding the part removes it from the model, which the label
		// listener detects as a null parent.
		part.getTags().add(EPartService.REMOVE_ON_HIDE_TAG);
		part.setLabel(target.getLabel());
		part.setCloseable(true);
		// syncExec blocks until the part is in the stack on the SWT thread, so the activation
		// below finds it there.
		SWTUtils.getDisplay().syncExec(() -> editorsStack.getChildren().add(part));

		// The target is published under activeElement in the topmost context before the part is
		// activated.
		ContextUtils.getTopContext(context).set(ACTIVE_ELEMENT, target);
		partService.activate(part, true);

		// Add property to refresh part
		target.addPropertyValue(PropertyDescriptors.CURRENT_ZOOM, PropertyDescriptors.CURRENT_ZOOM.defaulValue);
		// This listener copies any LABEL change to the part label, and on the first notification
		// after the part has lost its parent it unregisters itself instead.
		target.registerPropertiesListener(new IPropertiesListener() {
			@Override
			public void propertiesChanged(IObject object, Collection<PropertyValue> propertyValues) {
				// Part was closed and removed from the model: stop synchronizing
				if (part.getParent() == null) {
					target.unregisterPropertiesListener(this);
					return;
				}
				// Only a LABEL value in the batch matters; any other change leaves the part label
				// as it is.
				Optional<PropertyValue> optional = propertyValues.stream()
						.filter(p -> AObject.LABEL.equals(p.getProperty())).findAny();
				optional.ifPresent(p -> part.setLabel(p.getValue().toString()));
			}
		});

		// Add listener to close the screen when the relation is removed
		INodeRelationListener relationsListener = new INodeRelationListener() {

			@Override
			public void relationsAdded(INode node, Collection<INodeRelation> relations) {
				// Nothing to do
			}

			@Override
			public void relationsRemoved(INode node, Collection<INodeRelation> relations) {
				// Removed relations are compared with equals to the one this part was opened for;
				// only that match hides the part, on the UI thread, and detaches this listener.
				for (INodeRelation relation : relations) {
					if (relation.equals(selection)) {
						// Close the windows
						SWTUtils.getDisplay().syncExec(() -> partService.hidePart(part));
						// Unregister
						selection.getSource().unregisterRelationsListener(this);
					}
				}
			}
		};
		// Storing the new remover under the part id returns the previous one, which is run so that
		// an earlier listener for the same part id leaves its source; the first time, put returns
		// null.
		Runnable previousRemover = RELATION_LISTENER_REMOVERS.put(part.getElementId(),
				() -> source.unregisterRelationsListener(relationsListener));
		if (previousRemover != null) {
			previousRemover.run();
		}
		source.registerRelationsListener(relationsListener);
	}

	/** The Constant PART_ID. */
	public static final String PART_ID = "part.element.editor";

	/** The Constant PART_CONTEXT. */
	private static final String PART_CONTEXT = "partContext";

	@Override
	public Set<TypeDescriptor> getSupportedTypes() {
		return Collections.unmodifiableSet(SUPPORTED_TYPES);
	}

	@Override
	public boolean open(INodeRelation selection, IEclipseContext context) {
		INode target = selection.getTarget();
		// Prevent open the editor when the selected element is not referenced in the
		// map
		if (target.getRelations().isEmpty() && target.getType() != ElementTypes.ELEMENT_CONTAINER) {
			// Containers pass even with no relations; a false result means nothing was opened.
			return false;
		}
		// The window context supplies the model, application and part services used below.
		MWindow window = ContextUtils.find(context, MWindow.class);
		IEclipseContext windowContext = window.getContext();
		EModelService modelService = windowContext.get(EModelService.class);
		MApplication application = windowContext.get(MApplication.class);
		EPartService partService = windowContext.get(EPartService.class);

		// Set the part servie to the centreon studio view service
		StudioViewService.INSTANCE.setPartService(partService);

		// This looks for a part with the id createPart assigns; an existing one is only activated
		// and brought to front.
		MPart existingPart = (MPart) modelService.find(new StringBuilder(PART_ID).append(target.getId()).toString(),
				application);
		if (existingPart == null) {
			// New parts go into the stack with id partStack.main.right.editors.
			MPartStack editorsStack = (MPartStack) modelService.find("partStack.main.right.editors", application);
			createPart(selection, context, editorsStack, partService);
		} else {
			partService.activate(existingPart, true);
		}
		// Returns true whether the part was created or reused.
		return true;
	}
}
