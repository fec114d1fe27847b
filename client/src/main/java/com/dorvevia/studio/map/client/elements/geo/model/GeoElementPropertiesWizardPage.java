/*
 * A properties wizard page that adds geo controls to the element page. customCreateControl adds a
 * geo checkbox, LatLng, zoom and Mapbox style fields, depending on whether the target can be a geo
 * parent or sits inside one. Each control is placed after the one added before it, and the
 * checkbox listener keeps the others enabled to match. performFinish writes the geo flag to the
 * target and the LatLng to the relation.
 */
package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.CheckField;
import com.dorvevia.studio.client.commons.jface.validation.field.impl.ComboField;
import com.dorvevia.studio.client.commons.swt.SWTUtils;
import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.LatLngTextField;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.ui.dialogs.CustomWizardPage;
import com.dorvevia.studio.client.model.ui.dialogs.DefaultPropertiesWizardPage;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.geo.messages.GeoMessages;
import com.dorvevia.studio.map.client.elements.geo.providers.MapBoxProvider;
import com.dorvevia.studio.map.client.elements.geo.tiles.StyleDescription;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.model.ui.wizards.ElementPropertiesWizardPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class GeoElementPropertiesWizardPage extends ElementPropertiesWizardPage {

	private final MapBoxProvider provider;
	/**
	 * When false, the geo checkbox can never validate while checked.
	 */
	private final boolean enableGeo;

	private ComboField zoomField;
	private ComboField styleField;
	private CheckField isGeoField;
	private LatLngTextField latLongField;

	public GeoElementPropertiesWizardPage(MapBoxProvider provider, boolean enableGeo) {
		super(GeoElementPropertiesWizardPage.class.getSimpleName());
		this.enableGeo = enableGeo;
		this.provider = provider;
	}

	@Override
	public Composite customCreateControl(Composite parent) {

		Composite composite = super.customCreateControl(parent);

		StyleDescription style = getInput().getTarget()
				.getProperty(GeoPropertyDescriptors.MAPBOX_STYLE);
		Boolean isParentGeo = getInput().getSource().getProperty(GeoPropertyDescriptors.IS_GEO);
		LatLng initialLatLng = getInput().getProperty(GeoPropertyDescriptors.CURRENT_LATLNG);
		Boolean isGeo = getInput().getTarget().getProperty(GeoPropertyDescriptors.IS_GEO);

		// Inside a geo parent x and y are read-only; the LatLng field created below is then
		// enabled.
		xField.getControl().setEnabled(!isParentGeo);
		yField.getControl().setEnabled(!isParentGeo);

		// Only containers and host groups get the checkbox. Its validator passes when the box is
		// unchecked, or when geo is enabled for this page and a style is chosen. The null check
		// covers validation before the field is assigned.
		if (canBeGeoParent()) {
			// Geo enabled
			isGeoField = new CheckField(SWTUtils.createButtonCheck(composite), GeoPropertyDescriptors.IS_GEO.label,
					isGeo, getForm(), new ControlValidators.AControlValidator<Button>() {

						@Override
						public String getMessage() {
							return GeoMessages.mapboxConfiguration;
						}

						@Override
						public boolean validate(Button control) {
							return (isGeoField == null) || !isGeoField.getValue() || (enableGeo
									&& !StringUtils.isNullEmptyOrBlank(GeoElementPropertiesWizardPage.this.styleField.getValue()));
						}
					});

			DefaultPropertiesWizardPage.moveControlAndLabel(isGeoField.getControl(), yField.getControl(), true);
		}

		// LatLng is shown for geo-capable targets and for any child of a geo parent, but editable
		// only if the parent or the target is geo.
		if (canBeGeoParent() || isParentGeo) {

			// LatLong

			latLongField = new LatLngTextField(composite, ElementPropertyDescriptors.LATLNG.label, initialLatLng, null,
					getForm());
			latLongField.getControl().setEnabled(isParentGeo || isGeo);
			// Placed after the checkbox when it exists, otherwise after y.
			Control c = (isGeoField != null) ? isGeoField.getControl() : yField.getControl();
			DefaultPropertiesWizardPage.moveControlAndLabel(latLongField.getControl(), c, true);
		}

		// Zoom is shown for geo-capable targets, and for shapes and images inside a geo parent.
		if (canBeGeoParent() || hasZoom()) {

			// Zoom

			Double[] values = new Double[MapBoxProvider.getZoomLevels().length];
			for (int i = 0; i < MapBoxProvider.getZoomLevels().length; i++)
				values[i] = MapBoxProvider.getZoomLevels()[i];
			Combo combo = CustomWizardPage.createDescriptorCombo(composite, getInput().getTarget(),
					PropertyDescriptors.CURRENT_ZOOM, values);

			zoomField = new ComboField(combo, null, getForm(), null);
			// A geo-capable target follows its own flag; other targets follow the parent.
			zoomField.getControl().setEnabled(canBeGeoParent() ? isGeo : isParentGeo);
			// An empty combo falls back to the CURRENT_ZOOM default.
			if (StringUtils.isNullEmptyOrBlank(zoomField.getValue()))
				zoomField.setValue(PropertyDescriptors.CURRENT_ZOOM.defaulValue.toString());
			Control c = (latLongField != null) ? latLongField.getControl() : yField.getControl();
			DefaultPropertiesWizardPage.moveControlAndLabel(zoomField.getControl(), c, true);
		}

		if (canBeGeoParent()) {

			// Style

			StyleDescription[] styles = provider.getStyles().toArray(new StyleDescription[provider.getStyles().size()]);
			Combo combo = CustomWizardPage
					.createDescriptorCombo(composite, getInput().getTarget(), GeoPropertyDescriptors.MAPBOX_STYLE,
							styles);
			combo.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					// Choosing a style re-runs the checkbox validation so the Mapbox message
					// clears.
					isGeoField.handleEvent(null);
				}
			});

			styleField = new ComboField(combo, null, getForm(), null);
			styleField.getControl().setEnabled(isGeo);
			if (style != null)
				styleField.setValue(style.name);
			DefaultPropertiesWizardPage.moveControlAndLabel(styleField.getControl(), zoomField.getControl(), true);
			// Inside this block canBeGeoParent() is true, so c resolves to the zoom field and the
			// style combo ends up after it.
			Control c = (canBeGeoParent() || hasZoom()) ? zoomField.getControl()
					: (canBeGeoParent() || isParentGeo) ? latLongField.getControl() : yField.getControl();
			DefaultPropertiesWizardPage.moveControlAndLabel(styleField.getControl(), c, true);

			// Set initial value for combo, if needed

			(isGeoField.getControl()).addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent e) {
					latLongField.getControl().setEnabled(isParentGeo || isGeoField.getControl().getSelection());
					zoomField.getControl().setEnabled(isParentGeo || isGeoField.getControl().getSelection());
					styleField.getControl().setEnabled(isParentGeo || isGeoField.getControl().getSelection());
					xField.getControl().setEnabled(!isParentGeo);
					yField.getControl().setEnabled(!isParentGeo);
					if (StringUtils.isNullEmptyOrBlank(styleField.getValue()) && (styleField.getControl().getItemCount()>0))
						styleField.setValue(styleField.getControl().getItem(0));
				}

			});
		}

		return composite;
	}

	@Override
	public Point getPageSize() {
		Point size = super.getPageSize();
		// 100 extra pixels of height for the added rows.
		size.y += 100;
		return size;
	}

	@Override
	protected boolean hasColor() {
		// Color is hidden only for a resource-backed target inside a geo parent whose style is the
		// default.
		return super.hasColor() && (!hasResource()
				|| !getInput().getSource().getProperty(GeoPropertyDescriptors.IS_GEO)
				|| getInput().getTarget().getProperty(PropertyDescriptors.STYLE) != StyleTypes.DEFAULT_STYLE);
	}

	@Override
	protected boolean performFinish() {
		if (super.performFinish()) {

			List<PropertyValue> values = new ArrayList<PropertyValue>(2);
			// IS_GEO is written only when the checkbox exists and is enabled; otherwise an empty
			// list is added.
			if ((isGeoField != null) && isGeoField.getControl().isEnabled())
				values.add(new PropertyValue(GeoPropertyDescriptors.IS_GEO, isGeoField.getValue()));

			getInput().getTarget().addPropertyValues(values);

			// LatLng is written on the relation, clearing CURRENT_LATLNG to null while setting
			// LATLNG.
			if (latLongField != null)
				getInput().addPropertyValues(Arrays.asList(
						new PropertyValue[] { new PropertyValue(GeoPropertyDescriptors.CURRENT_LATLNG, null),
								new PropertyValue(ElementPropertyDescriptors.LATLNG, latLongField.getValue()) }));

			return true;
		}

		return false;
	}

	/**
	 * Containers and host groups are the target types that can carry the geo flag.
	 */
	private boolean canBeGeoParent() {
		return getInput().getTarget().getType() == ElementTypes.ELEMENT_CONTAINER
				|| getInput().getTarget().getType() == ElementTypes.ELEMENT_HOST_GROUP;
	}

	/**
	 * Shapes and media images get a zoom only when their parent is geo.
	 */
	private boolean hasZoom() {
		return getInput().getSource().getProperty(GeoPropertyDescriptors.IS_GEO)
				&& (getInput().getTarget().getType() == ElementTypes.ELEMENT_SHAPE
						|| getInput().getTarget().getType() == ElementTypes.ELEMENT_MEDIA_IMAGE);
	}

}
