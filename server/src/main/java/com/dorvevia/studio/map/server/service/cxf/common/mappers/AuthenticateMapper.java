/*
 * Builds the authentication response sent after a login from the session, its user and the server
 * settings. The user's id, alias and admin flag go into a UserDto. The two map settings and the
 * session token are set both as fields and as entries of the flat property list. That list gets
 * the fixed entries first, then the caller's properties, then the gate-creation flag.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.authentication.AuthenticationDto;
import com.dorvevia.studio.map.authentication.UserDto;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.model.centreon.User;
import com.dorvevia.studio.map.server.session.StudioSession;

import java.util.Map;

import org.springframework.beans.factory.annotation.Value;

public class AuthenticateMapper extends AComponent {

    /**
     * Both map settings fall back to an empty string when the property is not set.
     */
    @Value("${mapbox.token:}")
    private String mapboxToken;

    @Value("${mapbox.map:}")
    private String mapboxMap;

    public AuthenticationDto createAuthenticateServiceResponse(StudioSession session, String serverVersion, Map<String, String> properties) {
        AuthenticationDto response = new AuthenticationDto();

        // The session must carry a user; its properties supply the alias, email and time zone used
        // below.
        User user = session.getUser();

        String alias = user.getProperties().get("userAlias");
        UserDto userDto = new UserDto();
        userDto.setId(user.getId());
        userDto.setAlias(alias);
        userDto.setIsAdmin(user.isAdmin());
        response.setUserDto(userDto);

        response.setMapboxMap(mapboxMap);
        response.setMapboxToken(mapboxToken);

        response.setServerVersion(serverVersion);
        response.setStudioSession(session.getToken());
        response.getProperties().add(PropertyMapper.asDtoProperty("email", user.getProperties().get("userEmail")));
        response.getProperties().add(PropertyMapper.asDtoProperty("timezone", user.getProperties().get("userTimzone")));
        response.getProperties().add(PropertyMapper.asDtoProperty("mapboxMap", mapboxMap));
        response.getProperties().add(PropertyMapper.asDtoProperty("mapboxToken", mapboxToken));
        response.getProperties().add(PropertyMapper.asDtoProperty("session", session.getToken()));
        response.getProperties().add(PropertyMapper.asDtoProperty("sessionCreationTime", String.valueOf(session.getCreationTime())));
        response.getProperties().add(PropertyMapper.asDtoProperty("sessionIpAddress", session.getIpAddress()));
        response.getProperties().add(PropertyMapper.asDtoProperty("label", alias));
        response.getProperties().addAll(PropertyMapper.businessesToDtos(properties));
        // The gate-creation flag is taken from isAllowedToCrudAllGeoView and sent as "true" or
        // "false".
        response.getProperties().add(PropertyMapper.asDtoProperty("user.isAllowedToCreateGates", String.valueOf(user.isAllowedToCrudAllGeoView())));

        return response;
    }

}
