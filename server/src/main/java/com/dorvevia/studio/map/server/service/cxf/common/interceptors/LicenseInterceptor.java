/*
 * Blocks incoming web-service messages while the license is not usable. handleMessage first trusts
 * the state cached by StudioLicenseManager. Only when that state is invalid or expired does it ask
 * LicenseVerificationService to reload the license, and a true result lets the message through. A
 * failed reload logs the manager's last error and throws a Fault, which stops the in chain.
 */
package com.dorvevia.studio.map.server.service.cxf.common.interceptors;

import com.dorvevia.studio.map.server.business.license.LicenseVerificationService;
import com.dorvevia.studio.map.server.business.license.StudioLicenseManager;

import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.message.Message;
import org.apache.cxf.phase.AbstractPhaseInterceptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description CXF interceptor checking license on IN messages.
 *
 */
@Component
public class LicenseInterceptor extends AbstractPhaseInterceptor<Message> {

    private static final Logger log = LoggerFactory.getLogger(LicenseInterceptor.class);

    @Autowired
    private StudioLicenseManager licenseManager;

    @Autowired
    private LicenseVerificationService licenseVerificationService;

    /**
     * The phase name given to the superclass fixes where in the in chain this interceptor runs.
     */
    public LicenseInterceptor() {
        // unmarshall phase
        super("unmarshal");
    }

    @Override
    public void handleMessage(Message message) {
        if (licenseManager.isLicenseValid() && !licenseManager.isExpired()) { // Fast check
            return; // Pass through
        } else { // Check again, license can be edited without restart of Studio
            if (licenseVerificationService.refreshLicense()) {
                return; // Pass through
            } else {
                // Will interupt SOAP message processing
                log.error(licenseManager.getLastErrorMessage());
                // The Fault carries the same last error message that was logged, so the caller
                // sees the reason in the returned fault.
                throw new Fault(new Exception(licenseManager.getLastErrorMessage()));
            }
        }
    }

}
