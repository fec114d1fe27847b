/*
 * Adds two on/off preferences to a repository-scoped page: a popup and a sound on status change.
 * createHeadContents places the inherited head contents and a spacer, then a two-column composite
 * holding both boolean field editors. Each editor is registered through addField under getScope().
 */
package com.dorvevia.studio.map.client.gates.preferences;

import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.preference.ui.pages.ARepositoryScopedPreferencePage;
import com.dorvevia.studio.map.client.gates.model.GateRepositoryDecorator;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.preferences.StatusPreferenceDescriptors;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.widgets.Composite;

public class GateStatusPreferencePage extends ARepositoryScopedPreferencePage {
	final Collection<CheckField> fieldEditors = new ArrayList<>(Status.getStatuses().size());

	@Inject
	public GateStatusPreferencePage(GateRepositoryDecorator repository) {
		super("Status", repository);
	}

	@Override
	protected void createHeadContents(Composite parent) {
		// Inherited head contents come first, so the toggles sit below them after the spacer.
		super.createHeadContents(parent);
		SWTUtils.createSpanner(parent, 1, 2);
		Composite composite = SWTUtils.createComposite(parent, 2, true);

		// The descriptor's id is the preference key and its label the checkbox text; the sound
		// toggle below follows the same pattern.
		BooleanFieldEditor enablePopup = new BooleanFieldEditor(StatusPreferenceDescriptors.POPUP_ON_STATUS_CHANGE.id,
				StatusPreferenceDescriptors.POPUP_ON_STATUS_CHANGE.label, composite);
		addField(enablePopup, composite, getScope());
		BooleanFieldEditor enableSound = new BooleanFieldEditor(StatusPreferenceDescriptors.SOUND_ON_STATUS_CHANGE.id,
				StatusPreferenceDescriptors.SOUND_ON_STATUS_CHANGE.label, composite);
		addField(enableSound, composite, getScope());
	}
}
