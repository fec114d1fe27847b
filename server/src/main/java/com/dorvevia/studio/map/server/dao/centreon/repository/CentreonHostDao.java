/*
 * Spring Data repository for Host entities; both derived finders match hostRegister as a string,
 * and one also filters on hostActivate.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.Host;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonHostDao extends JpaRepository<Host, Integer> {

    List<Host> getAllByHostRegister(String hostRegister);

    List<Host> getAllByHostActivateAndHostRegister(String hostActivate, String hostRegister);
}
