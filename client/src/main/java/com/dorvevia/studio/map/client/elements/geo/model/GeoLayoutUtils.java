package com.dorvevia.studio.map.client.elements.geo.model;

import com.dorvevia.studio.client.model.LatLng;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.StyleTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.property.PropertyDescriptors;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.elements.model.ElementLayoutUtils;

/**
 * Utility class related to latlng / pos conversions and properties/methods
 */
public class GeoLayoutUtils extends ElementLayoutUtils {

	/**
	 * Same as implementation, but the default link style is replaced by GEOMETRIC if parent is geo
	 */
	@Override
	public TypeDescriptor getStyle(INodeRelation relation) {
		if (relation.getSource().getProperty(GeoPropertyDescriptors.IS_GEO)) {
			TypeDescriptor style = relation.getTarget().getProperty(PropertyDescriptors.STYLE);
			if (style == StyleTypes.DEFAULT_STYLE)
				return StyleTypes.GEOMETRIC_STYLE;
			else
				return style;
		} else
			return super.getStyle(relation);
	}

	@Override
	public Class<? extends Pos> getUnit(INodeRelation relation) {
		return relation.getSource().getProperty(GeoPropertyDescriptors.IS_GEO) ? LatLng.class : Pos.class;
	}

	/*
	 * Geo nodes always use a zoom of 1, other nodes use the regular zoom
	 */
	@Override
	public Double getZoom(INode node) {
		if (node.getProperty(GeoPropertyDescriptors.IS_GEO))
			return 1d;
		else
			return super.getZoom(node);
	}

}
