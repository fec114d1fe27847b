/*
 * Stores and returns string data through DataBusinessService, keyed by the md5 value the client
 * supplies. Neither operation reads a session header or catches exceptions, so anything the
 * business service throws, including DataFault, goes straight to the caller.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.dataservice.DataFault;
import com.dorvevia.studio.map.dataservice.DataPortType;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.DataBusinessService;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/dataService/",
        portName = "dataServicePort",
        serviceName = "dataService",
        endpointInterface = "com.dorvevia.studio.map.dataservice.DataPortType")
public class DataPortTypeImpl extends AComponent implements DataPortType {

    @Autowired
    private DataBusinessService dataService;

    @Override
    public String download(String md5) throws DataFault {
        return dataService.getData(md5);
    }

    @Override
    public void upload(String md5, String value) throws DataFault {
        dataService.setData(md5, value);
    }
}
