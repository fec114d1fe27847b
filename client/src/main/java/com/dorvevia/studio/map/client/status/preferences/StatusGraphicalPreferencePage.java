/*
 * Builds a preference page with one row per known status, showing the status name, its colour
 * swatch and a size-factor scale. The row builder is a public static method taking the parent
 * composite, the form and the owning page, so other pages can reuse it. This page only sets a
 * two-column grid and calls it.
 */
package com.dorvevia.studio.map.client.status.preferences;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.commons.jface.StudioRegistries;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.ScaleField;
import com.dorvevia.studio.client.commons.jface.validation.form.IForm;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.preference.ui.fields.CustomScaleFieldEditor;
import com.dorvevia.studio.client.preference.ui.pages.AObjectScopedPreferencePage;
import com.dorvevia.studio.map.client.status.message.StatusMessages;
import com.dorvevia.studio.map.client.status.model.Status;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import javax.inject.Inject;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * @see AObjectScopedPreferencePage
 */
public class StatusGraphicalPreferencePage extends AObjectScopedPreferencePage {

	/**
	 * Each status adds two cells to the two-column parent, the name-and-colour composite and the
	 * scale composite, so each status fills exactly one row.
	 */
	public static void createStatusComposite(final Composite composite, final IForm form,
	        final AObjectScopedPreferencePage page) {

		for (Status s : Status.getStatuses()) {
			// Draw the name and composite
			Composite colorComposite = SWTUtils.createComposite(composite, 2, false, 0, 10,
					new GridData(SWT.FILL, SWT.CENTER, false, false));
			SWTUtils.createLabel(colorComposite, s.getLabel()).setLayoutData(
					new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
			Color swtColor = StudioRegistries.colorRegistry().getSWTColorFrom(
					s.getProperty(PropertyDescriptors.COLOR));
			// The swatch is an empty 50-wide label whose background is the status's own COLOR
			// property.
			SWTUtils.createLabel(colorComposite, "", SWT.SHADOW_OUT | SWT.CENTER, SWT.CENTER, 50, -1)
					.setBackground(swtColor);

			Composite sizeComposite = SWTUtils.createComposite(composite, 2, false, 10, 10,
					SWTUtils.createGridDataHorizontalFill());
			// All rows share the SIZE_FACTOR id, while the ScaleField default comes from each
			// status's own size factor.
			final String id = StatusPropertyDescriptors.SIZE_FACTOR.id;
			final Integer defaultFactor = s.getProperty(StatusPropertyDescriptors.SIZE_FACTOR);
			final CustomScaleFieldEditor scaleFieldEditor = new CustomScaleFieldEditor(id, "", sizeComposite, 10, 300,
					10, 50);
			new ScaleField(scaleFieldEditor.getScaleControl(), null, defaultFactor, form);
			// The status is passed as the last argument, where the metric page passes null, so
			// each row's editor is registered against its own status.
			page.addField(scaleFieldEditor, sizeComposite, s);
		}
	}

	/**
	 * Injected constructor.
	 * 
	 * @param user the user
	 */
	@Inject
	public StatusGraphicalPreferencePage(final ACLUser user) {
		super(StatusMessages.statusGraphicalPreferencePage, user);
	}

	@Override
	protected void createHeadContents(final Composite composite) {
		composite.setLayout(SWTUtils.createGridLayout(2, false, 10, 10));

		// The page hands its own form and itself to the shared builder, so the scale fields join
		// this page's form and field list.
		createStatusComposite(composite, form, this);
	}
}
