/*
 * Reads and counts Element entities through Spring Data JPA, combining name-derived queries with
 * one JPQL query.
 */
package com.dorvevia.studio.map.server.dao.studio.repository;

import com.dorvevia.studio.map.server.dao.studio.entity.Element;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * This DAO manipulate all Elements in studio database
 */
public interface StudioElementDao extends JpaRepository<Element, Long> {

    List<Element> getAllByType(final Integer type);

    /**
     * Keeps only top-level elements of the type: any element that appears as a child in some
     * ElementRelation is left out.
     */
    @Query(
        "select e from Element e where e.type = :type and e.id not in (select distinct r.childElement.id from ElementRelation r)")
    List<Element> getAllByTypeAndNotFlat(@Param("type") final Integer type);

    /**
     * Counts elements whose type is outside the list; for example, [1,2] counts every element
     * except types 1 and 2.
     */
    long countByTypeNotIn(List<Integer> types);

}
