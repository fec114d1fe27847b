/*
 * Toolbar built once from an action set for one node, filling the parent's width. It listens for
 * property changes on the node and selection changes in the node's repository, and it answers each
 * one by forcing an update of the toolbar items on the display thread. Both listeners are removed
 * when the toolbar widget is disposed. Unlike the context menu, it adds every action, including
 * those whose showInMenu returns false.
 */
package com.dorvevia.studio.client.model.ui.contributionmanagers;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;
import com.dorvevia.studio.client.model.object.IPropertiesListener;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.model.repository.IRepositoryListener;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.client.model.ui.contributions.NodeActionContributionFactory;

import java.util.Collection;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;

public class CustomToolBarManager extends ToolBarManager implements IRepositoryListener, IPropertiesListener, DisposeListener {
	private final INode input;

	/**
	 * Create a custom toolbar manager from an action set description
	 * and with a node as input
	 *
	 * @param description the action set description
	 * @param parent the parent composite
	 * @param input the node that serves as the input
	 */
	public CustomToolBarManager(ActionSetDescriptor description, Composite parent, INode input) {
		super();
		this.input = input;
		// Grabs horizontal space only; heightHint requests a height of 30 pixels.
		GridData gd = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd.heightHint = 30;

		ToolBar tb = createControl(parent);
		tb.setBackground(SWTUtils.getSystemColor(SWT.COLOR_WHITE));
		tb.addDisposeListener(this);
		tb.setLayoutData(gd);

		// Paired with widgetDisposed, which the dispose listener added above triggers, so these
		// registrations are undone along with the widget.
		input.registerPropertiesListener(this);
		input.getRepository().registerSelectionListener(this);
		// The action list is read only here, so contributors registered later do not reach this
		// toolbar.
		for (StudioAction action : description.getActions()) {
			if (action == SeparatorAction.INSTANCE) {
				add(CustomMenuManager.SEPARATOR);
			} else {
				add(NodeActionContributionFactory.INSTANCE.createContribution(action));
			}
		}
	}

	@Override
	public void propertiesChanged(IObject object, Collection<PropertyValue> properties) {
		// syncExec blocks the calling thread until the update has run on the display thread.
		SWTUtils.getDisplay().syncExec(() -> {
			update(true);
		});
	}

	@Override
	public void selectionChanged(Object source, IRepository repository) {
		SWTUtils.getDisplay().syncExec(() -> {
			update(true);
		});
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		input.getRepository().unregisterSelectionListener(this);
		input.unregisterPropertiesListener(this);
	}
}
