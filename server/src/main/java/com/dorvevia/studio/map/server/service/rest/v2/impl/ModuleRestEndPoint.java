/*
 * Lists installed modules as JSON under /v2/modules by delegating to the injected
 * ModuleDomainLayer. Unlike the other endpoints it reads no studio-session header and builds no
 * session.
 */
package com.dorvevia.studio.map.server.service.rest.v2.impl;

import com.dorvevia.studio.map.server.business.service.v2.ModuleDomainLayer;
import com.dorvevia.studio.map.server.dal.CentreonModule;
import com.dorvevia.studio.map.server.service.rest.interceptor.AWebService;

import java.util.Collection;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;

@Path("/v2/modules")
@Produces(MediaType.APPLICATION_JSON)
public class ModuleRestEndPoint extends AWebService {

  @Autowired private ModuleDomainLayer moduleService;

  @GET
  @Path("/")
  public Response retrievesModules() {
    // No session, filters or paging: the full installed set is returned at once.
    final Collection<CentreonModule> installedModules = this.moduleService.getInstalledModules();
    // No installed modules gives 204 with no body.
    return installedModules.isEmpty()
        ? Response.status(Response.Status.NO_CONTENT).build()
        : Response.status(Response.Status.OK).entity(installedModules).build();
  }
}
