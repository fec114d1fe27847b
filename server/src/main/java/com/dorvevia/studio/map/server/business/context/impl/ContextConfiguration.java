/*
 * Copies the gate.useResourcesAccess property, defaulting to true, into a static flag so static
 * readers such as ModelContextHolder can check it. Until Spring calls the setter, the flag holds
 * Java's default of false.
 */
package com.dorvevia.studio.map.server.business.context.impl;

import com.dorvevia.studio.map.server.AComponent;

import org.springframework.beans.factory.annotation.Value;

public class ContextConfiguration extends AComponent {

    /**
     * Enable use of resources authorization in the display of gate.
     */
    public static boolean USE_RESOURCES_ACCESS;

    @Value("${gate.useResourcesAccess:true}")
    public void setUseResourceAccess(boolean useResourceAccess) {
        USE_RESOURCES_ACCESS = useResourceAccess;
        logger.info("Use resources access restrictions for gate rendering : gate.useResourcesAccess={}", useResourceAccess);
    }
    
}
