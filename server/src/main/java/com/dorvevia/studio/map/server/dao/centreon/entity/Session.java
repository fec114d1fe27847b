/*
 * Maps a row of the session table, in which the host web application records each logged-in web
 * session: its session id, the contact it belongs to and the time of the last page reload (Unix
 * seconds). The server looks a session up by its id to log in a user coming from the web
 * application, refreshes last_reload and removes sessions by id through CentreonSessionDao.
 */
package com.dorvevia.studio.map.server.dao.centreon.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;

@Getter
@Entity
@Table(name = "session")
public class Session {

    @Id
    @Column(name = "id")
    private Integer id;

    @Column(name = "session_id")
    private String sessionId;

    /** The contact id (contact.contact_id) of the session owner. */
    @Column(name = "user_id")
    private Integer userId;

    /** Unix time, in seconds, of the last reload; null before the first one. */
    @Column(name = "last_reload")
    private Long lastReload;
}
