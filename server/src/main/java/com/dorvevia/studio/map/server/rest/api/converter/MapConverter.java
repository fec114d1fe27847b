/*
 * Serves maps as REST DTOs, where a map is stored as a gate element whose targetId property holds
 * its view id. Reads go through GateDomainLayer and are copied into the Map DTO with ModelMapper.
 * Writes build a gate ElementInput whose properties come from the DTO serialized by Jackson. The
 * gate is opened before a read by id and right after creation, and deletion reads the map,
 * force-closes the gate, then deletes it. Repository and context failures surface as
 * ResourceNotFoundException, and ACL or gate-deletion refusals as AccessDeniedException.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.business.context.exception.ContextException;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.repo.register.RepositoryException;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.GateBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.ACLException;
import com.dorvevia.studio.map.server.business.service.exception.CannotDeleteGateException;
import com.dorvevia.studio.map.server.business.service.v2.GateDomainLayer;
import com.dorvevia.studio.map.server.business.service.v2.content.ContentRequest;
import com.dorvevia.studio.map.server.model.Element;
import com.dorvevia.studio.map.server.model.impl.PropertiesTemplatable;
import com.dorvevia.studio.map.server.model.map.element.impl.ElementInput;
import com.dorvevia.studio.map.server.model.v2.Gate;
import com.dorvevia.studio.map.server.rest.api.dto.Map;
import com.dorvevia.studio.map.server.rest.api.exception.AccessDeniedException;
import com.dorvevia.studio.map.server.rest.api.exception.ResourceNotFoundException;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MapConverter {
    @Autowired
    private GateDomainLayer gateDomainLayer;
    @Autowired
    private GateBusinessService gateBuisinessService;
    @Autowired
    private ElementBusinessService elementService;

    @Autowired
    private ObjectMapper jacksonObjectMapper;
    @Autowired
    private ModelMapper modelMapper;

    /**
     * Converts every gate matched by the ContentRequest, keeping the order returned by
     * retrieveAll.
     */
    public List<Map> getAllMaps(StudioSession studioSession, ContentRequest<Gate> content) {
        try {
            return gateDomainLayer.retrieveAll(studioSession, content)
                    .stream()
                    .map(this::convertToMap)
                    .collect(Collectors.toList());
        } catch (RepositoryException e) {
            String msg = "Error when try to get all maps";
            throw new ResourceNotFoundException(msg, e);
        }
    }

    public Map getMapById(StudioSession studioSession, long id) {
        try {
            // The gate is opened before it is read, and an ACL refusal from either call becomes
            // AccessDeniedException.
            gateBuisinessService.openGate(studioSession, id);
            return gateDomainLayer.retrieve(studioSession, id)
                    .map(this::convertToMap)
                    .orElseThrow(() -> new ContextException("Map not found"));
        } catch (RepositoryException | ContextException e) {
            String msg = "The map can not be found with given ID " + id;
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    /**
     * Unlike getMapById, the gate is not opened and no ACLException is caught, so an export read
     * leaves gate state as it was.
     */
    public Map getMapByIdForExport(StudioSession studioSession, long id) {
        try {
            return gateDomainLayer.retrieve(studioSession, id)
                    .map(this::convertToMap)
                    .orElseThrow(() -> new ContextException("Map not found"));
        } catch (RepositoryException | ContextException e) {
            String msg = "The map can not be found with given ID " + id;
            throw new ResourceNotFoundException(msg, e);
        }
    }

    public Map deleteMapById(StudioSession studioSession, long id) {
        try {
            // Reading through getMapById also opens the gate and applies its checks. The DTO is
            // captured before deletion so the caller gets back the removed map, and a failed read
            // already arrives as a REST exception from getMapById.
            Map map = getMapById(studioSession, id);
            // Force-close comes before deletion. A CannotDeleteGateException from deleteGates is
            // reported as access denied.
            gateBuisinessService.forceCloseGate(studioSession, id);
            gateBuisinessService.deleteGates(studioSession, Arrays.asList(id));
            return map;
        } catch (RepositoryException | ContextException e) {
            String msg = "Can not remove give map ID=" + id;
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException | CannotDeleteGateException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    public Map createMap(StudioSession studioSession, Map mapDto) {
        try {
            List<ElementInput> gateInput = Arrays.asList(convertToElementInput(mapDto));
            // Any created gate is taken, since a single input was sent. An empty result becomes
            // ContextException and then ResourceNotFoundException.
            ElementWithContext gateCreated = gateBuisinessService.addGates(studioSession, gateInput).stream().findAny().orElseThrow(() -> new ContextException("Map not created"));

            gateBuisinessService.openGate(studioSession, gateCreated
                    .getId());

            // add to the result dto the map and view ids
            mapDto.setId(gateCreated.getId());
            // The view id comes from the created gate's targetId property, which must hold a
            // numeric string or Long.valueOf throws. The input DTO is filled in and returned, not
            // a freshly read one.
            mapDto.setViewId(Long.valueOf(gateCreated.getProperties().get("targetId")));
            return mapDto;
        } catch (RepositoryException | ContextException e) {
            String msg = "Can not create map " + mapDto.getLabel();
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    public Map updateMap(StudioSession studioSession, Map mapDto) {
        try {
            List<ElementInput> elementToUpdate = Arrays.asList(convertToElementInput(mapDto));
            // Updates with a null context and returns the input DTO unchanged, so nothing the
            // service derives is read back.
            elementService.updateElements(studioSession, null,  elementToUpdate);
            return mapDto;
        } catch (RepositoryException | ContextException e) {
            String msg = "Can not create map " + mapDto.getLabel();
            throw new ResourceNotFoundException(msg, e);
        } catch (ACLException e) {
            throw new AccessDeniedException(e.getMessage(), e);
        }
    }

    /**
     * ModelMapper copies fields by matching names. viewId and md5 come from differently named gate
     * fields, so they are set explicitly.
     */
    private Map convertToMap(Gate gate) {
        Map map = modelMapper.map(gate, Map.class );
        map.setViewId(gate.getTargetId());
        map.setMd5(gate.getIconMd5());
        return map;
    }

    private ElementInput convertToElementInput(Map mapDto) {
        // A new map without an id gets -1, and resource type and resource id are always -1 for
        // gates here.
        ElementInput gateInput = new ElementInput(Optional.ofNullable(mapDto.getId()).orElse(-1L), Element.GATE.id, -1, -1L, -1L);
        PropertiesTemplatable properties = gateInput.getProperties();
        if(null != mapDto.getViewId()) {
            properties.put("targetId", mapDto.getViewId().toString());
        }

        // Fully qualified because the DTO class Map hides java.util.Map in this file. The DTO
        // fields are added after targetId, so a DTO field serialized under the same key would
        // replace it.
        java.util.Map<String, String> mapAttributes = jacksonObjectMapper.convertValue(mapDto, new TypeReference<java.util.Map<String, String>>() {
        });
        properties.putAll(mapAttributes);
        return gateInput;
    }
}
