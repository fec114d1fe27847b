/*
 * Service endpoint interface for the data service: a proxy from DataService implements it, and
 * each call is sent as a wrapped document whose body is built from the Download or Upload bean,
 * with replies read into DownloadResponse or the empty DataResponse. Either call throws DataFault
 * when the server returns a mapServerFault.
 */
package com.dorvevia.studio.map.dataservice;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(targetNamespace = "http://map.studio.dorvevia.com/dataService/", name = "dataPortType")
@XmlSeeAlso({ObjectFactory.class, com.dorvevia.studio.map.commons.ObjectFactory.class})
public interface DataPortType {

    // The md5 string goes out as an unqualified md5 child of download, and the result is read from
    // the unqualified value child of downloadResponse.
    @WebResult(name = "value", targetNamespace = "")
    @WebMethod(action = "http://map.studio.dorvevia.com/reportService/download")
    @RequestWrapper(localName = "download", targetNamespace = "http://map.studio.dorvevia.com/dataService/", className = "com.dorvevia.studio.map.dataservice.Download")
    @ResponseWrapper(localName = "downloadResponse", targetNamespace = "http://map.studio.dorvevia.com/dataService/", className = "com.dorvevia.studio.map.dataservice.DownloadResponse")
    public java.lang.String download(
        @WebParam(name = "md5", targetNamespace = "")
        java.lang.String md5
    ) throws DataFault;

    // Sends md5 then value inside upload, following the Upload bean's property order; the reply is
    // the empty dataResponse element, so nothing is returned.
    @RequestWrapper(localName = "upload", targetNamespace = "http://map.studio.dorvevia.com/dataService/", className = "com.dorvevia.studio.map.dataservice.Upload")
    @WebMethod(action = "http://map.studio.dorvevia.com/reportService/upload")
    @ResponseWrapper(localName = "dataResponse", targetNamespace = "http://map.studio.dorvevia.com/dataService/", className = "com.dorvevia.studio.map.dataservice.DataResponse")
    public void upload(
        @WebParam(name = "md5", targetNamespace = "")
        java.lang.String md5,
        @WebParam(name = "value", targetNamespace = "")
        java.lang.String value
    ) throws DataFault;
}
