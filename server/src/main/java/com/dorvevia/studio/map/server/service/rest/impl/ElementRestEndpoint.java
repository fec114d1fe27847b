/*
 * Serves read-only REST lookups of map elements and element relations under /element. Each handler
 * resolves the studio session from the studio-session header before its try block. It then asks
 * ElementBusinessService for the data and ElementMapper for the DTOs, passing the requested number
 * of child levels. Only getElement enriches its result: it fetches the user's scope and the scope
 * of the model bound to the contextId header, and applyScopes appends their preferences as
 * properties across the whole DTO tree. Any exception after the session lookup is logged and
 * rethrown as a 500.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.element.ElementDto;
import com.dorvevia.studio.map.element.ElementRelationDto;
import com.dorvevia.studio.map.server.business.context.impl.ModelContextHolder;
import com.dorvevia.studio.map.server.business.context.model.ElementRelationWithContext;
import com.dorvevia.studio.map.server.business.context.model.ElementWithContext;
import com.dorvevia.studio.map.server.business.service.ElementBusinessService;
import com.dorvevia.studio.map.server.business.service.ScopeBusinessService;
import com.dorvevia.studio.map.server.model.Model;
import com.dorvevia.studio.map.server.model.Resource;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IPreferenceBusiness;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.ElementMapper;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.PropertyMapper;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/element")
@Api(value = "element", description = "Endpoint for elements")
public class ElementRestEndpoint
    extends AWebService
{
    /**
     * Property keys handed to the mapper only by getElementsByType; getElement and
     * getElementRelation map without them.
     */
    private static final String[] KEYS_TO_IGNORE = { "previousId", "templateId", "synchronizedResource" };

    @Autowired
    private ScopeBusinessService scopeService;

    @Autowired
    private ElementBusinessService elementService;

    @Autowired
    private ModelContextHolder contextHolder;

    @Autowired
    private ElementMapper elementMapper;

    /**
     * For each non-null scope in argument order, appends every preference as a DTO property, then
     * recurses into each relation's child, so every node of the mapped tree gets the same
     * properties. Nothing is deduplicated: with a user scope of two preferences and a context
     * scope of one, each node gains three properties, user ones first. A null scope is skipped and
     * adds nothing. Recursion goes as deep as the relation tree the mapper built.
     */
    private static void applyScopes(ElementDto dto, IScopeBusiness... scopes)
    {
        for (IScopeBusiness scope : scopes)
        {
            if (scope != null)
            {
                for (IPreferenceBusiness preference : scope.getPreferences())
                {
                    dto.getProperties().add(PropertyMapper.asDtoProperty(preference.getKey(), preference.getValue()));
                }
            }
        }
        for (ElementRelationDto relation : dto.getElementRelations())
        {
            applyScopes(relation.getChild(), scopes);
        }
    }

    /**
     * Looks up one element by id in the caller's context and returns it with user and context
     * preferences merged in; level defaults to 1000 when the query parameter is absent.
     */
    @GET
    @Path("/elementsByIds/{elementId}")
    @Produces( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    @ApiOperation(value = "Get a specific element", response = ElementDto.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Return an element, with sublevel as defined with the level parameter"),
        @ApiResponse(code = 204, message = "The asked element was not found. Return null"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    public ElementDto getElement(
                                 @ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                                 @ApiParam(required = true, value = "ContextId token") @HeaderParam(value = "contextId") String contextId,
                                 @ApiParam(required = true, value = "elementId to get") @PathParam("elementId") Long elementId,
                                 @ApiParam(required = false, value = "Sub-Level number to retrieve") @QueryParam("level") @DefaultValue("1000") int childrenLevel)
    {
        // Called outside the try, so whatever retrieveSessionFrom throws is not caught and turned
        // into a 500 below.
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            // The service takes a list of ids, so the single path id is wrapped in a one-element
            // list.
            Collection<ElementWithContext> elements = this.elementService.getElementsByIds(session, contextId, Arrays.asList(elementId));
            // A null return lets JAX-RS answer 204 No Content for an unknown id rather than an
            // error.
            if (elements == null || elements.isEmpty())
            {
                return null;
            }
            // Only the first entry is mapped, since a single id was requested.
            ElementDto dto = elementMapper.elementToDto(elements.iterator().next(), childrenLevel);

            // Scopes are fetched after mapping succeeds, so an unknown id never triggers scope
            // lookups.
            IScopeBusiness userScope = this.scopeService.getScope(Resource.USER.id, session.getUser().getId());

            // The context model is looked up with both contextId and the session token; its type
            // and id then select that context's scope, the same pairing StatusRestEndpoint uses.
            Model context = this.contextHolder.getContext(contextId, token);
            IScopeBusiness contextScope = this.scopeService.getScope(context.getType(), context.getId());

            // User scope goes before context scope, so user preferences come first in every node's
            // property list.
            applyScopes(dto, userScope, contextScope);

            return dto;
        } catch (Exception e)
        {
            // The catch covers service, mapper, context and scope failures alike; the original
            // exception is kept as the cause of the 500.
            logger.error("Error while retrieving element of id " + elementId, e);
            throw new WebApplicationException("Error while retrieving element of id " + elementId, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Same flow as getElement for a relation id, but the mapped relation is returned as is, with
     * no scope preferences added, and null (204) when nothing matches.
     */
    @GET
    @Path("/relationsByIds/{elementRelationId}")
    @Produces( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    @ApiOperation(value = "Get a specific relation", response = ElementRelationDto.class)
    @ApiResponses(value = {
        @ApiResponse(code = 200, message = "Return an elementRelation, with sublevel as defined with the level parameter"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    public ElementRelationDto getElementRelation(
                                                 @ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                                                 @ApiParam(required = true, value = "ContextId token") @HeaderParam(value = "contextId") String contextId,
                                                 @ApiParam(required = true, value = "ElementRelationId to get") @PathParam("elementRelationId") Long elementRelationId,
                                                 @ApiParam(required = false, value = "Sub-Level number to retrieve") @QueryParam("level") @DefaultValue("1000") int childrenLevel)
    {
        // Outside the try, as in getElement, so session failures escape the 500 conversion.
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            Collection<ElementRelationWithContext> relations = this.elementService.getElementRelations(session, contextId,
                                                                                             Arrays.asList(elementRelationId));
            if (relations == null || relations.isEmpty())
            {
                return null;
            }
            return elementMapper.relationToDto(relations.iterator().next(), childrenLevel);
        } catch (Exception e)
        {
            logger.error("Error while retrieving element relation of id " + elementRelationId, e);
            throw new WebApplicationException("Error while retrieving element relation of id " + elementRelationId, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }


    /**
     * Lists elements whose type is among the path's types. No contextId header is read and no
     * scope preferences are added, unlike getElement.
     */
    @GET
    @Path("/elementsByTypes/{elementTypes}")
    @Produces( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML })
    @Consumes( { MediaType.APPLICATION_JSON, MediaType.APPLICATION_XML, MediaType.APPLICATION_FORM_URLENCODED })
    @ApiOperation(value = "Get a specific element", response = ElementDto.class)
    @ApiResponses(value = { @ApiResponse(code = 200, message = "Return an element, with sublevel as defined with the level parameter"),
        @ApiResponse(code = 403, message = "Forbidden (invalid session token)"),
        @ApiResponse(code = 500, message = "Internal server error") })
    public Collection<ElementDto> getElementsByType(
                                             @ApiParam(required = true, value = "Studio-Session token") @HeaderParam(value = "studio-session") String token,
                                             @ApiParam(required = true, value = "elementTypes to get") @PathParam("elementTypes") List<Integer> types,
                                             @ApiParam(required = false, value = "Sub-Level number to retrieve") @QueryParam("level") @DefaultValue("1000") int childrenLevel)
    {
        StudioSession session = super.retrieveSessionFrom(token);
        try
        {
            // The context argument is null and the last flag false for every call from this
            // endpoint; the result goes to the mapper without a null or empty check.
            Collection<ElementWithContext> elements = this.elementService.getElementsByType(session, null, types, false);
            // Unlike the other two handlers, this is the only one that passes KEYS_TO_IGNORE to
            // the mapper.
            return elementMapper.elementToDtos(elements, childrenLevel, KEYS_TO_IGNORE);
        } catch (Exception e)
        {
            logger.error("Error while retrieving elements of type(s) " + types, e);
            throw new WebApplicationException("Error while retrieving elements of type(s) " + types, e,
                                            Status.INTERNAL_SERVER_ERROR);
        }
    }




}
