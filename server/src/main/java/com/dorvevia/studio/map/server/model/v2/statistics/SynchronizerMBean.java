/*
 * Collects timing samples from synchronization runs and publishes their summaries as JMX metrics
 * in JSON form. Callers feed times per resource type for resource and ACL syncs, plus one overall
 * series. Each getter serializes the matching statistics on demand.
 */
package com.dorvevia.studio.map.server.model.v2.statistics;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.Resource;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.LongSummaryStatistics;
import java.util.Map;

import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource( objectName = "com.dorvevia.studio.map:type=synchronizer,name=statistics", description = "Synchronization statistics")
public class SynchronizerMBean extends AComponent {

	final Map<Resource, LongSummaryStatistics> resourceSyncStatistics = new HashMap<>();
	final Map<Resource, LongSummaryStatistics> aclSyncStatistics = new HashMap<>();
	final LongSummaryStatistics centreonSyncStatistics = new LongSummaryStatistics();
	
	private ObjectMapper mapper;


	/**
	 * Every Resource constant gets its own empty statistics up front, so the record calls never
	 * meet a missing entry for a non-null type.
	 */
	public SynchronizerMBean() {
		for (Resource t : Resource.values()) {
			resourceSyncStatistics.put(t, new LongSummaryStatistics());
			aclSyncStatistics.put(t, new LongSummaryStatistics());
		}
		mapper = new ObjectMapper();
	}

	public void recordResourceSyncTime(Resource type, long time) {
		// accept adds the sample to the count, sum, min and max. For example, times 40 and 60 give
		// count 2, sum 100 and average 50.
		resourceSyncStatistics.get(type).accept(time);
	}
	
	public void recordAclSyncTime(Resource type, long time) {
		aclSyncStatistics.get(type).accept(time);
	}

	public void recordCentreonSyncTime(long time) {
		centreonSyncStatistics.accept(time);
	}


	@ManagedMetric
	public String getResourceSyncStatistics() {
		String json = "";
		try {
			// Jackson writes each statistics object through its getters, so entries with no
			// samples show count 0, with min and max at the long extremes.
			json = mapper.writeValueAsString(resourceSyncStatistics);
		} catch (JsonProcessingException e) {
			logger.error("Error occured converting ResourceSyncStatistics to json.", e);
		}
		return json;
	}

	@ManagedMetric
	public String getAclSyncStatistics() {
		String json = "";
		try {
			json = mapper.writeValueAsString(aclSyncStatistics);
		} catch (JsonProcessingException e) {
			logger.error("Error occured converting AclSyncStatistics to json.", e);
		}
		return json;
	}
	
	@ManagedMetric
	public String getCentreonSyncStatistics() {
		String json = "";
		try {
			json = mapper.writeValueAsString(centreonSyncStatistics);
		} catch (JsonProcessingException e) {
			logger.error("Error occured converting CentreonSyncStatistics to json.", e);
		}
		return json;
	}
	
}
