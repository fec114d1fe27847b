package com.dorvevia.studio.client.model.ui.actions.common;

import com.dorvevia.studio.client.commons.swt.SWTUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Drop-down action whose menu lists its child actions; the group is enabled if any child is.
 */
public class StudioActionGroup extends StudioAction implements IMenuCreator {

    private final List<StudioAction> actions = new LinkedList<StudioAction>();

    public StudioActionGroup(final String text) {
        super(text);
    }

    public void addAction(final StudioAction action) {
        this.actions.add(action);
    }

    @Override
    public void dispose() {
    }

    public Collection<StudioAction> getActions() {
        return Collections.unmodifiableCollection(this.actions);
    }

    @Override
    public Menu getMenu(final Control parent) {
        final Menu menu = new Menu(parent);
        for (final StudioAction action : this.actions) {
            final MenuItem item = new MenuItem(menu, action.getStyle());
            // Images are loaded per item here, not through the descriptor cache.
            item.setImage(SWTUtils.getImageFromUrl(action.getImageDescriptorPath()));
            item.setAccelerator(action.getAccelerator());
            item.setText(action.getText());
            item.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final SelectionEvent e) {
                    action.run();
                };
            });
        }
        return menu;
    }

    @Override
    public Menu getMenu(final Menu parent) {
        // This calls itself with the same argument type, so it never ends normally.
        return this.getMenu(parent);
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
	 * Running the group itself runs only the first child, bypassing that child's enabled check.
	 */
	@Override
	protected IUndoHandler internalRun() {
		if(this.actions.isEmpty()) {
			return null;
		}
		return this.actions.get(0).internalRun();
	}

}
