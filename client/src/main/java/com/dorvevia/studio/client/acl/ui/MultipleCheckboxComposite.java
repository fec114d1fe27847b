/*
 * Builds one grid row made of a label and one check button per property descriptor, and remembers
 * the button states for each ACL group node. fillComposite must run first: it creates the buttons,
 * loads their values and wires the dependency rules. setAclGroup stores the current selections
 * under the outgoing group, then loads the incoming group's stored values, or asks ACLUtils.can
 * when none are stored. getResults flushes the visible state before returning it.
 */
package com.dorvevia.studio.client.acl.ui;

import com.dorvevia.studio.client.acl.ACLUtils;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class MultipleCheckboxComposite {

	// Inner classes
	private final class DependencyListener {

		// Members
		public final PropertyDescriptor<Boolean> target;
		public final PropertyDescriptor<Boolean> trigger;
		public final boolean onSelect;
		public final boolean onUnselect;

		// Constructors
		protected DependencyListener(final PropertyDescriptor<Boolean> trigger,
				final PropertyDescriptor<Boolean> target,
				final boolean onSelect, final boolean onUnselect) {
			this.trigger = trigger;
			this.target = target;
			this.onSelect = onSelect;
			this.onUnselect = onUnselect;
		}
	}

	// Members
	private final String label;
	/**
	 * Keyed by descriptor, so a descriptor listed twice keeps only its last button here while both
	 * buttons stay in the layout.
	 */
	private final Map<PropertyDescriptor<Boolean>, Button> buttons = new HashMap<PropertyDescriptor<Boolean>, Button>(
			4);
	/**
	 * Entries are written only by saveValues, so a group that was never current has no entry and
	 * falls back to ACLUtils.can.
	 */
	private final Map<INode, Map<PropertyDescriptor<Boolean>, Boolean>> resultMap = new HashMap<INode, Map<PropertyDescriptor<Boolean>, Boolean>>(
			10);

	private final Collection<DependencyListener> dependencyListeners = new ArrayList<MultipleCheckboxComposite.DependencyListener>(
			5);
	private INode aclGroup;
	private final List<PropertyDescriptor<Boolean>> propertyDescriptors;
	private Label labelSwt;
	private final TypeDescriptor typeToTest;
	/**
	 * Passed unchanged, with typeToTest, to ACLUtils.can when no stored value exists.
	 */
	private final long idToTest;
	private Composite composite;

	// Constructors
	public MultipleCheckboxComposite(final String label, final long idToTest, final TypeDescriptor typeToTest,
			final List<PropertyDescriptor<Boolean>> propertyDescriptors) {
		super();
		this.idToTest = idToTest;
		this.typeToTest = typeToTest;
		this.label = label;
		this.propertyDescriptors = propertyDescriptors;
	}

	// Operations
	public final void addDependencyListener(
			final PropertyDescriptor<Boolean> trigger,
			final PropertyDescriptor<Boolean> listener,
			final boolean onSelect, final boolean onUnselect) {
		// Rules are wired only by fillComposite, which reads this list once, so rules added
		// afterwards are kept but never take effect.
		final DependencyListener dl = new DependencyListener(trigger, listener,
				onSelect, onUnselect);
		this.dependencyListeners.add(dl);
	}

	/**
	 * Every selection change of button is copied onto this row's checkbox for pd. The copy is
	 * skipped when the row has no such checkbox or the row is hidden by filtering. SWT
	 * setSelection sends no selection event, so dependency rules on that checkbox do not fire.
	 */
	public final void addListenner(final Button button,
			final PropertyDescriptor<Boolean> pd) {
		button.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final Button b = MultipleCheckboxComposite.this.buttons.get(pd);
				if ((b != null) && b.isVisible()) {
					MultipleCheckboxComposite.this.buttons.get(pd).setSelection(
							((Button) e.widget).getSelection());
				}
			}
		});
	}

	public final void fillComposite(final Composite composite) {
		this.composite = composite;
		this.labelSwt = SWTUtils.createLabel(composite, this.label);

		// setVisible casts every layout data to GridData to toggle exclude, so the label and each
		// button need their own GridData.
		GridData gd = SWTUtils.createGridDataHorizontalFill();
		gd.exclude = false;
		this.labelSwt.setLayoutData(gd);

		for (final PropertyDescriptor<Boolean> propertyDescriptor : this.propertyDescriptors) {

			this.createNewButton(composite, propertyDescriptor);
		}
		// If aclGroup is still null here, the buttons are filled from ACLUtils.can with a null
		// group until setAclGroup reloads them.
		this.updateValues();

		this.registerDependencyListeners();
	}

	public final INode getAclGroup() {
		return this.aclGroup;
	}

	public final long getIdToTest() {
		return this.idToTest;
	}

	public final String getLabel() {
		return this.label;
	}

	/**
	 * The outer map is read-only, but the per-group maps inside it are the live ones that later
	 * saves keep writing into.
	 */
	public final Map<INode, Map<PropertyDescriptor<Boolean>, Boolean>> getResults() {
		this.saveValues();
		return Collections.unmodifiableMap(this.resultMap);
	}

	/**
	 * The save must come before the assignment, or the outgoing selections would be stored under
	 * the new group. Passing null disables every button and loads values from ACLUtils.can with a
	 * null group.
	 */
	public final void setAclGroup(final INode aclGroup) {
		this.saveValues();
		this.aclGroup = aclGroup;
		this.setEnabled(this.aclGroup != null);
		this.updateValues();
	}

	/**
	 * Needs fillComposite first, because labelSwt is used without a null check; excluded cells
	 * take no space once the parent is laid out again.
	 */
	public final void setVisible(final boolean visible) {
		this.buttons.values().stream().forEach(b-> {
			((GridData) b.getLayoutData()).exclude = !visible;
			b.setVisible(visible);
		});
		((GridData) this.labelSwt.getLayoutData()).exclude = !visible;
		this.labelSwt.setVisible(visible);
		if (this.composite != null) {
			this.composite.layout();
		}
	}

	// Tools
	private void createNewButton(final Composite composite,
			final PropertyDescriptor<Boolean> pd) {

		final Button checkButton = SWTUtils.createButton(composite, SWT.CHECK,
				"", SWTUtils
						.createGridData(SWT.CENTER, SWT.CENTER, -1, -1), null);
		// Replaces the GridData given at creation, so that this button has its own GridData for
		// setVisible to toggle.
		GridData gd = SWTUtils.createGridData(SWT.CENTER, SWT.CENTER, -1, -1);
		gd.exclude = false;
		checkButton.setLayoutData(gd);
		this.buttons.put(pd, checkButton);
	}

	/**
	 * Rules whose trigger or target has no button in this row are skipped. Example: with onSelect
	 * true and onUnselect false, checking the trigger checks the target, but unchecking the
	 * trigger leaves the target as it is.
	 */
	private void registerDependencyListeners() {
		for (final DependencyListener dl : this.dependencyListeners) {
			final Button triggerButton = this.buttons.get(dl.trigger);
			final Button listenerButton = this.buttons.get(dl.target);
			if ((triggerButton == null) || (listenerButton == null)) {
				continue;
			}
			triggerButton.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(final SelectionEvent e) {

					final boolean isSelected = ((Button) e.widget)
							.getSelection();
					if (isSelected && dl.onSelect) {
						listenerButton.setSelection(true);
					} else if (!isSelected && dl.onUnselect) {
						listenerButton.setSelection(false);
					}
				}
			});
		}
	}

	/**
	 * With no group set nothing is saved, so clicks made while aclGroup is null are lost at the
	 * next setAclGroup.
	 */
	private void saveValues() {
		if (this.aclGroup != null) {
			Map<PropertyDescriptor<Boolean>, Boolean> valuesForAclGroup = this.resultMap
					.get(this.aclGroup);
			if (valuesForAclGroup == null) {
				valuesForAclGroup = new HashMap<PropertyDescriptor<Boolean>, Boolean>(
						this.buttons.size());
				this.resultMap.put(this.aclGroup, valuesForAclGroup);
			}
			for (final Map.Entry<PropertyDescriptor<Boolean>, Button> entry : this.buttons
					.entrySet()) {
				valuesForAclGroup.put(entry.getKey(), entry.getValue()
						.getSelection());
			}
		}
	}

	private void setEnabled(final boolean enabled) {
		this.buttons.values().stream().forEach(b -> b.setEnabled(enabled));
	}

	/**
	 * Stored values win over ACLUtils.can. Stored keys come from the buttons map, so each lookup
	 * below finds a button.
	 */
	private void updateValues() {
		final Map<PropertyDescriptor<Boolean>, Boolean> currentValues = this.resultMap
				.get(this.aclGroup);
		if (currentValues != null) {
			for (final Map.Entry<PropertyDescriptor<Boolean>, Boolean> entry : currentValues
					.entrySet()) {
				this.buttons.get(entry.getKey()).setSelection(
						entry.getValue().booleanValue());
			}
		} else {
			for (final Map.Entry<PropertyDescriptor<Boolean>, Button> entry : this.buttons
					.entrySet()) {
				final boolean canDoAction = ACLUtils.can(this.aclGroup,
						entry.getKey(), this.typeToTest, this.idToTest, false);
				entry.getValue().setSelection(canDoAction);
			}
		}
	}
}
