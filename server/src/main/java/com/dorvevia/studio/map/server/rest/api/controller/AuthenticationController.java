/*
 * Provides a login endpoint and a server-version endpoint under the API prefix. A login hands the
 * credentials to AuthenticationBusinessService and returns the session token, which the other
 * controllers expect back in the studio-session header.
 */
package com.dorvevia.studio.map.server.rest.api.controller;

import com.dorvevia.studio.map.server.business.service.AuthenticationBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.AuthenticationException;
import com.dorvevia.studio.map.server.rest.api.dto.AccountDto;
import com.dorvevia.studio.map.server.rest.api.dto.AuthenticationDto;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("${map.api-version:/api/beta}/authentication")
public class AuthenticationController
{

    private static final Logger log = LoggerFactory.getLogger(AuthenticationController.class);

    @Autowired
    private AuthenticationBusinessService authenticationService;

    @PostMapping
    public ResponseEntity<AuthenticationDto> authenticate(@RequestBody AccountDto account) throws AuthenticationException
    {
        // Only the login is logged; the password is passed on but never written out.
        log.trace("Authenticating {}", account.getLogin());
        // The empty string and the two false flags are fixed for every login made through this
        // endpoint; an AuthenticationException from the service is not caught here and reaches
        // Spring's exception handling.
        StudioSession studioSession =
                authenticationService.authenticate(account.getLogin(),
                        account.getPassword(),
                        "",
                        false,
                        false);
        // The body carries the login and the token of the new session, the value clients send back
        // as the studio-session header.
        return ResponseEntity.ok(AuthenticationDto.builder()
                .login(account.getLogin())
                .studioSession(studioSession.getToken())
                .build());
    }

    @GetMapping("/serverVersion")
    public String getServerVersion()
    {
        String serverVersion = authenticationService.getServerVersion();
        try
        {
            // Serialises a one-entry map, giving a body such as {"server-version":"x"}; Map.of
            // rejects a null value with NullPointerException, so a null version fails before
            // serialisation.
            return new ObjectMapper().writeValueAsString(Map.of("server-version", serverVersion));
        }
        catch (JsonProcessingException e)
        {
            String msg = "Error extracting server's version {}" + serverVersion;
            log.error(msg,e);
            // The checked JsonProcessingException is wrapped in an unchecked exception so the
            // method needs no throws clause.
            throw new RuntimeException(msg,e);
        }


    }

}
