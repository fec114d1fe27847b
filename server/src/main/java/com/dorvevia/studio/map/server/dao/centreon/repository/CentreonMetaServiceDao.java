/*
 * Spring Data repository for MetaService entities; its derived finder returns every meta service
 * whose metaActivate equals the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.MetaService;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonMetaServiceDao extends JpaRepository<MetaService, Integer> {

    List<MetaService> getAllByMetaActivate(String metaActivate);
}
