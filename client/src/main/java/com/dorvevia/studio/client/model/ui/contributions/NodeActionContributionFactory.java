package com.dorvevia.studio.client.model.ui.contributions;

import com.dorvevia.studio.client.model.ui.actions.common.StudioAction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;

/**
 * Creates the menu and toolbar items of the actions: an action class may register its own item
 * class, built with the action; the other actions get an {@link ActionContributionItem}.
 */
public enum NodeActionContributionFactory {
	INSTANCE;

	private final Map<Class<? extends StudioAction>, Class<? extends IContributionItem>> items = new ConcurrentHashMap<>(4);

	/**
	 * @param actionClass the action class
	 * @param itemClass the item class, with a public constructor taking the action
	 */
	public void register(Class<? extends StudioAction> actionClass, Class<? extends IContributionItem> itemClass) {
		items.put(actionClass, itemClass);
	}

	public IContributionItem createContribution(StudioAction action) {
		Class<? extends IContributionItem> itemClass = items.get(action.getClass());
		if (itemClass == null) {
			return new ActionContributionItem(action);
		}
		try {
			return itemClass.getConstructor(StudioAction.class).newInstance(action);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot create " + itemClass.getName(), e); //$NON-NLS-1$
		}
	}
}
