package com.dorvevia.studio.map.commandservice;

import com.dorvevia.studio.map.command.CommandDescriptorDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="commandDescriptors" type="{http://map.studio.dorvevia.com/command}commandDescriptorDto" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "commandDescriptors"
})
@XmlRootElement(name = "getCommandsResponse")
public class GetCommandsResponse {

    protected List<CommandDescriptorDto> commandDescriptors;

    /**
     * Gets the value of the commandDescriptors property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commandDescriptors property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommandDescriptors().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommandDescriptorDto }
     *
     */
    public List<CommandDescriptorDto> getCommandDescriptors() {
        if (commandDescriptors == null) {
            commandDescriptors = new ArrayList<CommandDescriptorDto>();
        }
        return this.commandDescriptors;
    }

}
