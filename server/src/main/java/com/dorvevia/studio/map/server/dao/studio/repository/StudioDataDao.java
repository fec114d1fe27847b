/*
 * Standard Spring Data JPA CRUD repository for Data entities with String identifiers.
 */
package com.dorvevia.studio.map.server.dao.studio.repository;

import com.dorvevia.studio.map.server.dao.studio.entity.Data;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudioDataDao extends JpaRepository<Data, String> {}
