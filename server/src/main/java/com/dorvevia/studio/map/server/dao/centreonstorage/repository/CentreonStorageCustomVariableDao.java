package com.dorvevia.studio.map.server.dao.centreonstorage.repository;

import com.dorvevia.studio.map.server.dao.centreonstorage.entity.CustomVariable;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Centreon Storage Custom variable DAO.
 */
public interface CentreonStorageCustomVariableDao extends JpaRepository<CustomVariable, Integer> {

    /**
     * Find all custom variable by its name for hosts.
     * 
     * @param name
     *            the variable name.
     * @return list of all custom variable by given name for all hosts.
     */
    List<CustomVariable> getAllByNameAndServiceIdIsNull(final String name);

    /**
     * Find all custom variable by its name for services.
     * 
     * @param name
     *            the variable name.
     * @return list of all custom variable by given name for all services.
     */
    List<CustomVariable> getAllByNameAndServiceIdIsNotNull(final String name);

}
