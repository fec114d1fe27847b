/*
 * A root entry of the studio database, the owner of RootProperty rows (named values keyed by the
 * root id and a name). Only its generated id is mapped.
 */
package com.dorvevia.studio.map.server.dao.studio.entity;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "root")
public class Root implements Serializable {

    private static final long serialVersionUID = -3098113522658437104L;

    /**
     * Null until the insert runs; the database assigns the value.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    public Root() {
    }

}
