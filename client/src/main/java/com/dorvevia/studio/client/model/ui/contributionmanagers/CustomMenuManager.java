/*
 * Context menu that is rebuilt from an action set each time it opens. The constructor installs the
 * menu on the control and registers itself as its own listener. Each showing first empties the
 * menu; menuAboutToShow then asks the descriptor for fresh actions, adds the visible ones and
 * gives each action the position where the menu opened, taken from the provider or else from the
 * cursor.
 */
package com.dorvevia.studio.client.model.ui.contributionmanagers;

import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.ui.actions.common.SeparatorAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;
import com.dorvevia.studio.client.model.ui.actions.common.StudioActionGroup;
import com.dorvevia.studio.client.model.ui.actionsets.ActionSetDescriptor;
import com.dorvevia.studio.client.model.ui.contributions.NodeActionContributionFactory;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener2;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public final class CustomMenuManager extends MenuManager implements IMenuListener2 {
	/**
	 * Shared separator instance, also used by CustomToolBarManager.
	 */
	static final Separator SEPARATOR = new Separator();

	private final ActionSetDescriptor description;
	private final IPosProvider provider;

	private final Control control;

	public CustomMenuManager(ActionSetDescriptor actionSet, Control control) {
		this(actionSet, control, null);
	}

	public CustomMenuManager(ActionSetDescriptor actionSet, Control control, IPosProvider provider) {
		this.control = control;
		this.provider = provider;
		this.description = actionSet;
		// Without this, items from earlier showings would pile up, because menuAboutToShow adds
		// all of them again.
		setRemoveAllWhenShown(true);
		addMenuListener(this);
		this.control.setMenu(createContextMenu(control));
	}

	@Override
	public void add(IAction action) {
		// Only direct IAction additions are filtered here; the menu itself is filled through the
		// IContributionItem overload, which this does not affect.
		if (!(action instanceof StudioAction)) {
			return;
		}
		super.add(action);
	}

	@Override
	public void menuAboutToHide(IMenuManager manager) {
	}

	@Override
	public void menuAboutToShow(IMenuManager manager) {
		Pos pos = null;
		if (provider != null) {
			pos = provider.getPos();
		} else {
			Point absoluteCursorLocation = Display.getCurrent().getCursorLocation();
			// Converts screen coordinates to the control's own, so the position is relative to the
			// control.
			Point relativeCursorLocation = control.toControl(absoluteCursorLocation);
			pos = Pos.create(relativeCursorLocation.x, relativeCursorLocation.y);
		}
		for (StudioAction action : description.getActions()) {
			add(manager, action);
			// Set for every top-level action, including those hidden from the menu.
			action.setMenuPos(pos);
		}
	}

	private void add(IMenuManager manager, StudioAction action) {
		if (!action.showInMenu()) {
			return;
		}
		if (SeparatorAction.INSTANCE == action) {
			manager.add(SEPARATOR);
		} else {
			// Groups become submenus labelled with the group's text and image and filled
			// recursively, so nested groups give nested submenus.
			if (action instanceof StudioActionGroup) {
				MenuManager subMenu = new MenuManager(action.getText());
				subMenu.setImageDescriptor(action.getImageDescriptor());
				for (StudioAction subAction : ((StudioActionGroup) action).getActions()) {
					add(subMenu, subAction);
				}
				manager.add(subMenu);
				return;
			}
			manager.add(NodeActionContributionFactory.INSTANCE.createContribution(action));
		}
	}
}
