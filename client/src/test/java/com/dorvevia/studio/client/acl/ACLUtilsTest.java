/*
 * Checks the rights that ACLUtils grants from a repository holding one ACL group with two gate
 * rules: read on every gate through rule id -1, and update on gate 9. The second test adds an
 * alternative action and a second group holding an admin rule, and shows how the last argument of
 * can changes the outcome.
 */
package com.dorvevia.studio.client.acl;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.dorvevia.studio.client.model.StudioTypes;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyValue;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.map.client.gates.model.GateNodeFactory;
import com.dorvevia.studio.map.client.gates.model.GateTypes;

/**
 * Rights of the logged-in user, from the ACL groups and rules in the ACL repository (laid out as ACLWebService
 * loads them: repository → group → rule node of the target type, id -1 for every object of the type).
 */
class ACLUtilsTest {

	private ACLRepository repository;
	private ACLUtils acl;

	@BeforeAll
	static void registerTheFactories() {
		// Nodes are built through the shared NodeFactories instance, so the ACL and gate factories
		// must be registered before any test creates a node.
		NodeFactories.INSTANCE.register(new ACLNodeFactory());
		NodeFactories.INSTANCE.register(new GateNodeFactory());
	}

	@BeforeEach
	void loadTheRulesOfAGroup() {
		// A fresh repository for each test keeps the admin group added in the second test out of
		// the first.
		this.repository = new ACLRepository();
		final INode group = child(this.repository, ACLTypes.ACL_GROUP, 5L);
		// Rule id -1 stands for every gate, so this read right covers gate 3 as well.
		child(group, GateTypes.GATE, -1L).addPropertyValue(ACLPropertyDescriptors.CAN_READ, Boolean.TRUE);
		child(group, GateTypes.GATE, 9L).addPropertyValue(ACLPropertyDescriptors.CAN_UPDATE, Boolean.TRUE);

		this.acl = new ACLUtils(this.repository);
		this.acl.register(GateTypes.GATE);
	}

	@Test
	void grantsTheRightsOfTheRulesOnly() {
		// Gate 3 has no rule of its own, so its read right comes from the -1 rule.
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_READ, GateTypes.GATE, 3L, true)).isTrue();
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_UPDATE, GateTypes.GATE, 9L, true)).isTrue();
		// Update is granted on gate 9 alone, and no rule grants delete at all.
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_UPDATE, GateTypes.GATE, 3L, true)).isFalse();
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_DELETE, GateTypes.GATE, 9L, true)).isFalse();
	}

	@Test
	void allowsTypesOutsideTheAclFollowsAlternativeRightsAndCountsTheAdminRule() {
		// RELATION_DELEGATE was never registered with ACLUtils, so deleting one is allowed
		// although no rule mentions it.
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_DELETE, StudioTypes.RELATION_DELEGATE, 3L, false)).isTrue();

		// From here on, a delete on a gate is also allowed wherever update is granted.
		this.acl.registerAlternativeAction(GateTypes.GATE, ACLPropertyDescriptors.CAN_DELETE,
				ACLPropertyDescriptors.CAN_UPDATE);
		// Gate 9 has update, so with the alternative registered, a delete on it now passes.
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_DELETE, GateTypes.GATE, 9L, false)).isTrue();

		// A second group holding an admin rule of id -1.
		child(child(this.repository, ACLTypes.ACL_GROUP, 6L), ACLTypes.ADMIN, -1L);
		// With the last argument true the admin rule grants create on gate 3; with false the same
		// call is refused.
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_CREATE, GateTypes.GATE, 3L, true)).isTrue();
		assertThat(this.acl.can(ACLPropertyDescriptors.CAN_CREATE, GateTypes.GATE, 3L, false)).isFalse();
	}

	private INode child(final INode parent, final TypeDescriptor type, final Long id) {
		// Each node carries its parent's id as ACL_GROUP_ID and is linked to the parent by a
		// relation of its own type and id, the layout ACLUtils reads.
		final INode node = NodeFactories.INSTANCE.create(type, id,
				List.of(new PropertyValue(ACLPropertyDescriptors.ACL_GROUP_ID, parent.getId())), this.repository);
		parent.addRelation(NodeRelationFactories.INSTANCE.create(type, id, parent, node));
		return node;
	}
}
