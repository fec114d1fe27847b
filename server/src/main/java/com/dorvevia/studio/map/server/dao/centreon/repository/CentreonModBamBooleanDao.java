/*
 * Spring Data repository for ModBamBoolean entities; unlike the string flags in sibling
 * repositories, its activate filter takes a Byte value.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.ModBamBoolean;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonModBamBooleanDao extends JpaRepository<ModBamBoolean, Integer> {

    List<ModBamBoolean> getAllByActivate(Byte activate);
}
