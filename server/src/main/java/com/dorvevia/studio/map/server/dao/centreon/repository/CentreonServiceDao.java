/*
 * Spring Data repository for Service entities; both derived finders match serviceRegister as a
 * string, and one also requires serviceActivate to equal the given string.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.Service;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonServiceDao extends JpaRepository<Service, Integer> {

    List<Service> getAllByServiceRegister(String serviceRegister);

    List<Service> getAllByServiceActivateAndServiceRegister(String serviceActivate, String serviceRegister);
}
