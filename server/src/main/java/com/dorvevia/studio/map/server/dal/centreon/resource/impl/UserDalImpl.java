/*
 * Builds the in-memory set of users from Centreon contacts and then attaches their ACL groups.
 * getMap loads active contacts of the contact register type and resolves each contact's timezone,
 * falling back to the Centreon default. It turns each contact into a User through the mapper,
 * keyed by id. updateAcl works on such a map afterwards: it walks contacts of that register type
 * and replaces each matching user's ACL groups with ones fetched from the ACL group repository.
 * The methods share no state beyond the injected DAOs, registry and mapper.
 */
package com.dorvevia.studio.map.server.dal.centreon.resource.impl;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.dal.centreon.resource.UserDal;
import com.dorvevia.studio.map.server.dal.mapper.CentreonResourceMapper;
import com.dorvevia.studio.map.server.dao.centreon.entity.CentreonDbConstantTypes;
import com.dorvevia.studio.map.server.dao.centreon.entity.Contact;
import com.dorvevia.studio.map.server.dao.centreon.entity.TimeZone;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonContactDao;
import com.dorvevia.studio.map.server.dao.centreon.repository.CentreonTimeZoneDao;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.centreon.AclGroup;
import com.dorvevia.studio.map.server.model.centreon.User;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.LongStream;

import javax.persistence.EntityNotFoundException;

import org.springframework.beans.factory.annotation.Autowired;

public class UserDalImpl extends AComponent implements UserDal {

    @Autowired
    private CentreonTimeZoneDao centreonDao;
    @Autowired
    private CentreonContactDao  centreonContactDao;

    @Autowired
    private RepositoryRegistery           repositoryRegister;
    @Autowired
    private CentreonResourceMapper centreonResourceFactory;

    @Override
    public Map<Long, User> getMap() throws RepositoryException {
        logger.trace("Loading DAL resources for {}", this.getClass().getSimpleName());
        final long startTime = System.currentTimeMillis();
        // The default timezone is read once per call, before the loop; when it is absent this is
        // null, and contacts that need the fallback get a null timezone.
        final TimeZone centreonDefaultTimeZone = centreonDao.getCentreonTimeZone().orElse(null);
        // only the first contact seen for a given id is kept
        final Map<Long, User> idToUser = new HashMap<>();

        for (final Contact contact : centreonContactDao.getAllByContactActivateAndContactRegister(
             CentreonDbConstantTypes.ActivateState.ACTIVE.toString(),
             CentreonDbConstantTypes.ContactRegisterType.CONTACT_REGISTER.getValue())) {

            // The lookup uses the contact id as a long, so a second row with the same id skips
            // mapping entirely.
            User user = idToUser.get(contact.getContactId().longValue());
            if (user == null) {
                TimeZone contactTimezone = contact.getContactTimeZone();
                // Covers a contact with no timezone, where getTimezoneId on null throws
                // NullPointerException, and a timezone reference JPA cannot load, which throws
                // EntityNotFoundException; both fall back to the default, as does a timezone
                // missing its id or name.
                try {
                    final Integer timezoneId = contactTimezone.getTimezoneId();
                    final String timezoneName = contactTimezone.getTimezoneName();
                    if (null == timezoneName || null == timezoneId) {
                        contactTimezone = centreonDefaultTimeZone;
                    }
                } catch (NullPointerException | EntityNotFoundException e) {
                    contactTimezone = centreonDefaultTimeZone;
                }

                user = centreonResourceFactory.createUserFromEntity(contact, contactTimezone);
                // Stored under user.getId() while the lookup above uses the contact id, so
                // deduplication relies on the mapper giving the user that same id.
                idToUser.put(user.getId(), user);
            }
        }

        logger.trace("Loaded {} DAL resources for {} in {} ms", idToUser.size(), this
            .getClass().getSimpleName(), System.currentTimeMillis() - startTime);
        return idToUser;
    }

    @Override
    public void updateAcl(final Map<Long, User> hashUsers) throws RepositoryException {
        logger.trace("Updating ACL of {}", this.getClass().getSimpleName());
        final IModelRepository<AclGroup> aclGroupRepo = repositoryRegister.getRepository(
            Resource.ACL_GROUP);
        // The admin group is the repository entry with id 0, fetched once before the loop; a
        // RepositoryException here aborts the whole update.
        final AclGroup aclGroupAdmin = aclGroupRepo.getById(0L);
        // Contacts are not filtered by activation here; users absent from hashUsers, such as
        // inactive ones left out by getMap, are skipped below.
        for (final Contact contact : centreonContactDao.getAllByContactRegister(
            CentreonDbConstantTypes.ContactRegisterType.CONTACT_REGISTER.getValue())) {
            final User user = hashUsers.get(contact.getContactId().longValue());
            if (user != null) {
                // Capacity allows for the direct groups plus the admin group; a new set is built
                // each time, so the user's previous groups are replaced rather than merged.
                final Collection<AclGroup> freshAclGroups = new HashSet<>(
                    contact.getAclGroups().size() + 1);
                // if admin, add admin acl groups
                if (user.isAdmin()) {
                    freshAclGroups.add(aclGroupAdmin);
                }
                // load acl groups from the contact and from its contact groups
                LongStream.concat(
                              contact.getAclGroups().stream()
                                  .mapToLong(g -> g.getAclGroupId().longValue()),
                              contact.getContactGroups().stream()
                                  .flatMap(cg -> cg.getAclGroups().stream())
                                  .mapToLong(g -> g.getAclGroupId().longValue()))
                    .distinct().forEach(id -> {
                        // Ids arrive deduplicated, e.g. direct groups 3 and 5 plus a contact group
                        // holding 5 and 7 give 3, 5, 7, each fetched once; an id that fails to
                        // load is logged and skipped, so the user keeps the other groups.
                        try {
                            final AclGroup group = aclGroupRepo.getById(id);
                            freshAclGroups.add(group);
                        } catch (RepositoryException e) {
                            logger.error("Error while loading aclGroup " + id, e);
                        }

                    });
                user.setAclGroup(freshAclGroups);
            }
        }
        logger.trace("Updated ACL of {}", this.getClass().getSimpleName());
    }
}
