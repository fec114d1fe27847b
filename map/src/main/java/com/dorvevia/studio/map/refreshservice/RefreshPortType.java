/*
 * Declares three SOAP operations that take no input and return nothing, asking the server to
 * refresh ACLs, media and resources.
 */
package com.dorvevia.studio.map.refreshservice;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

/**
 * BARE style sends message parts without a wrapper element, so no wrapper classes are needed.
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/refreshService/", name = "refreshPortType")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface RefreshPortType {

    @WebMethod(action = "http://map.studio.dorvevia.com/refreshService/refreshAcls")
    public void refreshAcls();

    @WebMethod(action = "http://map.studio.dorvevia.com/refreshService/refreshMedias")
    public void refreshMedias();

    @WebMethod(action = "http://map.studio.dorvevia.com/refreshService/refreshResources")
    public void refreshResources();
}
