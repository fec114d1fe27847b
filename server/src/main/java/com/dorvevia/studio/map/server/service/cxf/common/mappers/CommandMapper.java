/*
 * Static converters for commands. Executor DTOs received from clients become CommandExecutor
 * objects, and CommandDescriptor objects become DTOs sent back. Properties move through
 * PropertyMapper in both directions. The private constructor keeps the class from being
 * instantiated.
 */
package com.dorvevia.studio.map.server.service.cxf.common.mappers;

import com.dorvevia.studio.map.command.CommandDescriptorDto;
import com.dorvevia.studio.map.command.CommandExecutorDto;
import com.dorvevia.studio.map.server.model.map.command.CommandDescriptor;
import com.dorvevia.studio.map.server.model.map.command.CommandExecutor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CommandMapper {

    public static Collection<CommandExecutor> transformToBusinessList(List<CommandExecutorDto> commandDtos) {
        Collection<CommandExecutor> businesses = new ArrayList<>(commandDtos.size());
        for (CommandExecutorDto dto : commandDtos) {
            // The type, target element id and name go to the constructor; the DTO's property list
            // is then merged into the executor's property map.
            CommandExecutor business = new CommandExecutor(dto.getCommandType(), dto.getElementId(), dto.getName());
            business.getProperties().putAll(PropertyMapper.dtosToBusinesses(dto.getProperties()));
            businesses.add(business);
        }
        return businesses;
    }

    public static List<CommandDescriptorDto> transformToDtoList(Collection<CommandDescriptor> commands) {
        List<CommandDescriptorDto> dtos = new ArrayList<>(commands.size());
        for (CommandDescriptor command : commands) {
            dtos.add(transformToDto(command));
        }
        return dtos;
    }

    private static CommandDescriptorDto transformToDto(CommandDescriptor command) {
        CommandDescriptorDto dto = new CommandDescriptorDto();
        // The cast narrows the id to int, so an id above Integer.MAX_VALUE would not come through
        // unchanged.
        dto.setId((int) command.getId());
        dto.setName(command.getName());
        dto.getProperties().addAll(PropertyMapper.businessesToDtos(command.getProperties()));
        return dto;
    }

    private CommandMapper() {
    }

}
