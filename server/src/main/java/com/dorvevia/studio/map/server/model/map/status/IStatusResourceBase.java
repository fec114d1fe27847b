/*
 * Describes the full monitoring state of one resource: acknowledgement details, check settings and
 * scheduling, current and last hard state, the last moment seen in each state, notification
 * counters and enable switches. Most getters have a matching setter below, and getResource links
 * the status to the resource it describes.
 */
package com.dorvevia.studio.map.server.model.map.status;

import com.dorvevia.studio.map.server.model.centreon.IResource;

import java.util.Date;

public interface IStatusResourceBase extends IStatus {

    String getAckAuthor();

    String getAckComment();

    /**
     * Acknowledgement entry and deletion times are plain long values, unlike the other moments in
     * this interface, which are Date objects.
     */
    long getAckDeletionTime();

    long getAckEntryTime();

    int getAcknowledgementType();

    boolean getAckPersistentComment();

    short getAckState();

    boolean getAckSticky();

    short getAckType();

    /**
     * Check settings: the command, the period name, the normal and retry intervals as doubles, and
     * the check type.
     */
    String getCheckCommand();

    double getCheckInterval();

    String getCheckPeriod();

    int getCheckType();

    /**
     * Current attempt number; getMaxCheckAttempts returns the configured maximum.
     */
    int getCurrentCheckAttempt();

    int getCurrentNotificationNumber();

    /**
     * Current and last hard state are shorts, while the state type is an int that IStatusOwn's
     * STATE_TYPE_SOFT and STATE_TYPE_HARD constants fit into.
     */
    short getCurrentState();

    String getEventHandler();

    double getExecutionTime();

    Date getLastCheck();

    short getLastHardState();

    Date getLastHardStateChange();

    Date getLastNotification();

    Date getLastStateChange();

    /**
     * One last-seen moment per state name, covering both host states (up, down, unreachable) and
     * service states (ok, warning, critical, unknown).
     */
    Date getLastTimeCritical();

    Date getLastTimeDown();

    Date getLastTimeOk();

    Date getLastTimeUnknown();

    Date getLastTimeUnreachable();

    Date getLastTimeUp();

    Date getLastTimeWarning();

    Date getLastUpdate();

    double getLatency();

    int getMaxCheckAttempts();

    long getModifiedAttributes();

    Date getNextCheck();

    Date getNextNotification();

    String getOutput();

    String getExtendedOutput();

    double getPercentStateChange();

    /**
     * Resource whose state these values describe.
     */
    IResource getResource();

    double getRetryInterval();

    int getScheduledDowntimeDepth();

    int getStateType();

    /**
     * Boolean switches and conditions; each has a setter further down that takes the same boolean.
     */
    boolean isAcknowledged();

    boolean isActiveChecksEnabled();

    boolean isEventHandlerEnabled();

    boolean isFailurePredictionEnabled();

    boolean isFlapDetectionEnabled();

    boolean isFlapping();

    boolean isHasBeenChecked();

    boolean isNoMoreNotifications();

    boolean isNotificationsEnabled();

    boolean isObsessOver();

    boolean isPassiveChecksEnabled();

    boolean isProcessPerformanceData();

    boolean isShouldBeScheduled();

    /**
     * Setters mirror the getters above and take the same types, except setLatency, which takes a
     * boxed Double while getLatency returns a primitive double.
     */
    void setAckAuthor(String ackAuthor);

    void setAckComment(String ackComment);

    void setAckDeletionTime(long ackDeletionTime);

    void setAckEntryTime(long ackEntryTime);

    void setAcknowledged(boolean acknowledged);

    void setAcknowledgementType(int acknowledgementType);

    void setAckPersistentComment(boolean ackPersistentComment);

    void setAckState(short ackState);

    void setAckSticky(boolean ackSticky);

    void setAckType(short ackType);

    void setActiveChecksEnabled(boolean activeChecksEnabled);

    void setCheckCommand(String checkCommand);

    void setCheckInterval(double checkInterval);

    void setCheckPeriod(String checkPeriod);

    void setCheckType(int checkType);

    void setCurrentCheckAttempt(int currentCheckAttempt);

    void setCurrentNotificationNumber(int currentNotificationNumber);

    void setCurrentState(short currentState);

    void setEventHandler(String eventHandler);

    void setEventHandlerEnabled(boolean eventHandlerEnabled);

    void setExecutionTime(double executionTime);

    void setFailurePredictionEnabled(boolean failurePredictionEnabled);

    void setFlapDetectionEnabled(boolean flapDetectionEnabled);

    void setFlapping(boolean flapping);

    void setHasBeenChecked(boolean hasBeenChecked);

    void setLastCheck(Date lastCheck);

    void setLastHardState(short lastHardState);

    void setLastHardStateChange(Date lastHardStateChange);

    void setLastNotification(Date lastNotification);

    void setLastStateChange(Date lastStateChange);

    void setLastTimeCritical(Date lastTimeCritical);

    void setLastTimeDown(Date lastTimeDown);

    void setLastTimeOk(Date lastTimeOk);

    void setLastTimeUnknown(Date lastTimeUnknow);

    void setLastTimeUnreachable(Date lastTimeUnknow);

    void setLastTimeUp(Date lastTimeUp);

    void setLastTimeWarning(Date lastTimeWarning);

    void setLastUpdate(Date lastUpdate);

    void setLatency(Double latency);

    void setMaxCheckAttempts(int maxCheckAttempts);

    void setModifiedAttributes(long modifiedAttributes);

    void setNextCheck(Date nextCheck);

    void setNextNotification(Date nextNotification);

    void setNoMoreNotifications(boolean noMoreNotifications);

    void setNotificationsEnabled(boolean notificationsEnabled);

    void setObsessOver(boolean obsessOver);

    void setOutput(String output);

    void setPassiveChecksEnabled(boolean passiveChecksEnabled);

    void setPercentStateChange(double percentStateChange);

    void setPerfData(String perfData);

    void setProcessPerformanceData(boolean processPerformanceData);

    void setRetryInterval(double retryInterval);

    void setScheduledDowntimeDepth(int scheduledDowntimedepth);

    void setShouldBeScheduled(boolean shouldBeScheduled);

    /**
     * Takes an int, so either STATE_TYPE constant from IStatusOwn widens into it without a cast.
     */
    void setStateType(int stateType);
}
