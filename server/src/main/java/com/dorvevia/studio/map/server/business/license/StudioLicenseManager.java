/*
 * Tracks whether the last remote check succeeded and judges expiry from the licensing dates held
 * in LicenseHolder. LicenseVerificationService feeds it through updateLicenseFromDto. Each update
 * replaces the licensing with a window that runs from today's midnight to ten minutes past the
 * next midnight. The daily recheck must therefore succeed to keep the license unexpired.
 */
package com.dorvevia.studio.map.server.business.license;

import com.dorvevia.studio.map.server.business.license.dto.LicenseDto;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class StudioLicenseManager {

	private static final Logger log = LoggerFactory.getLogger(StudioLicenseManager.class);

	@Autowired
	private LicenseHolder licenseHolder;

	private boolean licenseIsValid;
	private String lastErrorMessage;
	private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	public boolean isLicenseValid() {
		return licenseIsValid;
	}

	public boolean isExpired() {
		long currentTimeMillis = System.currentTimeMillis();

		// Valid only strictly between start and end. A time on either boundary, or outside the
		// window, counts as expired.
		if (currentTimeMillis > licenseHolder.getLicensing().getStart().getTime()
				&& currentTimeMillis < licenseHolder.getLicensing().getEnd().getTime()) {
			return false;
		}

		// The error message keeps both dates for getLastErrorMessage and is overwritten on each
		// failing call.
		lastErrorMessage = "License start date is '" + formatter.format(licenseHolder.getLicensing().getStart())
				+ "', end date is '" + formatter.format(licenseHolder.getLicensing().getEnd()) + "'";
		log.error(lastErrorMessage);

		return true;
	}

	public String getLastErrorMessage() {
		return lastErrorMessage;
	}

	void updateLicenseFromDto(LicenseDto licenseDto) {
		licenseIsValid = licenseDto.isSuccess();
		lastErrorMessage = "";

		LocalDate today = LocalDate.now();

		// A check at 00:05 today gives a start of today 00:00 and an end of tomorrow 00:10 in the
		// system time zone. The host count of 100 and catalog level of 4 are fixed.
		LicenseHolder.Licensing oneDayLicense = new LicenseHolder.Licensing(today.toString(), new Date(),
				Date.from(today.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()),
				Date.from(today.plusDays(1).atStartOfDay().plusMinutes(10).atZone(ZoneId.systemDefault()).toInstant()),
				Boolean.TRUE, 100, 4);

		licenseHolder.setLicensing(oneDayLicense);

	}

}
