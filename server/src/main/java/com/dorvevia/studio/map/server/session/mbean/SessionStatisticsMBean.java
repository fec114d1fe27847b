/*
 * Exposes two session metrics over JMX, both computed at each read from the holder's current
 * session list: the number of sessions and the mean number of WhatsUp events waiting per session.
 */
package com.dorvevia.studio.map.server.session.mbean;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jmx.export.annotation.ManagedMetric;
import org.springframework.jmx.export.annotation.ManagedResource;

@ManagedResource(objectName = "com.dorvevia.studio.map:type=session,name=statistics", description = "Sessions statistics")
public class SessionStatisticsMBean extends AComponent
{
    @Autowired
    private StudioSessionHolder sessionHolder;

    @ManagedMetric
    public long getAverageEventQueueSize()
    {
        int sessionCount = 0;
        int queueSize = 0;

        for (StudioSession session : sessionHolder.getSessionList()) {
            sessionCount++;
            queueSize += session.getEventQueueSize();
        }

        // Integer division truncates: queues of 1, 2 and 2 give 5 / 3 = 1. With no sessions, 0 is
        // returned instead of dividing by zero.
        if (sessionCount > 0) {
            return queueSize / sessionCount;
        } else {
            return 0;
        }
    }

    @ManagedMetric
    public long getSessionCount()
    {
        return sessionHolder.getSessionList().size();
    }
}
