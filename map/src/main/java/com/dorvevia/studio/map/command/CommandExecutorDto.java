package com.dorvevia.studio.map.command;

import com.dorvevia.studio.map.commons.BaseModelDto;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for CommandExecutorDto complex type.
 * <p>
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType name="CommandExecutorDto">
 *   &lt;complexContent>
 *     &lt;extension base="{http://map.studio.dorvevia.com/commons}baseModelDto">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="elementId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="commandType" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CommandExecutorDto", propOrder = {
    "name",
    "elementId",
    "commandType"
})
public class CommandExecutorDto
    extends BaseModelDto
{

    @XmlElement(required = true)
    protected String name;
    protected long elementId;
    protected int commandType;

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     *         {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the elementId property.
     *
     */
    public long getElementId() {
        return elementId;
    }

    /**
     * Sets the value of the elementId property.
     *
     */
    public void setElementId(long value) {
        this.elementId = value;
    }

    /**
     * Gets the value of the commandType property.
     *
     */
    public int getCommandType() {
        return commandType;
    }

    /**
     * Sets the value of the commandType property.
     *
     */
    public void setCommandType(int value) {
        this.commandType = value;
    }

}
