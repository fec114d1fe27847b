/*
 * Assembles and persists complete map exports. getMapDetail loads a map, fills the per-thread
 * image cache of Md5ToImageUrlConverter, builds the view with all its elements, adds the map image
 * URL and the access rules, then empties the cache. createMapDetail goes the other way. It maps
 * the MapDetail to a Map and creates it. It then creates the view's elements under the new view id
 * and a session context id, and writes the new map id back into the same DTO it returns.
 */
package com.dorvevia.studio.map.server.rest.api.converter;

import com.dorvevia.studio.map.server.rest.api.dto.Map;
import com.dorvevia.studio.map.server.rest.api.dto.detail.MapDetail;
import com.dorvevia.studio.map.server.rest.api.dto.detail.MapPrivilege;
import com.dorvevia.studio.map.server.rest.api.dto.detail.ViewDetail;
import com.dorvevia.studio.map.server.rest.api.security.SessionContextManager;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Optional;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MapDetailConverter {
    @Autowired
    private Md5ToImageUrlConverter md5ToImageUrlConverter;

    @Autowired
    private MapConverter mapConverter;

    @Autowired
    private ViewDetailConverter viewDetailConverter;

    @Autowired
    private AclDetailConvert userDetailConvert;

    @Autowired
    private SessionContextManager sessionContextManager;

    @Autowired
    private ModelMapper modelMapper;

    public MapDetail getMapDetail(StudioSession studioSession, long mapId) {
        Map map = mapConverter.getMapByIdForExport(studioSession, mapId);
        long viewId = map.getViewId();
        // Cache all images: md5 to properties
        md5ToImageUrlConverter.loadMd5ToElementMap();
        try {
            ViewDetail viewDetail = viewDetailConverter.getViewDetailWithAllElements(studioSession, viewId);
            // Convert Map to MapDetail and add the viewDetail
            MapDetail mapDetailDto = modelMapper.map(map, MapDetail.class);
            mapDetailDto.setView(viewDetail);
            mapDetailDto.setImageUrl(md5ToImageUrlConverter.convertMd5ToImageUrl(map.getMd5()));
            java.util.Map<Long, MapPrivilege> acls = userDetailConvert.retrieveAclDetails(mapId);
            mapDetailDto.setAccessRules(acls);
            mapDetailDto.setAclGroupCreators(userDetailConvert.retrieveAclGroupCreator());
            return mapDetailDto;
        } finally {
            // Clean the cache image
            md5ToImageUrlConverter.cleanMd5ToElementMap();
        }
    }

    public MapDetail createMapDetail(StudioSession studioSession, MapDetail mapDetailDto, Boolean keepId) {
        // Convert mapdetail to map, ignore id and view id
        Map map = modelMapper.map(mapDetailDto, Map.class);
        // keepId is unboxed here, so it must not be null. With true, the map id mapped from the
        // DTO is kept, and the view id comes from the nested view, or is null when there is no
        // view.
        if (keepId) {
            // Force to use the provided view id
            map.setViewId(Optional.ofNullable(mapDetailDto.getView()).map(ViewDetail::getId).orElse(null));
        } else {
            // Create a new view id
            map.setId(null);
            map.setViewId(null);
        }
        // Create a map detail in database
        Map createdMap = mapConverter.createMap(studioSession, map);
        // The created map must carry a view id, because it is unboxed into a long and used both
        // for the context id and for the view's elements.
        long viewId = createdMap.getViewId();
        String contextId = sessionContextManager.retrieveContextIdFrom(studioSession.getToken(), viewId);
        // Put viewId in the view
        if (null != mapDetailDto.getView()) {
            // The nested view takes the created map's view id before its elements are created, so
            // they land in the new view even when keepId is false.
            mapDetailDto.getView().setId(viewId);
            // Create a view (containing all elements)
            viewDetailConverter.createAllElementsInViewDetail(
                    studioSession,
                    contextId,
                    mapDetailDto.getView(),
                    keepId
            );
        }
        // Add the map id to mapdetail
        mapDetailDto.setId(createdMap.getId());
        return mapDetailDto;
    }
}
