/*
 * Holds per-client state for desktop and Centreon connections: the token, user and origin address;
 * flags and timestamps that the holder uses to expire idle sessions; and a queue of WhatsUp events
 * waiting for the client to poll. Events are queued only when WhatsUp was enabled at construction.
 * Producers offer events and the client polls them oldest-first. The queue is a
 * ConcurrentLinkedQueue, so offering and polling can run on different threads without extra
 * locking.
 */
package com.dorvevia.studio.map.server.session;

import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;
import com.dorvevia.studio.map.server.session.whatsup.WhatsUpEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Session for external clients (desktop and Centreon)
 * 
 */
public class StudioSession extends ModelBusiness
{

    private final User user;

    private final String token;

    private final String ipAddress;

    private final boolean isConnectedFromCentreon;

    private final boolean isWhatsUpEnabled;

    /**
     * This queue is unbounded and first-in first-out, and it keeps growing until the client polls;
     * its size is what the statistics bean averages.
     */
    private final Queue<WhatsUpEvent> queue = new ConcurrentLinkedQueue<WhatsUpEvent>();

    private boolean isActive;

    /**
     * Starts true; while false, the idle-expiry scan leaves the session in place however long it
     * stays idle.
     */
    private boolean removable;

    /**
     * Epoch milliseconds of the last lookup that refreshed it, used by
     * getElapsedTimeSinceLastAccess.
     */
    private long lastAccess;

    private final long creationTime;

    public StudioSession(String token, User user, String ipAddress, boolean isConnectedFromCentreon, boolean isWhatsUpEnabled)
    {
        // The base model receives a fixed -1 and the session type id; the holder keys sessions by
        // token instead.
        super(-1L, StudioType.SESSION.id);

        this.user = user;
        this.token = token;
        this.ipAddress = ipAddress;
        this.isConnectedFromCentreon = isConnectedFromCentreon;
        this.isWhatsUpEnabled = isWhatsUpEnabled;

        this.isActive = true;
        this.removable = true;
        this.lastAccess = System.currentTimeMillis();
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * offer a WhatsUp event if the WhatsUp has been activated.
     */
    public void offerEvent(WhatsUpEvent event)
    {
        // With WhatsUp disabled the event is dropped without notice; since only this method fills
        // the queue, such a session always polls null.
        if (isWhatsUpEnabled) {
            queue.offer(event);
        }
    }

    /**
     * get the oldest WhatsUp event or null if none.
     */
    public WhatsUpEvent poolEvent()
    {
        return queue.poll();
    }

    /**
     * get the session creation time
     */
    public long getCreationTime()
    {
        return creationTime;
    }

    /**
     * 
     * @return the session elapsed time since last access in milliseconds.
     */
    public long getElapsedTimeSinceLastAccess()
    {
        // For example, a lastAccess 12,000 ms in the past yields 12000, which the holder compares
        // with its timeout converted to milliseconds.
        return System.currentTimeMillis() - lastAccess;
    }

    /**
     * 
     * @return Number of items in the queue.
     */
    public int getEventQueueSize()
    {
        return queue.size();
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public long getLastAccess()
    {
        return lastAccess;
    }

    public String getToken()
    {
        return token;
    }

    public User getUser()
    {
        return user;
    }

    public boolean isActive()
    {
        return isActive;
    }

    /**
     * @return <code>true</code> if session has been created from Centreon.
     */
    public boolean isConnectedFromCentreon()
    {
        return isConnectedFromCentreon;
    }

    /**
     * @return <code>true</code> if session has been created from Desktop client.
     */
    public boolean isConnectedFromDesktop()
    {
        return !isConnectedFromCentreon;
    }

    public boolean isRemovable()
    {
        return removable;
    }

    public void setIsActive(boolean active)
    {
        this.isActive = active;
    }

    public void setLastAccess(long lastAccess)
    {
        this.lastAccess = lastAccess;
    }

    public void setRemovable(boolean removable)
    {
        this.removable = removable;
    }

    @Override
    public String toString() {
        return "StudioSession [user=" + user + ", token=" + token + ", ipAddress=" + ipAddress + ", isConnectedFromCentreon=" + isConnectedFromCentreon + ", isWhatsUpEnabled=" + isWhatsUpEnabled + ", queue=" + queue
                + ", isActive=" + isActive + ", removable=" + removable + ", lastAccess=" + lastAccess + ", creationTime=" + creationTime + "]";
    }
}
