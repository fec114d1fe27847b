package com.dorvevia.studio.map.server.business.broker.bbdo.packet;

import com.dorvevia.studio.map.server.model.map.status.IStatusOwn;
import com.dorvevia.studio.map.server.model.transaction.Transaction;

/**
 * Interface for all packet that change status
 */
public interface IStatusPacket {

    /**
     * @return the packet object ID
     */
    public long getObjectId();

    /**
     * @return The packet object name
     */
    public String getObjectName();

    /**
     * @return the packet parent object ID
     */
    public long getParentId();

    /**
     * Update the status of the IStatusOwn
     * @param owner the resource to be updated
     * @param trans A transaction to be attached to
     */
    public void update(IStatusOwn owner , Transaction trans);
}
