/*
 * Returns status information for a batch of elements posted as a list of ids to /status. The
 * handler loads the elements in the caller's context, maps them to status DTOs, then fetches the
 * user scope and the scope of the context model. Each DTO is decorated through applyScopes. For
 * each scope, the STATUS sub-scope matching the element's own status supplies properties for that
 * status, and separately the one matching its inherited status. Failures after the session lookup
 * become a logged 500.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.ScopeBusinessService;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.StudioType;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IPreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.PropertyMapper;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.StatusMapper;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.status.ElementStatusDto;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.Collection;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/status")
@Api(value = "status", description = "Endpoint for status")
public class StatusRestEndpoint
    extends AWebService
{
    @Autowired
    private ElementBusinessService elementService;

    @Autowired
    private ScopeBusinessService scopeService;

    @Autowired
    private ModelContextHolder contextHolder;

    /**
     * For each non-null scope in order, finds the STATUS sub-scope keyed by the status value and
     * appends its preferences to that status's properties. Own and inherited statuses are handled
     * independently, so an element may gain properties on both, one or neither. Example: if the
     * user and context scopes both match the own status, that status gets the user's preferences
     * followed by the context's. A null status or no matching sub-scope leaves that part
     * untouched.
     */
    private static void applyScopes(ElementStatusDto dto, IScopeBusiness... scopes)
    {
        for (IScopeBusiness scope : scopes)
        {
            if (scope != null)
            {
                if (dto.getOwnStatus() != null)
                {
                    IScopeBusiness status = scope.find(StudioType.STATUS.id, dto.getOwnStatus().getStatus());
                    if (status != null)
                    {
                        for (IPreferenceBusiness preference : status.getPreferences())
                        {
                            dto.getOwnStatus().getProperties()
                                .add(PropertyMapper.asDtoProperty(preference.getKey(), preference.getValue()));
                        }
                    }

                }
                if (dto.getHeritedStatus() != null)
                {
                    IScopeBusiness status = scope.find(StudioType.STATUS.id, dto.getHeritedStatus().getStatus());
                    if (status != null)
                    {
                        for (IPreferenceBusiness preference : status.getPreferences())
                        {
                            dto.getHeritedStatus().getProperties()
                                .add(PropertyMapper.asDtoProperty(preference.getKey(), preference.getValue()));
                        }
                    }
                }
            }
        }

    }

    @ApiOperation(value = "Get statuses", response = ElementStatusDto.class, responseContainer = "List")
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Return statuses"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    @POST
    @Produces( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    public Collection<ElementStatusDto> getStatuses(
                                                    @ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                                                    @ApiParam(required = true, value = "ContextId token") @HeaderParam(value = "contextId") String contextId,
                                                    @ApiParam(required = true) List<Long> elementIds)
    {
        // Outside the try, so session errors bypass the 500 conversion.
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            Collection<ElementWithContext> elements = this.elementService
                .getElementsByIds(session, contextId, elementIds);

            // Elements are mapped before any scope lookup; the false flag is passed straight to
            // the mapper.
            Collection<ElementStatusDto> dtos = StatusMapper.elementsToStatusDtos(elements, false);

            // Both scopes are fetched once per request and shared by every DTO in the batch.
            IScopeBusiness userScope = this.scopeService.getScope(Resource.USER.id, session.getUser().getId());

            // Context lookup uses the contextId header and token, the same pairing
            // ElementRestEndpoint uses.
            Model context = this.contextHolder.getContext(contextId, token);
            IScopeBusiness contextScope = this.scopeService.getScope(context.getType(), context.getId());

            // Every DTO receives user preferences before context preferences.
            for (ElementStatusDto dto : dtos)
            {
                applyScopes(dto, userScope, contextScope);
            }

            return dtos;

        } catch (Exception e)
        {
            logger.error("Error while retrieving status for elements of id " + elementIds, e);
            throw new WebApplicationException("Error while retrieving status for elements of id " + elementIds, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }
}
