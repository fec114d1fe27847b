/*
 * Checks when Preferences can be opened: the handler must get a user, and the preference
 * repository must already hold a node matching that user. A user created in the repository but not
 * added to it is not enough; adding a separate node with the same type and id enables the command.
 */
package com.dorvevia.studio.client.workbench;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;

import com.dorvevia.studio.client.acl.ACLNodeFactory;
import com.dorvevia.studio.client.acl.ACLTypes;
import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.node.NodeFactories;
import com.dorvevia.studio.client.model.relation.NodeRelationFactories;
import com.dorvevia.studio.client.preference.model.PreferenceRepository;

/** Preferences… opens once the user is logged in and the preferences of its scope are loaded. */
class PreferencesHandlerTest {

	@Test
	void opensOnceTheUserAndItsPreferencesAreThere() {
		// The ACL factory registration is made inside the test, since the user and scope nodes
		// need it.
		NodeFactories.INSTANCE.register(new ACLNodeFactory());
		final PreferenceRepository preferences = new PreferenceRepository();
		final ACLUser user = (ACLUser) NodeFactories.INSTANCE.create(ACLTypes.USER, 4L, null, preferences);
		assertThat(PreferencesHandler.canExecute(null, preferences)).isFalse();
		// The user exists but is not yet a relation of the repository, so the command stays
		// disabled.
		assertThat(PreferencesHandler.canExecute(user, preferences)).isFalse();

		// A different node object from user, with the same type and id 4, so canExecute accepts a
		// match by type and id, not only the same object.
		final INode scope = NodeFactories.INSTANCE.create(ACLTypes.USER, 4L, null, preferences);
		preferences.addRelation(NodeRelationFactories.INSTANCE.create(preferences, scope));
		assertThat(PreferencesHandler.canExecute(user, preferences)).isTrue();
	}
}
