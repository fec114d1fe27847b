/*
 * Declares the layout queries a per-type factory answers: minimum dimension, style and position
 * unit class for a relation's target, and zoom for a node, with the supported types coming from
 * IFactory.
 */
package com.dorvevia.studio.client.model.ui;

import com.dorvevia.studio.client.model.IFactory;
import com.dorvevia.studio.client.model.Pos;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;

public interface ILayoutUtils extends IFactory {

	public Pos getMinDim(INodeRelation relation);

	public TypeDescriptor getStyle(INodeRelation relation);

	public Class<? extends Pos> getUnit(INodeRelation relation);

	public Double getZoom(INode node);

}
