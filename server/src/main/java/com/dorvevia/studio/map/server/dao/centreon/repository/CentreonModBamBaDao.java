/*
 * Spring Data repository for ModBamBa entities; getAllByActivate returns every row whose activate
 * property equals the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBa;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonModBamBaDao extends JpaRepository<ModBamBa, Integer> {

    List<ModBamBa> getAllByActivate(String activate);
}
