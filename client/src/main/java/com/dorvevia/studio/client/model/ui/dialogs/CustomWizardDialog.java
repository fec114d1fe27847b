package com.dorvevia.studio.client.model.ui.dialogs;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.model.ui.LayoutUtils;
import com.dorvevia.studio.client.utils.CollectionsUtils;
import com.dorvevia.studio.client.utils.SequenceUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Monitor;

/**
 * <p>
 * A {@link Wizard} mechanism to prompt to user the appropriate representation of the input.
 * </p>
 * 
 * <p>
 * The wizard usually reflects an object as a form. So basically the wizard is not necessary a tree based wizard model but instead a
 * composite based model.
 * </p>
 * 
 * @see Wizard
 * 
 */
public class CustomWizardDialog extends WizardDialog {
	/**
	 * The properties to ignore when merging
	 */
	private static Collection<PropertyDescriptor<?>> PROPERTIES_TO_IGNORE = new ArrayList<>();

	static {
		// NEED_REPLACEMENT only steers apply(), so it is never carried onto a replacement node.
		PROPERTIES_TO_IGNORE.add(PropertyDescriptors.NEED_REPLACEMENT);
	}

	/**
	 * Adds a property to be ignored when applying the user choices from the wizard
	 *
	 * @param pd
	 *        the property descriptor
	 */
	public static void addPropertiesToIgnore(final PropertyDescriptor<?> pd) {
		PROPERTIES_TO_IGNORE.add(pd);
	}

	/**
	 * Gets the new {@link INodeRelation}s comparing the copied and the edited one: the relations of the edited target that the copied
	 * target doesn't have.
	 *
	 * @param copiedInput
	 *        the copied input {@link INodeRelation}
	 * @param editedInput
	 *        the edited {@link INodeRelation}
	 * @return new {@link INodeRelation}s
	 */
	private static Collection<INodeRelation> getNewRelations(final INodeRelation copiedInput, final INodeRelation editedInput) {
		final Collection<INodeRelation> editedRelations = editedInput.getTarget().getRelations();
		final Collection<INodeRelation> copiedRelations = copiedInput.getTarget().getRelations();
		final Iterator<INodeRelation> iterator = editedRelations.iterator();
		while (iterator.hasNext()) {
			// Removes entries from the edited target's own relation collection through the
			// iterator; what is left is returned as the relations the user added.
			if (copiedRelations.contains(iterator.next())) {
				iterator.remove();
			}
		}
		return editedRelations;
	}

	/**
	 * For a given map of properties and values of multiple selection set the common values for the taken properties.
	 * 
	 * @param object
	 *        the object onto which values will be applied
	 * @param map
	 *        the map
	 */
	private static void setCommonValues(final IObject object, final Map<PropertyDescriptor<?>, Collection<Object>> map) {
		// try to find the common values when the selection is mixed
		final Collection<PropertyValue> values = new ArrayList<PropertyValue>(16);

		for (final Map.Entry<PropertyDescriptor<?>, Collection<Object>> entry : map.entrySet()) {
			Object value = null;
			for (final Object val : entry.getValue()) {
				// A null value is treated as "not yet seen", so a null followed by a value takes
				// that value as common.
				if (value == null) {
					value = val;
				} else if (!value.equals(val)) {
					// On the first mismatch the property gets its default, or stays null when no
					// default exists, meaning "mixed" in the edited copy.
					value = null;
					if (entry.getKey().defaulValue != null) {
						value = entry.getKey().defaulValue;
					}
					break;
				}
			}
			values.add(PropertyValue.unchecked(entry.getKey(), value));
		}
		object.addPropertyValues(values);
	}

	/**
	 * Sets the dimension for the input copied {@link INodeRelation}.
	 *
	 * @param copy
	 *        the input copied {@link INodeRelation}
	 * @param input
	 *        the input
	 */
	private static void setDimensions(final INodeRelation copy, final Collection<INodeRelation> input) {
		Pos dim = null;
		for (final INodeRelation relation : input) {
			final Pos localDim = relation.getProperty(PropertyDescriptors.CURRENT_DIMENSION);
			// Keeps the current dimension only when every relation has the same one; any
			// difference falls back to the minimum sizes.
			if (dim == null) {
				dim = localDim;
			} else if (!dim.equals(localDim)) {
				dim = null;
				break;
			}
		}

		if (dim == null) {
			dim = Pos.NULL;
			for (final INodeRelation relation : input) {
				final Pos localMinDim = LayoutUtils.INSTANCE.getMinDim(relation);
				// Takes the largest minimum per axis: minimums 100x40 and 60x80 give 100x80.
				dim = Pos.create(Math.max(dim.x, localMinDim.x), Math.max(dim.y, localMinDim.y));
			}
		}
		copy.addPropertyValue(PropertyDescriptors.DIMENSION, dim);
		// The common size goes into DIMENSION and CURRENT_DIMENSION is cleared on the copy.
		copy.addPropertyValue(PropertyDescriptors.CURRENT_DIMENSION, null);
	}

	/**
	 * Indicates if a property should be copied or not. Typically all the local properties and the properties to ignore are not copied
	 *
	 * @param pd
	 *        the property descriptor
	 * @return <code>true</code> if the property should be copied, <code>false</code> otherwise
	 */
	private static boolean shouldPropertyByCopied(final PropertyDescriptor<?> pd) {
		// Local properties and the ignored ones are dropped when building the replacement node.
		if (pd.isLocal || PROPERTIES_TO_IGNORE.contains(pd)) {
			return false;
		}
		return true;
	}

	private Collection<INodeRelation> input;

	/**
	 * The copied input relation for saving the original state
	 */
	private INodeRelation copiedInput;

	/**
	 * Create a new {@link CustomWizardDialog} with the specified parameters.
	 * 
	 * @param wizard
	 *        the {@link CustomWizard} used as a model
	 */
	public CustomWizardDialog(final CustomWizard wizard) {
		super(SWTUtils.getDisplay().getActiveShell(), wizard);
	}

	/**
	 * Applies the changes made by the user in the wizard pages to the {@link INodeRelation}s input :
	 * <li>properties</li>
	 * <li>relations that didn't exist previously for each</li>
	 * When we're dealing with more than one relation, the properties left unchanged from the common values are reset to
	 * <code>null</code> on the edited copy, so that only the user's changes are applied to each relation.
	 * If the edited node has the {@link PropertyDescriptors#NEED_REPLACEMENT} property, its replacement has to be done instead.
	 */
	public void apply() {
		// With several relations the wizard edits one normalized copy, so untouched values must
		// not overwrite each relation's own values.
		final boolean multiple = this.input.size() > 1;
		if (multiple) {
			final INodeRelation relation = getWizard().getInput();
			// Properties still equal to the value captured at setInput were not changed by the
			// user and are reset to null so they are not applied.
			final Collection<PropertyValue> relationPropertiesToRemove = this.copiedInput.getPropertyValues().stream()
					.filter(pv -> Objects.equals(pv.getValue(), relation.getProperty(pv.getProperty())))
					.map(pv -> new PropertyValue(pv.getProperty(), null)).collect(Collectors.toList());
			relation.addPropertyValues(relationPropertiesToRemove);
			final Collection<PropertyValue> propertiesToRemove = this.copiedInput.getTarget().getPropertyValues().stream()
					.filter(pv -> Objects.equals(pv.getValue(), relation.getTarget().getProperty(pv.getProperty())))
					.map(pv -> new PropertyValue(pv.getProperty(), null)).collect(Collectors.toList());
			relation.getTarget().addPropertyValues(propertiesToRemove);
		}

		final INode copiedNode = getWizard().getInput().getTarget();
		final boolean elementNeedReplacing = copiedNode.getProperty(PropertyDescriptors.NEED_REPLACEMENT);
		if (!elementNeedReplacing) {
			// No replacement is needed
			// So we just update the input relations as usual
			final Collection<INodeRelation> wizardRelations = getNewRelations(this.copiedInput, getWizard().getInput());
			for (final INodeRelation relation : this.input) {
				// The last flag is true only for a single relation.
				INodeUtils.updateProperties(relation, getWizard().getInput().getPropertyValues(), true, !multiple);
				INodeUtils.updateProperties(relation.getTarget(), getWizard().getInput().getTarget().getPropertyValues(), true,
						!multiple);
				final Collection<INodeRelation> relations = wizardRelations.stream().map(wizardRelation -> INodeUtils.copy(
						wizardRelation, relation.getTarget(), true, true, relation.getTarget().getRepository())).collect(Collectors
						.toList());
				relation.getTarget().addRelations(relations);
			}
			return;
		}

		replaceElement();
	}

	/**
	 * Get the set of passed {@link INodeRelation}s. (Single or multiple ones).
	 * 
	 * @return a {@link Collection} of {@link INodeRelation}s.
	 */
	public Collection<INodeRelation> getInput() {
		return this.input;
	}

	/**
	 * Get the {@link CustomWizard} behind this {@link CustomWizardDialog}.
	 */
	@Override
	public CustomWizard getWizard() {
		return (CustomWizard) super.getWizard();
	}

	@Override
	public int open() {
		setPageSize(getWizard().getPageSize());
		final int result = super.open();
		// Changes are applied only after OK and only when an input was set.
		if (result == Window.OK && getWizard().getInput() != null) {
			apply();
		}
		return result;
	}

	/**
	 * Set the new {@link INodeRelation} onto this {@link CustomWizardDialog}.
	 * 
	 * @param input
	 *        the new {@link INodeRelation}s
	 */
	public void setInput(final Collection<INodeRelation> input) {
		this.input = input;
		// copy the first relation to be edited in the wizard
		final INodeRelation first = input.iterator().next();
		// The wizard always edits a detached copy, never the caller's relations, until apply().
		final INodeRelation copy = INodeUtils.copy(first, first.getSource(), true, true, null);
		if (input.size() > 1) {
			// normalize the properties according to the common properties
			final Map<PropertyDescriptor<?>, Collection<Object>> relationMap = CollectionsUtils.createMultiMap(1, ArrayList.class);
			final Map<PropertyDescriptor<?>, Collection<Object>> targetMap = CollectionsUtils.createMultiMap(1, ArrayList.class);
			for (final INodeRelation relation : input) {
				for (final PropertyValue value : relation.getPropertyValues()) {
					relationMap.get(value.getProperty()).add(value.getValue());
				}
				for (final PropertyValue value : relation.getTarget().getPropertyValues()) {
					targetMap.get(value.getProperty()).add(value.getValue());
				}
			}
			setCommonValues(copy, relationMap);
			setCommonValues(copy.getTarget(), targetMap);
			setDimensions(copy, input);
		}

		// A second copy taken after normalization serves as the baseline apply() compares the
		// edited copy against.
		this.copiedInput = INodeUtils.copy(copy, copy.getSource(), true, true, null);
		getWizard().setInput(copy);
	}

	protected void createButtonsForButtonBar(final Composite parent) {
		super.createButtonsForButtonBar(parent);

		// Add the swt keys
		final Button finishButton = getButton(IDialogConstants.FINISH_ID);
		// The keys let SWTBot tests find the buttons; next and back exist only in multi-page
		// wizards, hence the null checks below.
		finishButton.setData("org.eclipse.swtbot.widget.key", "finishButton");

		final Button cancelButton = getButton(IDialogConstants.CANCEL_ID);
		cancelButton.setData("org.eclipse.swtbot.widget.key", "cancelButton");

		final Button nextButton = getButton(IDialogConstants.NEXT_ID);
		if (nextButton != null) {
			nextButton.setData("org.eclipse.swtbot.widget.key", "nextButton");
		}

		final Button backButton = getButton(IDialogConstants.BACK_ID);
		if (backButton != null) {
			backButton.setData("org.eclipse.swtbot.widget.key", "backButton");
		}

	}

	protected Rectangle getConstrainedShellBounds(final Rectangle preferredSize) {
		final Rectangle result = new Rectangle(preferredSize.x, preferredSize.y, preferredSize.width, preferredSize.height);

		final Monitor mon = SWTUtils.getCursorMonitor();
		final Rectangle bounds = mon.getClientArea();

		// Clamps the shell to the client area of the monitor under the cursor, then centers it
		// there regardless of the preferred position.
		if (result.height > bounds.height) {
			result.height = bounds.height;
		}

		if (result.width > bounds.width) {
			result.width = bounds.width;
		}

		result.x = ((bounds.width - result.width) / 2) + bounds.x;
		result.y = ((bounds.height - result.height) / 2) + bounds.y;

		return result;
	}

	/**
	 * Replace the original element in the input relation with a new node built from the user's choice.
	 */
	private void replaceElement() {
		final INodeRelation copiedRelation = getWizard().getInput();
		final INode copiedNode = copiedRelation.getTarget();

		// Only one input relation is replaced, even if several were passed.
		final INodeRelation originalRelation = getInput().stream().findAny().orElse(null);
		final INode parent = originalRelation.getSource();

		// Get the properties from the chosen element
		final Collection<PropertyValue> nodeProperties = copiedNode.getPropertyValues().stream()
				.filter(pv -> shouldPropertyByCopied(pv.getProperty())).collect(Collectors.toList());
		// save the id of the replaced node recording the replacement
		nodeProperties.add(new PropertyValue(PropertyDescriptors.PREVIOUS_ID, originalRelation.getTarget().getId()));

		// Do the replacement
		final INode newNode = NodeFactories.INSTANCE.create(copiedNode.getType(), SequenceUtils.next(), nodeProperties,
				copiedNode.getRepository());
		final INodeRelation newNodeRelation = NodeRelationFactories.INSTANCE.create(copiedRelation.getType(), SequenceUtils.next(),
				parent, newNode, copiedRelation.getPropertyValues());

		// The old relation is removed before the new one is attached to the same parent.
		parent.removeRelation(originalRelation);
		parent.addRelation(newNodeRelation);
	}

}
