package com.dorvevia.studio.map.client.resources.model.repository;

import com.dorvevia.studio.client.model.decoration.node.NodeDecorator;
import com.dorvevia.studio.client.model.decoration.repository.ARepositoryStrategy;
import com.dorvevia.studio.client.model.node.INode;
import com.dorvevia.studio.client.model.object.TypeDescriptor;
import com.dorvevia.studio.client.model.relation.INodeRelation;
import com.dorvevia.studio.map.client.resources.model.ResourceTypes;
import com.dorvevia.studio.map.client.status.model.StatusTypes;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Strategy used to maintain a map of service labels to the labels of their
 * metrics.
 */
public class ServiceToMetricRepositoryStrategy extends ARepositoryStrategy implements Comparator<String>, Serializable {
	/**
	 * UID
	 */
	private static final long serialVersionUID = -7896732541664218461L;

	/**
	 * Map Linking a service label to all the metric labels linked to this
	 * service.
	 */
	private final Map<String, Set<String>> serviceNameToMetricNames;

	/**
	 * Constructor.
	 */
	public ServiceToMetricRepositoryStrategy() {
		// initialize containers
		serviceNameToMetricNames = new TreeMap<String, Set<String>>(this);
		serviceNameToMetricNames.put("", new TreeSet<String>());
	}

	@Override
	public int compare(final String o1, final String o2) {
		return o1.compareToIgnoreCase(o2);
	}

	/**
	 * Get all services - metrics.
	 *
	 * @param node
	 *            the node to filter on; may be <code>null</code>
	 * @return the services to metrics map.
	 */
	public Map<String, Set<String>> getServiceMetricsMap(final INode node) {
		if (node == null) {
			return Collections.unmodifiableMap(serviceNameToMetricNames);
		} else {
			final Map<String, Set<String>> map = new TreeMap<String, Set<String>>();
			getServiceMetricsMap(node, map);
			if (map.isEmpty()) {
				return Collections.unmodifiableMap(serviceNameToMetricNames);
			} else {
				map.put("", Collections.<String> emptySet());
				return map;
			}
		}
	}

	@Override
	public void relationsAdded(final NodeDecorator decorator, final Collection<INodeRelation> relations) {
		for (final INodeRelation relation : relations) {
			if (ResourceTypes.RESOURCE_SERVICE.equals(relation.getTarget().getType())) {
				addService(relation.getTarget());
			}
		}
	}

	/**
	 * Add a new service.
	 *
	 * @param node
	 *            the object to add
	 */
	private void addService(final INode node) {
		// get the metric relations of the service
		final Collection<INodeRelation> children = node.getRelations(new TypeDescriptor[] { StatusTypes.METRIC });
		// get the service metrics
		Set<String> cn = serviceNameToMetricNames.get(node.getLabel());
		if (cn == null) {
			cn = new TreeSet<String>(this);
			cn.add("");
			serviceNameToMetricNames.put(node.getLabel(), cn);
		}
		for (final INodeRelation rel : children) {
			final INode aux = rel.getTarget();
			final String label = aux.getLabel();
			cn.add(label);
		}
	}

	/**
	 * Get the service - metrics map.
	 *
	 * @param node
	 *            the node to filter on.
	 * @param holder
	 *            the holder
	 */
	private void getServiceMetricsMap(final INode node, final Map<String, Set<String>> holder) {
		if (node.getType() == ResourceTypes.RESOURCE_SERVICE) {
			final Set<String> metrics = serviceNameToMetricNames.get(node.getLabel());
			if (metrics != null && !metrics.isEmpty()) {
				holder.put(node.getLabel(), metrics);
			}
		} else {
			for (final INodeRelation relation : node.getRelations(new TypeDescriptor[0])) {
				getServiceMetricsMap(relation.getTarget(), holder);
			}
		}
	}

}
