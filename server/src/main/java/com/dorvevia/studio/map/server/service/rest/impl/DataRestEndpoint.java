/*
 * Serves media content by MD5 as base64 text, either the full data or a thumbnail, chosen by the
 * query string. After the session check, the MD5 form field is passed to DataBusinessService, and
 * a successful result is sent with a long Cache-control header so clients can reuse it.
 */
package com.dorvevia.studio.map.server.service.rest.impl;

import com.dorvevia.studio.map.server.business.service.DataBusinessService;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;
import com.wordnik.swagger.annotations.Api;
import com.wordnik.swagger.annotations.ApiOperation;
import com.wordnik.swagger.annotations.ApiParam;
import com.wordnik.swagger.annotations.ApiResponse;
import com.wordnik.swagger.annotations.ApiResponses;

import java.util.Optional;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * An endpoint to manage data retrieval
 *
 */
@Api(value = "data", description = "Endpoint for datas")
@Path("/data")
public class DataRestEndpoint extends AWebService {

	
	/**
	 * variable to activate cache on media
	 */
	private final String HEADER_CACHE = "Cache-control";

	/**
	 * header cache age on media resource
	 */
	private final String HEADER_CACHE_AGE = "max-age=31536000";

	
	/**
	 * Supplies the full base64 data of a media, or an optional thumbnail of it, looked up by MD5.
	 */
	@Autowired
	private DataBusinessService dataService;
	
	/**
	 * Endpoint to get map, background and icon data
	 *
	 * @param token studio session token
	 * @param md5 object's MD5
	 * @param requireThumbnail flag to know if a thumbnail is required. If present one is required.
	 *
	 * @return object's data
	 */
	@POST
	@Path("/")
	@Produces("text/plain")
	@Consumes({"application/json", "application/xml", "application/x-www-form-urlencoded"})
	@ApiOperation(
	    value = "Get base64 data of a media",
	    notes = "Return the base64 of the media data",
	    response = String.class)
	@ApiResponses(
	    value = {
	        @ApiResponse(code = 200, message = "Return the bit64 data of the media"),
	        @ApiResponse(code = 204, message = "No Content"),
		@ApiResponse(code = 500, message = "Internal server error") })
	public Response data(
	    @ApiParam(required = true, value = "Studio-Session token") @HeaderParam("studio-session") String token,
	    @ApiParam(required = true, value = "MD5 of the media to retrieve") @FormParam("md5") final String md5,
	    @ApiParam(required = false, value = "Require as a thumbnail")  @QueryParam("thumbnail") final String requireThumbnail) {

		// retrieve and check the session's validity
		super.retrieveSessionFrom(token);
		String base64Content = null;
		// The thumbnail branch is taken whenever the "thumbnail" query parameter is present,
		// whatever its value; without it the full data is read.
		if(null != requireThumbnail) {
			final Optional<String> optThumbnail = dataService.getThumbnailData(md5);
			if(!optThumbnail.isPresent()) {
				// A missing thumbnail for this MD5 is answered with status 204, no body and no
				// cache header.
				return Response.status(Response.Status.NO_CONTENT).build();
			}
			base64Content = optThumbnail.get(); 
		} else {
			// Full data is used as the business service returns it, with no presence check as in
			// the thumbnail branch.
			base64Content = dataService.getData(md5);
		}
		// max-age=31536000 seconds is 365 days, so clients may keep both full data and thumbnails
		// for a year for the same MD5 request.
		return Response.ok().header(HEADER_CACHE, HEADER_CACHE_AGE).entity(base64Content).build();
	}
}
