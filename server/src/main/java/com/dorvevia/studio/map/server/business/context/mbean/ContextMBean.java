/*
 * Exposes the number of open model contexts as a read-only JMX metric under a fixed object name.
 */
package com.dorvevia.studio.map.server.business.context.mbean;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(
		objectName = "com.dorvevia.studio.map:type=context,name=statistics",
		description = "Context statistics"
)
public class ContextMBean extends AComponent {
    @Autowired
    private ModelContextHolder holder;

    @ManagedMetric(
    )
    public int getOpenContextCount() {
        // The count is read from the injected holder on every JMX query, and nothing is cached
        // here.
        return holder.getOpenContextCount();
    }

}
