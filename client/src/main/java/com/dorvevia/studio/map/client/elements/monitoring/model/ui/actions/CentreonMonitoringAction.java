/*
 * Builds a Centreon monitoring-page URL for the target of the selected relation. It follows the
 * same path as the configuration action: resource type to template property, template from the
 * user, then macro substitution. Unlike that action it fills in three macros: the resource name,
 * the parent resource name and the resource id. A template can therefore address a page by name as
 * well as by number. An unmapped type or an unset template gives null, and name values are escaped
 * so that characters special in regex replacement land in the URL literally.
 */
package com.dorvevia.studio.map.client.elements.monitoring.model.ui.actions;

import com.dorvevia.studio.client.acl.ACLUser;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.properties.PropertyDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.client.model.repository.IRepository;
import com.dorvevia.studio.client.utils.StringUtils;
import com.dorvevia.studio.map.client.elements.model.ElementPropertyDescriptors;
import com.dorvevia.studio.map.client.elements.model.ElementTypes;
import com.dorvevia.studio.map.client.elements.monitoring.messages.MonitoringMessages;
import com.dorvevia.studio.map.client.elements.monitoring.model.CentreonPropertyDescriptors;
import com.dorvevia.studio.map.client.resources.bam.model.BAMResourceTypes;
import com.dorvevia.studio.map.client.resources.model.ResourcePropertyDescriptors;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/**
 *
 * Monitoring page
 *
 */
public class CentreonMonitoringAction extends ACentreonAction {

    /**
     * Element types and resource types share templates here; a host, whether keyed as element or
     * as resource, maps to the host monitoring URL. Only one KPI kind, the meta KPI, has an entry.
     */
    private static final Map<TypeDescriptor, PropertyDescriptor<String>> TYPE_TO_PROPERTY;

    static {
        TYPE_TO_PROPERTY = new HashMap<>();
        TYPE_TO_PROPERTY.put(ElementTypes.ELEMENT_HOST, CentreonPropertyDescriptors.URL_MONITORING_HOST);
        TYPE_TO_PROPERTY.put(ElementTypes.ELEMENT_SERVICE, CentreonPropertyDescriptors.URL_MONITORING_SERVICE);
        TYPE_TO_PROPERTY.put(ElementTypes.ELEMENT_SERVICE_META, CentreonPropertyDescriptors.URL_MONITORING_META);
        TYPE_TO_PROPERTY.put(ResourceTypes.RESOURCE_HOST, CentreonPropertyDescriptors.URL_MONITORING_HOST);
        TYPE_TO_PROPERTY.put(BAMResourceTypes.RESOURCE_BA, CentreonPropertyDescriptors.URL_MONITORING_BA);
        TYPE_TO_PROPERTY.put(ResourceTypes.RESOURCE_SERVICE, CentreonPropertyDescriptors.URL_MONITORING_SERVICE);
        TYPE_TO_PROPERTY.put(BAMResourceTypes.RESOURCE_KPI_META, CentreonPropertyDescriptors.URL_MONITORING_META);
    }

    /**
     * ctor
     */
    public CentreonMonitoringAction(final IRepository input, final ACLUser acl) {
        super(MonitoringMessages.monitoringPage, input, acl, Collections.emptyList());
    }

    protected final String getImageDescriptorPath() {
        return ResourceTypes.RESOURCES.getSmallImage();
    }

    @Override
    protected String getSuffix(final INodeRelation selection) {
        final INode target = selection.getTarget();
        // Looked up by the target's RESOURCE_TYPE property; a missing entry ends with null before
        // the user's templates are read.
        final PropertyDescriptor<String> desc = TYPE_TO_PROPERTY.get(target.getProperty(ElementPropertyDescriptors.RESOURCE_TYPE));
        if (desc == null) {
            return null;
        }
        final String url = user.getProperty(desc);
        // A null, empty or blank template from the user also gives null, so no URL is formed from
        // an unset property.
        if (StringUtils.isNullEmptyOrBlank(url)) {
            return null;
        }
        final long id = target.getProperty(ElementPropertyDescriptors.RESOURCE_ID);
        // Service elements have their id passed through StudioId.unmergeService; other types use
        // the stored id unchanged.
        final long actualId = target.getType() == ElementTypes.ELEMENT_SERVICE ? StudioId.unmergeService(id) : id;
        // The three replacements run in order, each on the result of the previous one and each
        // matching its macro as a regular expression. Names go through literal so that a '$' or
        // '\' in a name is not read as a group reference. Example: name "web$1" and id 17 put
        // "web$1" verbatim where the name macro was and "17" where the id macro was.
        return url.replaceAll(macro(ResourcePropertyDescriptors.RESOURCE_NAME),
                literal(target.getProperty(ResourcePropertyDescriptors.RESOURCE_NAME)))
                .replaceAll(macro(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME),
                        literal(target.getProperty(ResourcePropertyDescriptors.PARENT_RESOURCE_NAME)))
                .replaceAll(macro(ElementPropertyDescriptors.RESOURCE_ID), String.valueOf(actualId));
    }

    /**
     * Escapes a value with Matcher.quoteReplacement for use as a regex replacement; a null
     * property becomes an empty string, so a missing parent name simply removes its macro from the
     * URL.
     */
    private static String literal(final String value) {
        return value == null ? "" : Matcher.quoteReplacement(value);
    }
}
