/*
 * Maps the command table to a read-only entity holding only a command's id and name. There are no
 * setters, so both values come from the persistence provider when a row is loaded and stay null on
 * a new instance.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * The class for mapping the command data from the database.
 */
@Entity
@Table(name = "command")
public class Command {

    /**
     * The id of the command.
     */
    @Id
    @Column(name = "command_id")
    private Integer id;

    /**
     * The name of the command.
     */
    @Column(name = "command_name")
    private String name;

    /**
     * Getter for the command id.
     *
     * @return id of the command
     */
    public Integer getId() {
        return id;
    }

    /**
     * Getter for the command name.
     *
     * @return name of the command
     */
    public String getName() {
        return name;
    }
}
