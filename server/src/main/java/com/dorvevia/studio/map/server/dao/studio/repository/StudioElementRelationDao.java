/*
 * Spring Data JPA repository for parent-child links between elements, looked up by either side's
 * id.
 */
package com.dorvevia.studio.map.server.dao.studio.repository;

import com.dorvevia.studio.map.server.dao.studio.entity.ElementRelation;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudioElementRelationDao extends JpaRepository<ElementRelation, Long> {

    /**
     * Batch lookups by child or parent id, each matching any id in the collection.
     */
    List<ElementRelation> getAllByChildElementIdIn(final Collection<Long> ids);
    List<ElementRelation> getAllByParentElementIdIn(final Collection<Long> ids);

    List<ElementRelation> findByChildElementId(long id);

}
