/*
 * Exposes command listing and execution as a SOAP endpoint for the session named in the request's
 * "session" header. getCommands asks CommandBusinessService for the command descriptors available
 * to that session and maps them to DTOs. execute maps the client's executor DTOs to business
 * objects and runs them. contextId is used only in log messages.
 */
package com.dorvevia.studio.map.server.service;

import com.dorvevia.studio.map.command.CommandDescriptorDto;
import com.dorvevia.studio.map.command.CommandExecutorDto;
import com.dorvevia.studio.map.commandservice.CommandPortType;
import com.dorvevia.studio.map.commandservice.CommandServiceFault;
import com.dorvevia.studio.map.server.AComponent;
import com.dorvevia.studio.map.server.business.service.CommandBusinessService;
import com.dorvevia.studio.map.server.service.cxf.common.mappers.CommandMapper;
import com.dorvevia.studio.map.server.service.utility.FaultHandler;
import com.dorvevia.studio.map.server.service.utility.HeaderUtility;
import com.dorvevia.studio.map.server.session.StudioSession;
import com.dorvevia.studio.map.server.session.StudioSessionHolder;

import java.util.List;

import javax.annotation.Resource;
import javax.jws.WebService;
import javax.xml.ws.WebServiceContext;

import org.springframework.beans.factory.annotation.Autowired;

@WebService(
        targetNamespace = "http://map.studio.dorvevia.com/commandService/",
        portName = "commandServicePort",
        serviceName = "commandService",
        endpointInterface = "com.dorvevia.studio.map.commandservice.CommandPortType")
public class CommandPortTypeImpl extends AComponent implements CommandPortType {

    @Autowired
    private CommandBusinessService commandService;

    @Autowired
    private StudioSessionHolder sessionHolder;

    @Resource
    private WebServiceContext context;

    @Override
    public void execute(List<CommandExecutorDto> commandExecutors, String contextId) throws CommandServiceFault {
        try {
            commandService.executeCommand(getSessionFromHeader(), CommandMapper.transformToBusinessList(commandExecutors));
        }
        catch (Exception e) {
            logger.error("Error while retrieving command list for context " + contextId, e);
            // Unlike in getCommands, this CommandServiceFault carries no FaultHandler detail, only
            // the message prefixed with "Cannot execute commands. ".
            throw new CommandServiceFault("Cannot execute commands. " + e.getMessage(), e);
        }
    }

    @Override
    public List<CommandDescriptorDto> getCommands(String contextId) throws CommandServiceFault {
        try {
            // Mapping happens inside the try, so a failure in CommandMapper is reported the same
            // way as a business error.
            List<CommandDescriptorDto> list = CommandMapper.transformToDtoList(commandService.getCommandDescriptor(getSessionFromHeader()));
            logger.trace("retrieved command list");
            return list;
        }
        catch (Exception e) {
            logger.error("Error while retrieving command list for context " + contextId, e);
            throw new CommandServiceFault(e.getMessage(), FaultHandler.createMapServerFaultDetail(e), e);
        }
    }

    /**
     * Same lookup as in the other endpoints: the "session" header names the session, or
     * "JUNIT-SESSION" is used when no WebServiceContext was injected.
     */
    private StudioSession getSessionFromHeader() {
        if (context == null)
            return sessionHolder.getSession("JUNIT-SESSION");
        else
            return sessionHolder.getSession(HeaderUtility.getHeader("session", context.getMessageContext()));
    }
}
