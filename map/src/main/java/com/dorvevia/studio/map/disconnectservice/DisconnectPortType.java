/*
 * Service endpoint interface for the disconnect service; its one operation sends and returns
 * nothing, and the BARE style puts no wrapper element around the empty message.
 */
package com.dorvevia.studio.map.disconnectservice;

import javax.jws.WebMethod;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/disconnectService/", name = "disconnectPortType")
@SOAPBinding(parameterStyle = SOAPBinding.ParameterStyle.BARE)
public interface DisconnectPortType {

    @WebMethod(action = "http://map.studio.dorvevia.com/disconnectService/disconnect")
    public void disconnect();
}
