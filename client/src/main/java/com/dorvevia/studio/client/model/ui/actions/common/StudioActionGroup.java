/*
 * Drop-down action that bundles child actions and builds their menu itself. Each getMenu call
 * disposes the previous menu and fills a new one with one item per child, carrying the child's
 * style, icon, accelerator and text. Choosing an item calls the child's run, which applies its
 * enabled check and undo history. The group counts as enabled when any child is, shows its first
 * child's icon, and running it directly runs that first child.
 */
package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class StudioActionGroup extends StudioAction implements IMenuCreator {

    private final List<StudioAction> actions = new LinkedList<StudioAction>();

    private Menu currentMenu;

    public StudioActionGroup(final String text) {
        super(text);
    }

    public void addAction(final StudioAction action) {
        this.actions.add(action);
    }

    @Override
    public void dispose() {
        // Only the last menu built is held, so it is freed before a new one replaces it.
        if (this.currentMenu != null) {
            this.currentMenu.dispose();
            this.currentMenu = null;
        }
    }

    public Collection<StudioAction> getActions() {
        return Collections.unmodifiableCollection(this.actions);
    }

    @Override
    public Menu getMenu(final Control parent) {
        this.dispose();
        this.currentMenu = new Menu(parent);
        return this.fillMenu(this.currentMenu);
    }

    private Menu fillMenu(final Menu menu) {
        for (final StudioAction action : this.actions) {
            final MenuItem item = new MenuItem(menu, action.getStyle());
            // Each item loads its own image, and the dispose listener frees it with the item,
            // since SWT images are not released by garbage collection.
            final Image image = SWTUtils.getImageFromUrl(action.getImageDescriptorPath());
            item.setImage(image);
            item.addDisposeListener(new DisposeListener() {
                @Override
                public void widgetDisposed(final DisposeEvent e) {
                    if (image != null) {
                        image.dispose();
                    }
                }
            });
            item.setAccelerator(action.getAccelerator());
            item.setText(action.getText());
            item.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // Going through run rather than internalRun keeps the child's enabled check
                    // and stores its undo handler.
                    action.run();
                };
            });
        }
        return menu;
    }

    @Override
    public Menu getMenu(final Menu parent) {
        // Builds the same items as a cascading submenu of the given menu.
        this.dispose();
        this.currentMenu = new Menu(parent);
        return this.fillMenu(this.currentMenu);
    }

    @Override
    public IMenuCreator getMenuCreator() {
        return this;
    }

    @Override
    public int getStyle() {
        return IAction.AS_DROP_DOWN_MENU;
    }

    @Override
    public boolean isEnabled() {
        boolean enabled = false;
        for (final StudioAction action : this.actions) {
            // An empty group is disabled, since the result starts false and no child can set it.
            enabled |= action.isEnabled();
        }
        return enabled;
    }

    @Override
    protected String getImageDescriptorPath() {
        if (this.actions.isEmpty()) {
            return null;
        }
        return this.actions.get(0).getImageDescriptorPath();
    }

	/**
	 * Running the group itself runs its first child, the one whose image it shows, when that child is enabled.
	 */
	@Override
	protected IUndoHandler internalRun() {
		if(this.actions.isEmpty()) {
			return null;
		}
		final StudioAction first = this.actions.get(0);
		// The child's handler is returned to the group's run, which records it, so undo works the
		// same as running the child from its own item.
		return first.isEnabled() ? first.internalRun() : null;
	}

}
