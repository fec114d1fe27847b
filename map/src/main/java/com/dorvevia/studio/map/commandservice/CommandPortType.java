/*
 * Declares the SOAP contract of the command service, for which JAX-WS builds client proxies or
 * binds server code. getCommands takes a context id and returns a list of command descriptors, and
 * execute sends a list of CommandExecutorDto for a context id and returns nothing. Each call is
 * carried by the wrapper classes named in its RequestWrapper and ResponseWrapper, and either may
 * throw CommandServiceFault when the service replies with a mapServerFault.
 */
package com.dorvevia.studio.map.commandservice;

import com.dorvevia.studio.map.command.CommandDescriptorDto;
import com.dorvevia.studio.map.command.CommandExecutorDto;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * provide some reflection about map content and execute command
 *
 */
@WebService(targetNamespace = "http://map.studio.dorvevia.com/commandService/", name = "commandPortType")
@XmlSeeAlso({
   // Registers the ObjectFactory classes of the command, commandservice and commons packages so
   // that the JAXB context built for this port knows all the DTOs, wrappers and the fault body.
   // The unqualified ObjectFactory here is the one in this interface's own package.
   com.dorvevia.studio.map.command.ObjectFactory.class,
    ObjectFactory.class,
    com.dorvevia.studio.map.commons.ObjectFactory.class
})
public interface CommandPortType {


    /**
     *
     * @param contextId The context id
     * @return The available command descriptors
     * @throws CommandServiceFault
     */
    @WebResult(name = "commandDescriptors", targetNamespace = "")
    @RequestWrapper(localName = "getCommands", targetNamespace = "http://map.studio.dorvevia.com/commandService/", className = "com.dorvevia.studio.map.commandservice.GetCommands")
    @ResponseWrapper(localName = "getCommandsResponse", targetNamespace = "http://map.studio.dorvevia.com/commandService/", className = "com.dorvevia.studio.map.commandservice.GetCommandsResponse")
    @WebMethod(action = "http://map.studio.dorvevia.com/commandService/getCommands")
    public List<CommandDescriptorDto> getCommands(
        @WebParam(name = "contextId", targetNamespace = "")
        String contextId)
        throws CommandServiceFault
    ;

    /**
     *
     * @param contextId The context id
     * @param commands The list  the commands to execute
     * @throws CommandServiceFault
     */
    @RequestWrapper(localName = "execute", targetNamespace = "http://map.studio.dorvevia.com/commandService/", className = "com.dorvevia.studio.map.commandservice.Execute")
    @ResponseWrapper(localName = "commandServiceResponse", targetNamespace = "http://map.studio.dorvevia.com/commandService/", className = "com.dorvevia.studio.map.commandservice.CommandServiceResponse")
    @WebMethod(action = "http://map.studio.dorvevia.com/commandService/execute")
    public void execute(
        @WebParam(name = "commands", targetNamespace = "")
        List<CommandExecutorDto> commands,
        @WebParam(name = "contextId", targetNamespace = "")
        String contextId)
        throws CommandServiceFault
    ;

}
