package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.preference.ScopeDto;
import com.dorvevia.studio.map.preferenceservice.PreferenceFault;
import com.dorvevia.studio.map.preferenceservice.PreferencePortType;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.ScopeBusinessService;
import com.dorvevia.studio.map.server.model.map.preferenceBusiness.IScopeBusiness;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.PreferenceMapper;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/preferenceService/", portName = "preferenceServicePort",
        serviceName = "preferenceService", endpointInterface = "com.dorvevia.studio.map.preferenceservice.PreferencePortType")
public class PreferencePortTypeImpl extends AComponent implements PreferencePortType {

  @Autowired
  private ScopeBusinessService scopeBusinessService;
  @Autowired
  private StudioSessionHolder sessionHolder;
  @Autowired
  private PreferenceMapper mapper;
  @Resource
  private WebServiceContext context;

  /**
   * Gets the current preferences for one scope
   *
   * @param type identifier of the type of scope
   * @param id   the identifier of the scope needed
   * @return the preference values for the scope, @see ScopeDto
   * @throws PreferenceFault if there was an error while retrieving preferences
   */
  @Override
  public ScopeDto getPreference(int type, long id) throws PreferenceFault {
    try {
      return mapper.businessToDto(scopeBusinessService.getScope(type, id));
    } catch (Exception e) {
      logger.error("Error while retrieving preferences of type " + type + " and id " + id, e);
      throw new PreferenceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  /**
   * Sets the preference values for one scope
   *
   * @param scope the scope dto to save into the map
   * @throws PreferenceFault if there was an error while setting the values.
   */
  @Override
  public void setPreference(ScopeDto scope) throws PreferenceFault {
    try {
      IScopeBusiness scopeInput = mapper.dtoToBusiness(scope);
      scopeBusinessService.updateScope(getSessionFromHeader(), scopeInput);
    } catch (Exception e) {
      logger.error("Error while setting preferences", e);
      throw new PreferenceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
    }
  }

  private StudioSession getSessionFromHeader() {
    if (context == null) {
      //unit testing only
      return sessionHolder.getSession("JUNIT-SESSION");
    } else {
      return sessionHolder.getSession(HeaderUtility
              .getHeader("session", context.getMessageContext()));
    }
  }
}
