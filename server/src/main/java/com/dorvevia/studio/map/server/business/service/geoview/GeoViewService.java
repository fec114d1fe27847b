/*
 * Converts between stored geo view entities and GeoView models with ModelMapper, and offers
 * lookup, create, update, delete and listing on top of StudioGeoViewDao. The class-level
 * annotation runs every public method in a transaction on the named manager. updateGeoView never
 * calls save: it changes the entity returned by findById inside that transaction.
 */
package com.dorvevia.studio.map.server.business.service.geoview;

import com.dorvevia.studio.map.server.business.service.v2.content.GeoViewContentRequest;
import com.dorvevia.studio.map.server.dao.studio.entity.GeoViewEntity;
import com.dorvevia.studio.map.server.dao.studio.repository.StudioGeoViewDao;
import com.dorvevia.studio.map.server.model.v2.GeoView;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityNotFoundException;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional("centreonStudioTransactionManager")
public class GeoViewService {

    private final ModelMapper modelMapper;
    private final StudioGeoViewDao geoViewRepository;
    /**
     * Both converters are built once in the constructor, so the Optional and stream pipelines
     * below reuse the same mapping calls.
     */
    private final Function<GeoViewEntity, GeoView> entityToModel;
    private final Function<GeoView, GeoViewEntity> modelToEntity;

    public GeoViewService(
        ModelMapper modelMapper,
        StudioGeoViewDao geoViewRepository
    ) {
        this.modelMapper = modelMapper;
        this.geoViewRepository = geoViewRepository;
        this.entityToModel = entity -> modelMapper.map(entity, GeoView.class);
        this.modelToEntity = domain -> modelMapper.map(domain, GeoViewEntity.class);
    }

    public Optional<GeoView> findGeoViewById(Long id) {
        return geoViewRepository.findById(id).map(entityToModel);
    }

    public void saveGeoView(GeoView geoView) {
        // The model is mapped to a new entity and saved. The id of the returned entity is then
        // copied back, so the caller's GeoView carries the stored id afterwards.
        GeoViewEntity geoViewSaved = geoViewRepository.save(modelToEntity.apply(geoView));
        geoView.setId(geoViewSaved.getId());
    }

    public void updateGeoView(Long id, GeoView geoView) {
        // An unknown id throws EntityNotFoundException before any field of the stored entity is
        // touched.
        GeoViewEntity geoViewToBeUpdated = geoViewRepository.findById(id).orElseThrow(EntityNotFoundException::new);
        // Forcing the path id onto the model means the mapping below writes that same id back,
        // whatever id the caller's model held.
        geoView.setId(id);
        /*
         * Clear the list attributes of the stored geoView; the new geoView's lists are then mapped onto it
         */
        geoViewToBeUpdated.getHtHostGroupIds().clear();
        geoViewToBeUpdated.getBaBusinessViewIds().clear();
        geoViewToBeUpdated.getHostGroupIds().clear();
        geoViewToBeUpdated.getDataLayerIds().clear();
        // Maps the new values onto the already loaded entity instance rather than creating a new
        // one, so the cleared lists receive only the incoming elements.
        modelMapper.map(geoView, geoViewToBeUpdated);
    }

    public void deleteGeoViewById(Long id) {
        geoViewRepository.deleteById(id);
    }

    public List<GeoView> getAllGeoView() {
        return geoViewRepository.findAll().stream().map(entityToModel).collect(Collectors.toList());
    }

    /**
     * Loads every stored view, converts each one to a model, then sorts with the request's
     * comparator, so the comparator works on GeoView models and not on entities.
     */
    public List<GeoView> getAllGeoView(final GeoViewContentRequest content) {
        return geoViewRepository
            .findAll()
            .stream()
            .map(entityToModel)
            .sorted(content.comparator())
            .collect(Collectors.toList());
    }
}
