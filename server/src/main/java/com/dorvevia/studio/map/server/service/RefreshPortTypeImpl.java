package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.refreshservice.RefreshPortType;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.scheduler.Scheduler;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/refreshService/", portName = "refreshServicePort",
        serviceName = "refreshService", endpointInterface = "com.dorvevia.studio.map.refreshservice.RefreshPortType")
public class RefreshPortTypeImpl extends AComponent implements RefreshPortType {

  @Autowired
  private Scheduler scheduler;

  /**
   * Ask the server to refresh the ACLs immediatly
   */
  @Override
  public void refreshAcls() {
    scheduler.rescheduleImmediatePrivilegesSynchronisation();
  }

  /**
   * Ask the server to refresh the medias immediatly
   */
  @Override
  public void refreshMedias() {
    scheduler.rescheduleImmediateMediaSynchronisation();
  }

  /**
   * Ask the server to refresh the resource (host/service) immediatly
   */
  @Override
  public void refreshResources() {
    scheduler.rescheduleImmediateCentreonSynchronisation();
  }
}
