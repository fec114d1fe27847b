/*
 * Standard Spring Data JPA CRUD repository for GeoViewEntity records with Long ids.
 */
package com.dorvevia.studio.map.server.dao.studio.repository;

import com.dorvevia.studio.map.server.dao.studio.entity.GeoViewEntity;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StudioGeoViewDao extends JpaRepository<GeoViewEntity, Long> {}
