package com.dorvevia.studio.map.commandservice;

import com.dorvevia.studio.map.command.CommandExecutorDto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 *         &lt;element name="commands" type="{http://map.studio.dorvevia.com/command}commandExecutorDto" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="contextId" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "commands",
    "contextId"
})
@XmlRootElement(name = "execute")
public class Execute {

    protected List<CommandExecutorDto> commands;
    @XmlElement(required = true)
    protected String contextId;

    /**
     * Gets the value of the commands property.
     * <p>
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the commands property.
     * <p>
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCommands().add(newItem);
     * </pre>
     * <p>
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CommandExecutorDto }
     *
     */
    public List<CommandExecutorDto> getCommands() {
        if (commands == null) {
            commands = new ArrayList<CommandExecutorDto>();
        }
        return this.commands;
    }

    /**
     * Gets the value of the contextId property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getContextId() {
        return contextId;
    }

    /**
     * Sets the value of the contextId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setContextId(String value) {
        this.contextId = value;
    }

}
