package com.dorvevia.studio.map.server.service;

import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;

import com.dorvevia.studio.map.server.business.scheduler.impl.CentreonSynchronizer;
import com.dorvevia.studio.map.server.model.v2.statistics.SynchronizerMBean;

/**
 * Jobs over the host's resources: they begin once the resource synchronisation that the server runs at start (or
 * on a refresh) has ended, as hosts are linked to their services only when the service repository has loaded.
 */
abstract class AResourceJobTest extends ASoapJobTest {

	@Autowired
	private CentreonSynchronizer synchronizer;

	@Autowired
	private SynchronizerMBean statistics;

	@BeforeEach
	void resourcesSynchronized() throws InterruptedException {
		for (int i = 0; i < 300 && (statistics.getCentreonSyncStatistics().contains("\"count\":0") || synchronizer.isRunning()); i++) {
			Thread.sleep(100);
		}
	}
}
