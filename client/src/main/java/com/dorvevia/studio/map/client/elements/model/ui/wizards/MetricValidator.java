/*
 * Judges the metric combo for MetricField, which looks up the relation the same way. A disabled
 * combo passes. Otherwise the current label must map through widget data to a metric whose actual
 * min and max are both finite, with max above min.
 */
package com.dorvevia.studio.map.client.elements.model.ui.wizards;

import com.dorvevia.studio.client.commons.jface.validation.ControlValidators;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.status.model.StatusPropertyDescriptors;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Combo;

public class MetricValidator implements ControlValidators.IControlValidator<Combo> {

	/**
	 * Rejects null, infinite and NaN values; NaN is what MetricField stores for min or max text it
	 * can't parse.
	 */
	static boolean check(Double property) {
		if (property == null || property.isInfinite() || property.isNaN()) {
			return false;
		}
		return true;
	}

	@Override
	public Image getImage() {
		return ControlValidators.IMAGE_ERROR;
	}

	@Override
	public String getMessage() {
		return "Metric must have a finite min and max value defined with max > min";
	}

	@Override
	public boolean validate(Combo control) {
		if (!control.isEnabled()) {
			return true;

		}
		String text = control.getText();
		INodeRelation relation = (INodeRelation) control.getData(text);
		if (relation == null) {
			return false;
		}
		INode metric = relation.getTarget();
		Double min = metric.getProperty(StatusPropertyDescriptors.ACTUAL_METRIC_MIN);
		Double max = metric.getProperty(StatusPropertyDescriptors.ACTUAL_METRIC_MAX);
		// Examples: min 0 and max 100 pass; min 5 and max 5 fail because the difference must be
		// strictly positive; a min of negative infinity fails check.
		if (check(min) && check(max) && (max - min) > 0) {
			return true;
		}
		return false;
	}
}
