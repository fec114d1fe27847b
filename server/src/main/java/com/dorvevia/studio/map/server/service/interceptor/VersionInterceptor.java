/*
 * Rejects inbound SOAP messages whose X-Client-Version header is not compatible with the server
 * version. Like the session check, it runs in UNMARSHAL after the headers are read and the
 * endpoint is selected. When the server version is null, every message passes. Any non-Fault error
 * while reading, parsing or comparing the client version is turned into an
 * IncompatibleVersionException with an empty client version.
 */
package com.dorvevia.studio.map.server.service.interceptor;

import com.dorvevia.studio.map.server.business.service.ServerInformationBusinessService;
import com.dorvevia.studio.map.server.business.service.exception.IncompatibleVersionException;
import com.dorvevia.studio.map.server.business.service.model.Version;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;

import org.apache.cxf.binding.soap.SoapMessage;
import org.apache.cxf.binding.soap.interceptor.AbstractSoapInterceptor;
import org.apache.cxf.binding.soap.interceptor.EndpointSelectionInterceptor;
import org.apache.cxf.binding.soap.interceptor.ReadHeadersInterceptor;
import org.apache.cxf.interceptor.Fault;
import org.apache.cxf.phase.Phase;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VersionInterceptor extends AbstractSoapInterceptor {

    @Autowired
    private ServerInformationBusinessService serverInfo;

    public VersionInterceptor() {
        super(Phase.UNMARSHAL);
        addAfter(ReadHeadersInterceptor.class.getName());
        addAfter(EndpointSelectionInterceptor.class.getName());
    }

    @Override
    public void handleMessage(SoapMessage message) throws Fault {

        // The server version is fetched on every message, not cached in this interceptor.
        Version serverVersion = serverInfo.getServerVersion();
        // A null server version turns the whole check off.
        if (serverVersion != null) {
            try {
                // A missing header makes HeaderUtility throw a Fault, which the Fault catch below
                // rethrows unchanged, so that case reaches the client as Cannot find header rather
                // than as a version mismatch.
                String clientVersionString = HeaderUtility.getHeader("X-Client-Version",
                        message);
                Version clientVersion = new Version(clientVersionString);
                // For example, server 2.1 and client 1.0 lead to a fault carrying both version
                // strings, if isCompatibleWith returns false for that pair.
                if (!serverVersion.isCompatibleWith(clientVersion)) {
                    throw new Fault(new IncompatibleVersionException(serverVersion.toString(),
                            clientVersion.toString()));
                }
            } catch (Fault f) {
                // keep the client version reported by the incompatibility fault
                throw f;
            } catch (Exception e) {
                // The client version is reported as empty because it could not be read or built
                // into a Version.
                throw new Fault(new IncompatibleVersionException(serverVersion.toString(), ""));
            }
        }
    }
}
