/*
 * Declares shared beans for the business layer: a transaction manager that chains three qualified
 * data-source managers, a ModelMapper, and a RestTemplate for outbound HTTP calls. The
 * RestTemplate's TLS trust comes from an optional configured trust store. That store is loaded
 * into an SSL context, which is built before the Apache HTTP client that the template sends every
 * request through.
 */
package com.dorvevia.studio.map.server.business.config;

import java.nio.file.Path;
import java.util.Optional;

import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContextBuilder;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.transaction.ChainedTransactionManager;
import org.springframework.http.client.ClientHttpRequestFactory;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.web.client.RestTemplate;

@Configuration
public class BusinessServiceConfig {

	private static final Logger log = LoggerFactory.getLogger(BusinessServiceConfig.class);

	/**
	 * Both properties default to null through SpEL, so a missing key injects an empty Optional
	 * instead of failing at startup.
	 */
	@Value("${centreon-map.truststore:#{null}}")
	private Optional<String> trustStore;

	@Value("${centreon-map.truststore-pass:#{null}}")
	private Optional<String> trustStorePass;

	/**
	 * ChainedTransactionManager begins transactions in the order given and commits or rolls them
	 * back in reverse, so the studio manager is committed last. A failure in a later commit cannot
	 * undo one already committed.
	 */
	@Bean(name = "chainedTransactionManager")
	public ChainedTransactionManager chainedTransactionManager(
			@Qualifier("centreonStudioTransactionManager") PlatformTransactionManager centreonStudioTransactionManager,
			@Qualifier("centreonTransactionManager") PlatformTransactionManager centreonTransactionManager,
			@Qualifier("centreonStorageTransactionManager") PlatformTransactionManager centreonStorageTransactionManager) {
		return new ChainedTransactionManager(centreonStudioTransactionManager, centreonTransactionManager,
				centreonStorageTransactionManager);
	}

	@Bean
	public ModelMapper modelMapper() {
		return new ModelMapper();
	}

	@Bean
	public RestTemplate restTemplate() throws Exception {
		SSLContextBuilder sslContextBuilder = SSLContextBuilder.create();

		// The custom trust store is used only when both the path and the password are set; either
		// one alone falls back to the JVM default trust.
		if (trustStore.isPresent() && trustStorePass.isPresent()) {
			sslContextBuilder.loadTrustMaterial(Path.of(trustStore.get()).toFile(), trustStorePass.get().toCharArray());
		} else {
			log.info("No trust-store configured, Map Server consumes https services with the default JVM trust-store.");
		}

		// The SSL context is built even when no trust material was loaded, and then relies on the
		// default trust managers.
		CloseableHttpClient httpClient = HttpClientBuilder.create().setSSLContext(sslContextBuilder.build()).build();
		ClientHttpRequestFactory requestFactory = new HttpComponentsClientHttpRequestFactory(httpClient);

		return new RestTemplate(requestFactory);
	}

}
