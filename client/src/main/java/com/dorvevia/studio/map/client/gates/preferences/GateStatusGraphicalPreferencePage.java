package com.dorvevia.studio.map.client.gates.preferences;

import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.preference.ui.pages.ARepositoryScopedPreferencePage;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.preferences.StatusGraphicalPreferencePage;

import javax.inject.Inject;

import org.eclipse.swt.widgets.Composite;

/**
 * Status graphical preference page to get the status colors depending on the gate properties.
 */
public final class GateStatusGraphicalPreferencePage extends ARepositoryScopedPreferencePage {

	/**
	 * Standard constructor
	 *
	 * @param repository
	 *          an {@link GateRepositoryDecorator} managed to get the gates' status graphical preferences
	 */
	@Inject
	public GateStatusGraphicalPreferencePage(GateRepositoryDecorator repository) {
		super(StatusMessages.statusGraphicalPreferencePage, repository);
	}

	@Override
	protected void createHeadContents(Composite parent) {
		super.createHeadContents(parent);
		SWTUtils.createSpanner(parent, 1, 2);
		Composite composite = SWTUtils.createComposite(parent, 2, false);
		StatusGraphicalPreferencePage.createStatusComposite(composite, form, this);
	}
}
