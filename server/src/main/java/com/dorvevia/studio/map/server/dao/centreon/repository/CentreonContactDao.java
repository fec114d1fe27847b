/*
 * Spring Data repository for Contact entities whose derived finders filter on an activation string
 * and a register byte. The id lookup gives an empty Optional when no row matches both the id and
 * the activation value.
 */
package com.dorvevia.studio.map.server.dao.centreon.repository;

import com.dorvevia.studio.map.server.dao.centreon.entity.Contact;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface CentreonContactDao extends JpaRepository<Contact, Integer> {

    Optional<Contact> getByContactIdAndContactActivate(Integer contactId, String contactActivate);

    List<Contact> getAllByContactAliasAndContactActivate(String contactAlias, String contactActivate);

    List<Contact> getAllByContactActivateAndContactRegister(String contactActivate, byte contactRegister);

    List<Contact> getAllByContactRegister(byte contactRegister);
}
