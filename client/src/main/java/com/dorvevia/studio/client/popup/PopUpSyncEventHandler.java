/*
 * Turns each sync event into popup events, one per data entry, posted asynchronously through the
 * event manager. Before posting, it reads the current user's preference node and drops the whole
 * event when the info or error setting, picked by whether the action is ERROR, is set to false.
 * Titles and messages come from each entry's properties.
 */
package com.dorvevia.studio.client.popup;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.ContextUtils;
import com.dorvevia.studio.client.events.BrokerEventManager;
import com.dorvevia.studio.client.events.popup.PopUpEvent;
import com.dorvevia.studio.client.events.sync.SyncEvent;
import com.dorvevia.studio.client.events.sync.SyncEventHandler;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.INodeUtils;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.popup.model.PopUpTypes;
import com.dorvevia.studio.client.popup.model.PopupPreferenceDescriptors;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;

import java.util.Collections;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class PopUpSyncEventHandler extends SyncEventHandler {
	
	private static final String TITLE="title";
	private static final String MESSAGE="message";

	private final BrokerEventManager eventManager;
	
	private final IRepository preferenceRepository;
	
	private final IEclipseContext context;
	
	public PopUpSyncEventHandler(BrokerEventManager eventManager, IEclipseContext context, PreferenceRepository preferenceRepository) {
		// The base handler receives a one-element list holding only the popup type id.
		super(Collections.singletonList(PopUpTypes.POPUP.getId()));
		this.preferenceRepository=preferenceRepository;
		this.eventManager=eventManager;
		this.context=context;
	}

	public void handleEvent(SyncEvent event) {
		ACLUser user = ContextUtils.getTopContext(context).get(ACLUser.class);
		// An event that arrives with no ACLUser in the context is treated as having no user node.
		INode userScope = user != null ? INodeUtils.findNode(preferenceRepository, user.getType(), user.getId()) : null;
		if (userScope != null) {
			// Popups are suppressed only when the preference is explicitly false. With no
			// user node they are shown.
			if (Boolean.FALSE.equals(userScope.getProperty(event.getAction() == SyncEvent.SyncAction.ERROR
					? PopupPreferenceDescriptors.SHOW_ERROR_POPUP : PopupPreferenceDescriptors.SHOW_INFO_POPUP))) {
				return;
			}
		}

		// ERROR actions get the error icon and every other action gets the info icon, for all
		// popups built from this event.
		String imagePath=  event.getAction() == SyncEvent.SyncAction.ERROR ? "platform:/plugin/com.dorvevia.studio.client.events/img/error.png" : "platform:/plugin/com.dorvevia.studio.client.events/img/info.png";
        for (SyncEvent.SyncData data : event.getData()) {
            // A missing title or message becomes an empty string. NotifierDialog skips blank
            // titles and messages, and PopUpAddon drops a popup whose message it showed a few
            // seconds earlier, so several entries with no message may yield only one popup.
            String title = data.getProperty(TITLE) != null ? data.getProperty(TITLE).toString() : "";
            String message = data.getProperty(MESSAGE) != null ? data.getProperty(MESSAGE).toString() : "";
            eventManager.async(new PopUpEvent().setTexts(title, message).setImagePath(imagePath));
        }
		
	}

}
