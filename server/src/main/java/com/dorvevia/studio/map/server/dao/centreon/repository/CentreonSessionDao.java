/*
 * Spring Data repository for Session entities, read, deleted and updated by their sessionId string
 * rather than the Integer key. findBySessionId lists that session's rows in ascending id order.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.Session;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface CentreonSessionDao extends JpaRepository<Session, Integer> {

    @Query("select S from Session S where S.sessionId =:sessionId order by S.id ASC")
    List<Session> findBySessionId(@Param("sessionId") String sessionId);

    void removeBySessionId(String sessionId);

    /**
     * This bulk JPQL update sets lastReload on every row sharing the sessionId and skips loaded
     * entities, so Session objects already in memory keep their old value.
     */
    @Modifying
    @Query("update Session S set S.lastReload =:lastReload where S.sessionId =:sessionId")
    void updateSession(@Param("sessionId") String sessionId, @Param("lastReload") long lastReload);
}
