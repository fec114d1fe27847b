/*
 * Keeps all live sessions keyed by token and expires idle ones. After setup, this object's run
 * method is scheduled every second on the Spring scheduler's executor, and each run removes
 * removable sessions idle longer than the configured timeout. Lookups by token normally refresh
 * the session's last access, so any use keeps a session alive. Every removal goes through
 * removeSession, which notifies the ModelContextManager, so setModelContextManager must be called
 * before any session can be removed.
 */
package com.dorvevia.studio.map.server.session;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextManager;
import com.dorvevia.studio.map.server.model.centreon.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

public class StudioSessionHolder extends AComponent implements Runnable
{

    /**
     * The timeout is in seconds: 300 unless the session.timeout property sets it, and it is
     * multiplied by 1000 before the comparison.
     */
    @Value(value = "${session.timeout:300}")
    private long sessionTimeoutSecond;

    private final Map<String, StudioSession> sessions = new HashMap<String, StudioSession>();

    private ModelContextManager contextManager;

    private final ScheduledExecutorService schedulerService;

    public StudioSessionHolder(ThreadPoolTaskScheduler taskScheduler)
    {
        schedulerService = taskScheduler.getScheduledExecutor();
    }

    @Override
    public void run()
    {
        // Expired sessions are gathered first and removed afterwards, because removing from a
        // HashMap while iterating its values throws ConcurrentModificationException. With the
        // default 300 s, a removable session idle for 300001 ms is removed, but one idle for
        // exactly 300000 ms is not, since the test is strictly greater.
        Collection<StudioSession> expiredSessions = new ArrayList<StudioSession>();

        synchronized (this) {
            for (StudioSession session : sessions.values()) {
                boolean hasSessionTimedOut = session.getElapsedTimeSinceLastAccess() > sessionTimeoutSecond * 1000L;

                if (hasSessionTimedOut && session.isRemovable()) {
                    expiredSessions.add(session);
                }
            }
        }

        for (StudioSession session : expiredSessions) {
            removeSession(session);
            logger.trace("Removed expired session {}", session);
        }
    }

    @Override
    protected void internalPostConstruct()
    {
        // No initial delay, so the first scan runs as soon as the component is set up.
        schedulerService.scheduleAtFixedRate(this, 0L, 1L, TimeUnit.SECONDS);
    }

    @Override
    protected void internalPreDestroy()
    {
        schedulerService.shutdownNow();
    }

    public synchronized void addSession(StudioSession session)
    {
        sessions.put(session.getToken(), session);
    }

    public synchronized StudioSession createSession(String sessionId, User user, String ipAddress, boolean isCentreonSessionId, boolean whatsup)
    {
        // An existing token returns the stored session, refreshing its last access, even if the
        // user or flags differ; otherwise a null user yields null and nothing is stored.
        if (isSessionExist(sessionId)) {
            return getSession(sessionId);
        }

        if (user == null) {
            return null;
        }

        StudioSession session = new StudioSession(sessionId, user, ipAddress, isCentreonSessionId, whatsup);
        addSession(session);
        logger.debug("Created session {} ", session);
        return session;
    }

    public synchronized Collection<String> getAllSessionTokenId()
    {
        // Returns a copy of the keys so callers may modify it, as the notifier does when dropping
        // the origin session.
        return new ArrayList<String>(sessions.keySet());
    }

    public synchronized StudioSession getSession(String token)
    {
        return getSession(token, true);
    }

    public synchronized StudioSession getSession(String token, boolean updateLastAccess)
    {
        StudioSession session = sessions.get(token);
        if (updateLastAccess && session != null) {
            session.setLastAccess(System.currentTimeMillis());
        }
        return session;
    }

    public synchronized Collection<StudioSession> getSessionList()
    {
        return new ArrayList<StudioSession>(sessions.values());
    }

    public boolean isSessionExist(String token)
    {
        if (getSession(token) != null) {
            return true;
        }

        return false;
    }

    public void setModelContextManager(ModelContextManager contextManager)
    {
        this.contextManager = contextManager;
    }

    public void removeSession(StudioSession session)
    {
        if (session == null) {
            return;
        }

        synchronized (this) {
            sessions.remove(session.getToken());
        }

        logger.debug("Removed session {}", session);

        contextManager.notifySessionRemoved(session);
    }
}
