/*
 * Builds new map element nodes from resources the user picks in a wizard, for a palette creation
 * tool. getNewObject gets the configured wizard page class from createWizardPage, which builds it
 * by reflection, and shows the page in a dialog. When the dialog ends with OK, it turns each
 * selected relation's target into a node carrying its id, type, MD5 and dimension. A page that
 * cannot be built, or any other dialog result, yields an empty list, so callers always get a
 * collection.
 */
package com.dorvevia.studio.map.client.elements.gef;

import com.dorvevia.studio.client.gef.palette.CreationTool;
import com.dorvevia.studio.client.gef.palette.CustomCreationFactory;
import com.dorvevia.studio.client.media.model.MediaPropertyDescriptors;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.decoration.repository.RepositoryDecorator;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.ui.dialogs.AbstractRepositoryCustomWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizard;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardDialog;
import com.dorvevia.studio.client.utils.SequenceUtils;
import com.dorvevia.studio.map.client.elements.messages.ElementMessages;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.jface.window.Window;

public class ElementCustomCreationFactory extends CustomCreationFactory {
	/**
	 * Must have a public constructor taking (IRepository) or (IRepository, RepositoryDecorator);
	 * createWizardPage tries them in that order.
	 */
	private final Class<? extends AbstractRepositoryCustomWizardPage> clazz;
	private final IRepository dataRepository;
	private final RepositoryDecorator elementRepository;

	public ElementCustomCreationFactory(CreationTool creationTool, IRepository repository, Class<? extends AbstractRepositoryCustomWizardPage> clazz, IRepository dataRepository, RepositoryDecorator elementRepository) {
		super(creationTool, repository, ElementTypes.ELEMENT_HOST, ElementTypes.RELATION_HIERARCHY, null);
		this.elementRepository = elementRepository;
		this.dataRepository = dataRepository;
		this.clazz = clazz;
	}

	public final Object getNewObject() {
		AbstractRepositoryCustomWizardPage page = createWizardPage();

		if (page != null) {
			CustomWizard wizard = new CustomWizard(ElementMessages.elementWizardLabel);
			wizard.registerPage(page);
			page.getRepository().setSelection(this, null);

			CustomWizardDialog dialog = new CustomWizardDialog(wizard);
			// The shell exists only after create(), so it is made visible, focused and forced
			// active before open() is called.
			dialog.create();
			dialog.getShell().setVisible(true);
			dialog.getShell().setFocus();
			dialog.getShell().forceActive();
			if (dialog.open() == Window.OK) {
				// These selections come from the same page repository that was handed this factory
				// before the dialog opened.
				Collection<INodeRelation> selections = page.getRepository().getSelections();
				// Holds one node per selected relation; with no selections an empty list is
				// returned even after OK.
				Collection<INode> nodes = new ArrayList<INode>(selections.size());
				for (INodeRelation relation: selections) {
					Collection<PropertyValue> nodeProperties = new ArrayList<PropertyValue>();
					nodeProperties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_ID, relation.getTarget().getId()));
					nodeProperties.add(new PropertyValue(ElementPropertyDescriptors.RESOURCE_TYPE, relation.getTarget().getType()));
					nodeProperties.add(new PropertyValue(MediaPropertyDescriptors.MD5, relation.getTarget().getProperty(MediaPropertyDescriptors.MD5)));
					// Targets without a known size report Pos.NULL, which is compared by identity.
					// Their nodes get NEED_NEW_DIMENSION=true instead of a DIMENSION value, so
					// each node gets exactly one of the two.
					Pos imageDimension = relation.getTarget().getProperty(PropertyDescriptors.DIMENSION);
					if (imageDimension != Pos.NULL) {
						nodeProperties.add(new PropertyValue(PropertyDescriptors.DIMENSION, imageDimension));
					} else {
						nodeProperties.add(new PropertyValue(MediaPropertyDescriptors.NEED_NEW_DIMENSION, true));
					}
					// The node type follows the target's resource type and SequenceUtils.next()
					// supplies the id. The node is built in this factory's repository, not the
					// data repository the page browsed.
					TypeDescriptor elementType = ElementTypes.getElementTypeForResourceType(relation.getTarget().getType());
					INode newNode = NodeFactories.INSTANCE.create(elementType, SequenceUtils.next(), nodeProperties, this.repository);
					nodes.add(newNode);
				}

				return nodes;
			}
		}

		return Collections.emptyList();
	}

	/**
	 * Any exception from the one-argument form, whether the constructor is missing or throws,
	 * falls through to the two-argument form. If that also fails, the trace is printed and null is
	 * returned, which makes getNewObject return an empty list.
	 */
	private AbstractRepositoryCustomWizardPage createWizardPage() {
		try {
			Constructor<? extends AbstractRepositoryCustomWizardPage> constructor = this.clazz.getConstructor(IRepository.class);
			return constructor.newInstance(this.dataRepository);
		} catch (Exception e) {
			// fall back to the constructor that also takes the element repository
		}
		try {
			Constructor<? extends AbstractRepositoryCustomWizardPage> constructor = this.clazz.getConstructor(IRepository.class, RepositoryDecorator.class);
			return constructor.newInstance(this.dataRepository, this.elementRepository);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
