/*
 * Checks the license against the remote license manager on each context refresh and once a day by
 * cron, and keeps retrying at a fixed delay while the check fails. A check logs in with the
 * internal user, sends a GET on a scheduler thread and waits a bounded time. On success it passes
 * the body to StudioLicenseManager. Every path runs through the synchronized verifyLicenseTask,
 * which owns the single retry handle.
 */
package com.dorvevia.studio.map.server.business.license;

import com.dorvevia.studio.map.server.business.config.CentreonApiProperties;
import com.dorvevia.studio.map.server.business.license.dto.LicenseDto;
import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationListener;
import org.springframework.context.event.ContextRefreshedEvent;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

@Service
public class LicenseVerificationService implements ApplicationListener<ContextRefreshedEvent> {

	private static final Logger log = LoggerFactory.getLogger(LicenseVerificationService.class);

	/**
	 * Handle of the fixed-delay retry loop; null until the first failure, and cancelled once a
	 * check succeeds.
	 */
	private ScheduledFuture<?> recheckLicenseTask;

	@Value("${app.asyn.scheduler.request-timeout:60}")
	private int requestTimeout;

	@Value("${app.asyn.scheduler.license-retry-delay:60}")
	private int licenseRetryDelay;

	@Autowired
	private CentreonApiProperties centreonApiProperties;

	@Autowired
	private RestTemplate restTemplate;

	@Autowired
	private ThreadPoolTaskScheduler taskScheduler;

	@Autowired
	private StudioLicenseManager localLicenseManager;

	@Autowired
	private AuthenticationBusinessService authenticationService;

	/**
	 * The default cron fields are second, minute, hour, day, month and weekday, so it fires daily
	 * at 00:05:00.
	 */
	@Scheduled(cron = "${app.asyn.scheduler.daily-license-verification: 0 5 0 * * ?}")
	public void dailyLicenseVerification() {
		verifyLicenseTask();
	}

	@Override
	public void onApplicationEvent(ContextRefreshedEvent event) {
		verifyLicenseTask();
	}

	private synchronized void verifyLicenseTask() {
		log.info("Refreshing Map license...");

		if (refreshLicense()) {
			if (null != recheckLicenseTask) {
				recheckLicenseTask.cancel(true);
			}
		} else if (null != recheckLicenseTask && !recheckLicenseTask.isDone()) {
			log.info("Retry in {} seconds", licenseRetryDelay);
		} else {
			// The delay is in milliseconds, so the default 60 becomes 60000. The first run starts
			// without delay and calls back into this method.
			recheckLicenseTask = taskScheduler.scheduleWithFixedDelay(this::verifyLicenseTask,
					licenseRetryDelay * 1000);
			log.info("Setup retry every {} seconds", licenseRetryDelay);
		}
	}

	public synchronized boolean refreshLicense() {
		try {
			// The exchange runs on the shared scheduler pool so the wait below can bound it. Time
			// spent queued counts toward that bound.
			Future<ResponseEntity<LicenseDto>> httpTask = taskScheduler.submit(() -> {
				String accessToken = this.authenticationService.authenticateWithInternalUser();

				MultiValueMap<String, String> headers = new LinkedMultiValueMap<>();
				headers.add(CentreonApiProperties.CENTREON_AUTH_HEADER, accessToken);
				HttpEntity<Object> httpEntity = new HttpEntity<Object>(headers);

				return this.restTemplate.exchange(this.centreonApiProperties.getLicenseManagerUrl(), HttpMethod.GET,
						httpEntity, LicenseDto.class);
			});

			// Waits at most requestTimeout seconds. A timeout, a failed login or an HTTP error all
			// arrive as exceptions and end in the catch, which returns false.
			ResponseEntity<LicenseDto> resp = httpTask.get(requestTimeout, TimeUnit.SECONDS);

			// Needs both status 200 and a body flagged successful; any other reply is logged and
			// returns false.
			if (HttpStatus.OK == resp.getStatusCode() && resp.getBody().isSuccess()) {
				log.info("Map license validated by Centreon license manager");
				localLicenseManager.updateLicenseFromDto(resp.getBody());
				return true;
			} else {
				log.info("Map license denied by Centreon license manager which replied {}", resp.getStatusCode());
			}

		} catch (Exception e) {
			log.error("Cannot connect to remote License Manager {}", e);
		}

		return false;
	}

}
