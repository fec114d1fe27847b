/*
 * Standard Spring Data JPA CRUD repository for Scope entities with Long ids.
 */
package com.dorvevia.studio.map.server.dao.studio.repository;

import com.dorvevia.studio.map.server.dao.studio.entity.Scope;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudioScopeDao extends JpaRepository<Scope,Long> {
}
