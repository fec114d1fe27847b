/*
 * Injectable single-instance client for the refresh web service; each of its three methods
 * forwards one no-argument call to the port held by AWebService.
 */
package com.dorvevia.studio.client.commons;

import com.dorvevia.studio.client.cxf.AWebService;
import com.dorvevia.studio.map.refreshservice.RefreshPortType;

import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;

@Creatable
@Singleton
public class RefreshWebService extends AWebService<RefreshPortType> {
	public RefreshWebService() {
		// Compression is asked for unless Configuration.SKIP_GZIP was set when that class loaded.
		super("/centreon-studio/services/refresh?wsdl", RefreshPortType.class, !com.dorvevia.studio.client.commons.Configuration.SKIP_GZIP);
	}

	public void refreshAcls() {
		service.refreshAcls();
	}

	public void refreshMedias() {
		service.refreshMedias();
	}

	public void refreshResources() {
		service.refreshResources();
	}
}
