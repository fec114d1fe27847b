/*
 * Contract for a map status: a status value with flag ids, a severity, change firing with or
 * without a transaction, and updating from another status.
 */
package com.dorvevia.studio.map.server.model.map.status;

import com.dorvevia.studio.map.server.model.transaction.Transaction;

import java.util.Set;

public interface IStatus {
    void fireChange();

    void fireChange(Transaction transaction);

    int getSeverity();

    int getStatusMap();

    Set<Integer> getStatusMapFlags();

    void setStatusMap(int status);

    void setStatusMapFlags(Set<Integer> statusFlags);

    void updateStatus(IStatus status);
}
