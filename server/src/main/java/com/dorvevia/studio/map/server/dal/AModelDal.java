/*
 * Implements the generic model data-access contract on top of a Spring Data JPA repository: the
 * mapper turns business objects into entities, the repository saves, loads or deletes them, and
 * the mapper turns the results back. Lookups return maps keyed by model id, additions return each
 * saved model keyed by itself, and updating is always refused, so a change means a remove followed
 * by an add.
 */
package com.dorvevia.studio.map.server.dal;

import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.dal.exception.DaoException;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.ModelInput;
import com.dorvevia.studio.map.server.model.util.ModelUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.data.jpa.repository.JpaRepository;

public abstract class AModelDal<BIZ extends Model & ModelInput, ENT> extends AComponent implements IModelDal<BIZ, BIZ> {

    private final IMapper<ENT, BIZ> mapper;
    private final JpaRepository<ENT, Long> dao;

    protected AModelDal(IMapper<ENT, BIZ> mapper, JpaRepository<ENT, Long> dao) {
        this.mapper = mapper;
        this.dao = dao;
    }

    @Override
    public Map<BIZ, BIZ> addModels(Collection<BIZ> businesses) throws RepositoryException {
        Collection<ENT> entities = mapper.bizToEntity(businesses);
        entities = dao.saveAll(entities);
        // Keys are the saved models rather than the caller's inputs; if two results are equal,
        // toMap throws IllegalStateException.
        return mapper.entityToBiz(entities).stream().collect(Collectors.toMap(biz -> biz, biz -> biz));
    }

    @Override
    public Map<Long, BIZ> getModelByIds(Collection<Long> ids) {
        // A null or empty id collection means no filter, so ids=[] loads every row while ids=[3,7]
        // yields at most those two, with unknown ids simply absent.
        Collection<BIZ> businesses =  ((ids != null && !ids.isEmpty()) ? mapper.entityToBiz(dao.findAllById(ids)) : mapper.entityToBiz(dao.findAll()));
        // Two models with the same id would make toMap throw IllegalStateException.
        return businesses.stream().collect(Collectors.toMap(Model::getId, biz -> biz));
    }

    @Override
    public Map<Long, BIZ> getModelByIdsForExport(Collection<Long> ids) {
        Collection<BIZ> businesses =  ((ids != null && !ids.isEmpty()) ? mapper.entityToBiz(dao.findAllById(ids)) : mapper.entityToBiz(dao.findAll()));
        return businesses.stream().collect(Collectors.toMap(Model::getId, biz -> biz));
    }

    @Override
    public void removeModelByIds(Collection<Long> ids) throws DaoException {
        ids.forEach(dao::deleteById);
    }

    @Override
    public void removeModels(Collection<BIZ> input) throws DaoException {
        List<Long> ids = ModelUtil.extractIds(input);
        // Only entities that exist are found here, so ids with no row are dropped before deleteAll
        // runs.
        List<ENT> entities = dao.findAllById(ids);
        dao.deleteAll(entities);
    }

    @Override
    public void updateModels(Map<BIZ, BIZ> updateList) {
        throw new UnsupportedOperationException("Cannot update. Remove and add a new one instead");
    }
}
