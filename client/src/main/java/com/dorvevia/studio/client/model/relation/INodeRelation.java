/*
 * A directed link between two nodes, reached through its source and its target.
 */
package com.dorvevia.studio.client.model.relation;

import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.IObject;

public interface INodeRelation extends IObject {

	INode getSource();

	INode getTarget();

}
