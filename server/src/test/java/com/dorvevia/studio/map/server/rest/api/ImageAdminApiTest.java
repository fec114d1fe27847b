/*
 * Checks the read-only image and admin lookups of api/beta, plus the root redirect and the API
 * documentation. The data behind these lookups is written by jobs outside the HTTP API. So each
 * test first writes it through the server's own repository, business service or DAO beans, then
 * checks the answer. It removes what it wrote in a finally block, so cleanup still runs when an
 * assertion fails.
 */
package com.dorvevia.studio.map.server.rest.api;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import com.dorvevia.studio.map.server.business.repo.register.IModelRelationRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.business.service.DataBusinessService;
import com.dorvevia.studio.map.server.dao.centreon.entity.Image;
import com.dorvevia.studio.map.server.dao.centreon.entity.ImageDirectory;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonImageDao;
import com.dorvevia.studio.map.server.dao.studio.entity.AclRule;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioAclRuleDao;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;

/**
 * The media library images, the images used by maps, the studio admins and the API documentation of api/beta. The
 * library images, image data and admin rules come from jobs behind the licence (SOAP media service, media
 * synchronisation, ACL service), so they are stored here through the program's own beans.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
class ImageAdminApiTest extends AApiTest {

	// This Base64 text is stored as image data, and the export must return it unchanged as its
	// pixels.
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

	@Autowired
	private RepositoryRegistery registry;

	@Autowired
	private DataBusinessService data;

	@Autowired
	private StudioAclRuleDao aclRules;

	@Autowired
	private CentreonImageDao images;

	@Autowired
	@Qualifier("centreonDataSource")
	private DataSource centreon;

	@Test
	void listsTheImagesOfTheMediaLibrary() throws Exception {
		final String md5 = unique("md5");
		final ElementInput image = new ElementInput(-1L, Media.IMAGE.id, -1, -1L, -1L);
		image.getProperties().put("md5", md5);
		image.getProperties().put("label", "logo.png");
		final IModelRelationRepository elements = registry.getElementRepository();
		// addModels returns a map of the created models; with one input, its single value carries
		// the new element's id.
		final long id = elements.addModels(List.of(image)).values().iterator().next().getId();
		try {
			assertThat(call(HttpMethod.GET, "/images", null, List.class).getBody())
					.contains(Map.of("md5", md5, "label", "logo.png"));
		} finally {
			elements.removeModelByIds(List.of(id));
		}
	}

	@Test
	void listsTheImagesUsedByMapsAndExportsTheirData() {
		final String md5 = unique("md5");
		// The data is stored under a random md5, and then a map is created with that md5. The map
		// is what makes the image count as used.
		data.setData(md5, PNG);
		maps.add(call(HttpMethod.POST, "/maps", Map.of("label", unique("map"), "md5", md5), Map.class).getBody()
				.get("id"));
		try {
			// These two reads go through the bare rest client, with no session header.
			assertThat(rest.getForObject(API + "/images-used/md5", List.class)).contains(md5);
			final Map export = rest.getForObject(API + "/images-used/export/" + md5, Map.class);
			assertThat(export).containsEntry("md5", md5).containsEntry("pixels", PNG);
			// Only the thumbnail's presence is checked, since the server derives its content.
			assertThat((String) export.get("thumbnail")).isNotBlank();
		} finally {
			data.removeData(md5);
		}
	}

	@Test
	void linksAnImageToItsDirectoryOnceWhenBothSidesHoldTheLink() {
		final Image image = Image.builder().imgName("both.png").imgPath("both.png").imgComment("").build();
		final ImageDirectory directory = ImageDirectory.builder().dirName(unique("dir")).dirAlias("both").dirComment("")
				.images(new HashSet<>(List.of(image))).build();
		// Each side of the link is given to the other before the save. The count that follows must
		// be exactly one relation row, not zero or two.
		image.getImageDirectories().add(directory);
		final JdbcTemplate jdbc = new JdbcTemplate(centreon);
		try {
			images.save(image);
			assertThat(jdbc.queryForObject("SELECT COUNT(*) FROM view_img_dir_relation WHERE img_img_id = ?", Integer.class,
					image.getImgId())).isEqualTo(1);
		} finally {
			// Relation rows are deleted before the image and directory rows they join.
			jdbc.update("DELETE FROM view_img_dir_relation WHERE img_img_id = ?", image.getImgId());
			jdbc.update("DELETE FROM view_img WHERE img_id = ?", image.getImgId());
			jdbc.update("DELETE FROM view_img_dir WHERE dir_id = ?", directory.getDirId());
		}
	}

	@Test
	void listsTheAclGroupsThatAdministrateTheStudio() {
		final AclRule rule = new AclRule();
		// The group id is derived from the clock: a nanoTime of 5,000,000,123 gives 123 +
		// 1,000,000 = 1,000,123.
		rule.setAclgroupId(System.nanoTime() % 1_000_000_000L + 1_000_000L);
		rule.setActionId(1);
		rule.setObjectId(-1);
		rule.setObjectType(-1);
		aclRules.save(rule);
		try {
			assertThat(call(HttpMethod.GET, "/admins", null, List.class).getBody())
					.contains(((Number) rule.getAclgroupId()).intValue());
		} finally {
			aclRules.delete(rule);
		}
	}

	@Test
	void redirectsTheRootToTheSwaggerUiAndDocumentsTheApi() {
		final ResponseEntity<String> root = rest.getForEntity("/", String.class);

		// The root answers 302, pointing at the Swagger UI page under the server's context path.
		// That page must load, and the generated docs at /v2/api-docs must name the Map service
		// and the maps path.
		assertThat(root.getStatusCode()).isEqualTo(HttpStatus.FOUND);
		assertThat(root.getHeaders().getLocation().getPath()).isEqualTo("/centreon-studio/api/beta/swagger-ui.html");
		assertThat(rest.getForEntity("/api/beta/swagger-ui.html", String.class).getStatusCode()).isEqualTo(HttpStatus.OK);
		assertThat(rest.getForObject("/v2/api-docs", String.class)).contains("\"Map service\"", "/api/beta/maps");
	}
}
