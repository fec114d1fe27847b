/*
 * Calls the ACL, preference, data and refresh port types directly on the test thread. Before that,
 * logIn puts a session into the thread's message context, so each call runs as the seed user it
 * names. Results are checked both through the port types and straight in the studio database by
 * JDBC. Every row made uses the random negative objectId or a random md5, and each test removes
 * its rows itself or in a finally block. The refresh test also drains the session's event queue
 * and reads the in-memory ACL rule repository.
 */
package com.dorvevia.studio.map.server.service;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorvevia.studio.map.acl.AclGroupDto;
import com.dorvevia.studio.map.acl.AclRuleDto;
import com.dorvevia.studio.map.aclservice.AclRulesFault;
import com.dorvevia.studio.map.preference.ScopeDto;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.ACLAction;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.aclRuleBusiness.AclRuleBusiness;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpEvent;

/** ACL groups and rules, preferences by scope, data by md5, refresh of ACLs, medias and resources. */
class AclPreferenceDataJobsTest extends ASoapJobTest {

	@Autowired
	private AclPortTypeImpl acl;

	@Autowired
	private PreferencePortTypeImpl preferences;

	@Autowired
	private DataPortTypeImpl data;

	@Autowired
	private RefreshPortTypeImpl refresh;

	@Autowired
	private StudioSessionHolder sessions;

	@Autowired
	private RepositoryRegistery registry;

	@Autowired
	@Qualifier("studioDataSource")
	private DataSource studio;

	/** An object id no one else uses, so that the rules made here touch nothing real. */
	private final long objectId = -ThreadLocalRandom.current().nextLong(1_000_000, Long.MAX_VALUE);

	@Test
	void getsSetsAndRemovesAclRules() throws Exception {
		logIn("admin");
		// rule(1L) builds a RETRIEVE rule for group 1 on a gate whose object id is this test's
		// objectId.
		final AclRuleDto rule = rule(1L);

		// The admin's group list includes both group 0 and group 1.
		assertThat(acl.getAclGroups(List.of())).extracting(AclGroupDto::getAclGroupId).contains(0L, 1L);
		acl.setAclRules(List.of(rule));
		assertThat(acl.getAclRules(1L, List.of(Element.GATE.id), List.of(objectId))).extracting(AclRuleDto::getActionType)
				.containsExactly(ACLAction.RETRIEVE.getId());
		// There is one acl_rule row after the set and none after the remove, so both calls write
		// through to the database.
		assertThat(aclRuleRows()).isEqualTo(1);
		acl.removeAclRules(List.of(rule));
		assertThat(acl.getAclRules(1L, List.of(Element.GATE.id), List.of(objectId))).isEmpty();
		assertThat(aclRuleRows()).isZero();
	}

	@Test
	void aUserWhoIsNoAdminNeitherSeesNorRemovesRulesOfOtherGroups() throws Exception {
		logIn("operator");

		// The operator's group list lacks group 0, and reading or removing group 0's rules throws
		// AclRulesFault.
		assertThat(acl.getAclGroups(List.of())).extracting(AclGroupDto::getAclGroupId).doesNotContain(0L);
		assertThatThrownBy(() -> acl.getAclRules(0L, List.of(Element.GATE.id), List.of())).isInstanceOf(AclRulesFault.class);
		assertThatThrownBy(() -> acl.removeAclRules(List.of(rule(0L)))).isInstanceOf(AclRulesFault.class);
	}

	@Test
	void setsAndGetsThePreferencesOfAScope() throws Exception {
		logIn("admin");
		final JdbcTemplate jdbc = new JdbcTemplate(studio);
		try {
			preferences.setPreference(scope("red"));
			// The same scope is written twice; reading it back gives a single preference holding
			// "blue", so the second write replaces the first rather than adding to it.
			preferences.setPreference(scope("blue"));

			final ScopeDto read = preferences.getPreference(1, objectId);
			assertThat(read.getPreferences()).singleElement().satisfies(p -> assertThat(p.getValue()).isEqualTo("blue"));
			assertThat(jdbc.queryForList("SELECT p.pref_value FROM preference p JOIN scope s ON s.scope_id = p.scope_id"
					+ " WHERE s.target_type = ? AND s.target_id = ?", String.class, 1, objectId)).containsExactly("blue");
			// A target id that has no scope reads as null.
			assertThat(preferences.getPreference(1, objectId - 1)).isNull();
		} finally {
			jdbc.update("DELETE FROM preference WHERE scope_id IN (SELECT scope_id FROM scope WHERE target_id = ?)", objectId);
			jdbc.update("DELETE FROM scope WHERE target_id = ?", objectId);
		}
	}

	@Test
	void uploadsAndDownloadsDataByMd5() throws Exception {
		logIn("admin");
		final String md5 = "t1-" + UUID.randomUUID();
		final String value = Base64.getEncoder().encodeToString("not an image".getBytes());

		// The upload stores the Base64 string as given, and the download returns the same string.
		// An md5 that was never uploaded downloads as null.
		data.upload(md5, value);
		try {
			assertThat(data.download(md5)).isEqualTo(value);
			assertThat(data.download(md5 + "-none")).isNull();
		} finally {
			new JdbcTemplate(studio).update("DELETE FROM data WHERE md5sum = ?", md5);
		}
	}

	@Test
	void refreshesAclsMediasAndResourcesAtOnce() throws Exception {
		final StudioSession session = sessions.getSession(logIn("admin"));
		final JdbcTemplate jdbc = new JdbcTemplate(studio);
		// The rule is inserted straight into the table, so only refreshAcls can bring it into the
		// in-memory repository.
		jdbc.update("INSERT INTO acl_rule (aclgroup_id, action_id, object_id, object_type) VALUES (?, ?, ?, ?)", 1L,
				ACLAction.RETRIEVE.getId(), objectId, Element.GATE.id);
		try {
			// Drains the events already queued, so that only messages caused by the refresh are
			// counted.
			while (session.poolEvent() != null) {
				// only what the refresh brings counts
			}
			refresh.refreshAcls();
			refresh.refreshMedias();
			refresh.refreshResources();

			final Collection<String> messages = new ArrayList<>();
			// Polls up to 300 times, every 100 ms (about 30 s), until at least two end messages
			// have arrived and the rule is in memory.
			for (int i = 0; i < 300 && (messages.size() < 2 || aclRulesInMemory().isEmpty()); i++) {
				Thread.sleep(100);
				for (WhatsUpEvent event; (event = session.poolEvent()) != null;) {
					// Events are matched on the text of their property map, and only those saying
					// "has just ended" are kept.
					if (String.valueOf(event.getProperties()).contains("has just ended")) {
						messages.add(event.getProperties().get("message"));
					}
				}
			}
			assertThat(messages).contains("Media synchronization has just ended", "Resource synchronization has just ended");
			// Exactly one in-memory rule carries objectId, so the refresh loaded the inserted row
			// once.
			assertThat(aclRulesInMemory()).hasSize(1);
		} finally {
			jdbc.update("DELETE FROM acl_rule WHERE object_id = ?", objectId);
		}
	}

	private List<AclRuleBusiness> aclRulesInMemory() throws Exception {
		final IModelRepository<AclRuleBusiness> rules = registry.getRepository(Resource.ACL_RULE);
		// Keeps only the repository's rules whose target object id is this test's objectId.
		return rules.getModels().values().stream().filter(r -> r.getTargetObjectId() == objectId).toList();
	}

	private AclRuleDto rule(final long group) {
		final AclRuleDto rule = new AclRuleDto();
		rule.setAclGroupId(group);
		rule.setActionType(ACLAction.RETRIEVE.getId());
		rule.setTargetObjectType(Element.GATE.id);
		rule.setTargetObjectId(objectId);
		return rule;
	}

	private ScopeDto scope(final String colour) {
		final ScopeDto scope = new ScopeDto();
		scope.setTargetType(1);
		scope.setTargetId(objectId);
		scope.getPreferences().add(property("colour", colour));
		return scope;
	}

	private int aclRuleRows() {
		// Counts this test's rows directly in the studio database, bypassing the port type.
		return new JdbcTemplate(studio).queryForObject("SELECT COUNT(*) FROM acl_rule WHERE object_id = ?", Integer.class, objectId);
	}
}
