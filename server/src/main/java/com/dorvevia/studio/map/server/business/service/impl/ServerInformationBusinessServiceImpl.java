/*
 * Builds flat string maps describing the server for clients: studio version and element counts,
 * Centreon version and table counts, link templates, license terms, session counts and JVM and OS
 * data. getServerInformations and getAuthInformations call the same private add* helpers in
 * sequence on one shared map; the auth variant leaves out the studio part. Every helper writes
 * distinct keys, so the order of the calls does not change the result. The server version is read
 * once from a classpath properties file and cached in a field.
 */
package com.dorvevia.studio.map.server.business.service.impl;

import com.dorvevia.studio.map.server.ATransactionalComponent;
import com.dorvevia.studio.map.server.business.config.CentreonApiProperties;
import com.dorvevia.studio.map.server.business.license.LicenseHolder;
import com.dorvevia.studio.map.server.business.service.ServerInformationBusinessService;
import com.dorvevia.studio.map.server.business.service.model.Version;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.dao.centreon.entity.ModuleInformation;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonInfoDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonModuleInformationDao;
import com.dorvevia.studio.map.server.dao.studio.entity.Element;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioElementDao;
import com.dorvevia.studio.map.server.model.Media;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ServerInformationBusinessServiceImpl extends ATransactionalComponent
        implements ServerInformationBusinessService {

    /**
     * Key read from centreon-studio.properties; the same name is used as the output key in
     * addStudioInformations.
     */
    private static final String PRODUCT_VERSION_PROPERTY = "server.version";
    /**
     * Centreon table names whose row counts are reported as "count.resource.<table>".
     */
    private static final Collection<String> CENTREON_TABLES_TO_COUNT = new ArrayList<>();
    private static final Collection<String> SYSTEM_PROPERTIES;
    /**
     * Link templates copied unchanged into every Centreon info map; placeholders such as
     * #resourceId# are left for the client to fill in.
     */
    private static final Map<String, String> URLS;
    /**
     * Bytes per mebibyte; for example a maxMemory of 536870912 bytes is reported as "512".
     */
    private static final int MEGA = 1024 * 1024;

    static {
        CENTREON_TABLES_TO_COUNT.add("acl_groups");
        CENTREON_TABLES_TO_COUNT.add("contact");
        CENTREON_TABLES_TO_COUNT.add("nagios_server");
        CENTREON_TABLES_TO_COUNT.add("host");
        CENTREON_TABLES_TO_COUNT.add("service");
        CENTREON_TABLES_TO_COUNT.add("hostgroup");
        CENTREON_TABLES_TO_COUNT.add("servicegroup");
        SYSTEM_PROPERTIES = new ArrayList<>();
        SYSTEM_PROPERTIES.add("os.arch");
        SYSTEM_PROPERTIES.add("os.name");
        SYSTEM_PROPERTIES.add("os.version");
        SYSTEM_PROPERTIES.add("java.version");
        SYSTEM_PROPERTIES.add("java.vm.name");
        URLS = new HashMap<>();
        URLS.put("url.web.client", "/main.php?p=288");
        URLS.put("url.documentation", "https://documentation.dorvevia.com/docs/centreon-map-4/en/latest/");
        URLS.put("url.monitoring.ba", "/main.php?p=207&o=d&ba_id=#resourceId#");
        URLS.put("url.monitoring.host", "/main.php?p=20202&o=hd&host_name=#resourceName#");
        URLS.put("url.monitoring.service",
                "/main.php?p=20201&o=svcd&host_name=#parentLabel#&service_description=#resourceName#");
        URLS.put("url.configuration.ba", "/main.php?p=62605&o=c&ba_id=#resourceId#");
        URLS.put("url.configuration.kpi", "/main.php?p=62606&o=c&kpi_id=#resourceId#");
        URLS.put("url.configuration.host", "/main.php?p=60101&o=c&host_id=#resourceId#");
        URLS.put("url.configuration.hostgroup", "/main.php?p=60102&o=c&hg_id=#resourceId#");
        URLS.put("url.configuration.servicegroup", "/main.php?p=60203&o=c&sg_id=#resourceId#");
        URLS.put("url.configuration.service", "/main.php?p=60201&o=c&service_id=#resourceId#");
        URLS.put("url.configuration.servicemeta", "/main.php?p=60204&o=c&meta_id=#resourceId#");
        URLS.put("url.monitoring.servicemeta",
                "/main.php?p=20201&o=svcd&host_name=_Module_Meta&service_description=meta_#resourceId#");
    }

    @Autowired
    private StudioElementDao studioElementDao;

    @Autowired
    private CentreonInfoDao centreonInfoDao;

    @Autowired
    private CentreonApiProperties centreonUtils;

    @Autowired
    private LicenseHolder licenseHolder;

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Autowired
    private CentreonModuleInformationDao centreonModulesInformationsDao;

    private Version currentServerVersion;


    /**
     * Each system property is stored under "server." plus its name; a property the JVM does not
     * define is stored as a null value.
     */
    private static void addSystemInformations(final Map<String, String> properties) {
        for (final String systemProperty : SYSTEM_PROPERTIES) {
            properties.put("server." + systemProperty, System.getProperty(systemProperty));
        }
        // Memory values use integer division, so they are rounded down to whole mebibytes.
        properties.put("server.processors.available", String.valueOf(Runtime.getRuntime().availableProcessors()));
        properties.put("server.memory.max", String.valueOf(Runtime.getRuntime().maxMemory() / MEGA));
        properties.put("server.memory.free", String.valueOf(Runtime.getRuntime().freeMemory() / MEGA));
        properties.put("server.memory.total", String.valueOf(Runtime.getRuntime().totalMemory() / MEGA));
    }

    @Override
    public Map<String, String> getServerInformations() {
        // The initial capacity of 32 roughly matches the number of keys the helpers add.
        final Map<String, String> properties = new HashMap<>(32);
        addStudioInformations(properties);
        addCentreonInformations(properties);
        addLicenseInformations(properties);
        addSessionInformations(properties);
        addSystemInformations(properties);
        return properties;
    }

    /**
     * Same content as getServerInformations except the studio version and element counts.
     */
    @Override
    public Map<String, String> getAuthInformations() {
        final Map<String, String> properties = new HashMap<>(32);
        addCentreonInformations(properties);
        addLicenseInformations(properties);
        addSessionInformations(properties);
        addSystemInformations(properties);
        return properties;
    }

    @Override
    public Version getServerVersion() {
        // Only a successful read is cached; when loading fails, null is returned and the file is
        // read again on the next call.
        if (this.currentServerVersion != null) {
            return this.currentServerVersion;
        }
        // If the resource is absent, getResource returns null and openStream throws
        // NullPointerException, which the catch below turns into a null result.
        try (final InputStream in = this.getClass().getClassLoader().getResource("centreon-studio.properties").openStream()) {
            final Properties prop = new Properties();
            prop.load(in);
            String versionSnapshot = prop.getProperty(PRODUCT_VERSION_PROPERTY);
            // Keep only the part before any "-" suffix, e.g. "6.9.4-alpha" becomes "6.9.4".
            this.currentServerVersion = new Version(versionSnapshot.split("-")[0]);
            return this.currentServerVersion;
        } catch (final Exception e) {
            return null;
        }
    }

    private void addCentreonInformations(final Map<String, String> properties) {
        final String centreonVersion = centreonInfoDao.getCentreonVersion();
        properties.put("centreon.version", centreonVersion);
        // The BAM version is added only when a module row exists, and only the first row is used.
        final List<ModuleInformation> mi = centreonModulesInformationsDao.getByName(CentreonModule.BAM.getName());
        if (!mi.isEmpty()) {
            properties.put("centreon.bam.version", mi.get(0).getModRelease());
        }
        properties.put("address", centreonUtils.getCentreonUrl());
        properties.putAll(URLS);
        for (final String table : CENTREON_TABLES_TO_COUNT) {
            // One DAO count query is made per listed table each time the map is built.
            properties.put("count.resource." + table, centreonInfoDao.count(table));
        }
    }

    private void addLicenseInformations(final Map<String, String> properties) {
        // Start and end dates are written as the string form of their getTime() value, not as
        // formatted dates.
        properties.put("license.type", licenseHolder.getLicensing().getType());
        properties.put("license.client.name", licenseHolder.getClient().getName());
        properties.put("license.start.date", String.valueOf(licenseHolder.getLicensing().getStart().getTime()));
        properties.put("license.end.date", String.valueOf(licenseHolder.getLicensing().getEnd().getTime()));
        properties.put("license.map.max.concurrent.login",
                String.valueOf(licenseHolder.getMap().getMaxConcurrentLogin()));
    }

    private void addSessionInformations(final Map<String, String> properties) {
        // Every session is counted exactly once: either as Centreon-connected or, through the
        // continue, as desktop.
        int centreonSession = 0;
        int desktopSession = 0;
        for (final StudioSession session : sessionHolder.getSessionList()) {
            if (session.isConnectedFromCentreon()) {
                centreonSession++;
                continue;
            }
            desktopSession++;
        }
        properties.put("count.session.desktop", String.valueOf(desktopSession));
        properties.put("count.session.centreon", String.valueOf(centreonSession));
    }

    private void addStudioInformations(final Map<String, String> properties) {
        final Version version = getServerVersion();
        if (version != null) {
            properties.put("server.version", version.toString());
        }

        // Loads every element and counts them by type; for example three elements of type 4 give
        // "count.element.4" = "3".
        studioElementDao.findAll().stream()
                .collect(Collectors.groupingBy(Element::getType, Collectors.counting()))
                .forEach((k, v) -> properties.put("count.element." + k, v.toString()));
        // Gates, images, bitmaps, folders and link templates are left out of the total, while the
        // per-type counts above still include them.
        final List<Integer> excludedTypes = Arrays.asList(com.dorvevia.studio.map.server.model.Element.GATE.id,
                Media.IMAGE.id, Media.BITMAP.id, Media.FOLDER.id,
                com.dorvevia.studio.map.server.model.Element.LINK_TEMPLATE.id);
        properties.put("count.element", String.valueOf(studioElementDao.countByTypeNotIn(excludedTypes)));
    }
}
