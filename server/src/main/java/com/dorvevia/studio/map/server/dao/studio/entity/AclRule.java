/*
 * A map ACL rule: it grants the ACL group aclgroupId (an acl_groups id of the host's
 * configuration database) the action actionId on one object, given by its type and id.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "acl_rule")
public class AclRule implements Serializable {

    private static final long serialVersionUID = 7409923414567406522L;

    /**
     * Assigned by the database on insert; a new rule carries 0 (or an id that no row has) until
     * then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    @Column(name = "aclgroup_id")
    private long aclgroupId;

    @Column(name = "action_id")
    private int actionId;

    @Column(name = "object_id")
    private long objectId;

    @Column(name = "object_type")
    private int objectType;

    public AclRule() {
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAclgroupId() {
        return this.aclgroupId;
    }

    public void setAclgroupId(long aclgroupId) {
        this.aclgroupId = aclgroupId;
    }

    public int getActionId() {
        return this.actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public long getObjectId() {
        return this.objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public int getObjectType() {
        return this.objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

}
