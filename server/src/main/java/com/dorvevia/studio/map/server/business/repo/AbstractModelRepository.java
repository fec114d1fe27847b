/*
 * Base for in-memory model repositories. Subclasses fill the shared repo map, and every read
 * method calls loadModels(false) before looking anything up in it. The constructor passes the new
 * instance to a RepositoryRegistery, and the lifecycle hooks only write trace logs.
 */
package com.dorvevia.studio.map.server.business.repo;

import com.dorvevia.studio.map.server.business.repo.register.IModelRepository;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryRegistery;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioId;
import com.dorvevia.studio.map.server.model.impl.ModelBusiness;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AbstractModelRepository defines basic repository features and methods. It
 * registers the repository into its repository register.
 *
 * @param <T> its model type which extends {@link Model}
 */
public abstract class AbstractModelRepository<T extends Model> extends
        ModelBusiness implements IModelRepository<T> {
    protected final Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Maps model id to model and is shared with subclasses, which fill and change it. The read
     * methods below only look entries up.
     */
    protected final Map<Long, T> repo = new HashMap<>();

    /**
     * A child class must call this public constructor.
     *
     * @param id            the repository id.
     * @param type          resource type of its models which extends
     *                      {@link Model}.
     * @param repoRegistery the repository registery the repository registers
     *                      itself into
     */
    public AbstractModelRepository(long id, Resource type,
            RepositoryRegistery repoRegistery) {
        super(id, type.id);
        // Registration happens inside this constructor, so the registry receives this object
        // before any subclass constructor body has assigned its own fields.
        repoRegistery.registerRepository(this);
    }

    @Override
    public final T getById(long id) throws RepositoryException {
        // Every read goes through loadModels(false) first, so each lookup follows the same loading
        // step.
        loadModels(false);
        T res = repo.get(id);
        if (res != null) {
            return res;
        }
        // For services the id merges a service id and a host id, so the message shows both parts,
        // ServiceID and HostID. Other types show the raw id.
        Object resourceId = getType() == Resource.SERVICE.id
                ? "{ ServiceID=" + StudioId.unmergeService(id) + ", HostID="
                        + StudioId.unmergeHost(id) + " }"
                : id;
        // A missing id always ends in this exception and never in a null return.
        throw new RepositoryException(
                "Resource not found. Type=" + getType() + " id=" + resourceId);
    }

    public final Collection<T> getListById(Collection<Long> ids)
            throws RepositoryException {
        loadModels(false);
        // Unknown ids are skipped and duplicates collapse in the HashSet, so the result can be
        // smaller than ids and has no order.
        Set<T> list = new HashSet<>();
        for (Long id : ids) {
            T model = repo.get(id);
            if (model != null) {
                list.add(model);
            }
        }
        return list;
    }

    public final Map<Long, T> getModels() throws RepositoryException {
        loadModels(false);
        // Returns a read-only view of repo, not a copy, so later changes to repo show through it.
        return Collections.unmodifiableMap(repo);
    }

    @PostConstruct
    public void postConstruct() {
        logger.trace(getClass().getSimpleName() + ".postConstruct()");
    }

    @PreDestroy
    public final void preDestroy() {
        logger.trace(getClass().getSimpleName() + ".preDestroy()");
    }
}
