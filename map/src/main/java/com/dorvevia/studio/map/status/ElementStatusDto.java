package com.dorvevia.studio.map.status;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ElementStatusDto complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ElementStatusDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="elementId" type="{http://www.w3.org/2001/XMLSchema}long"/>
 *         &lt;element name="ownStatus" type="{http://map.studio.dorvevia.com/status}StatusDto"/>
 *         &lt;element name="heritedStatus" type="{http://map.studio.dorvevia.com/status}StatusDto"/>
 *         &lt;element name="output" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="metrics" type="{http://map.studio.dorvevia.com/status}MetricDto" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="downtimes" type="{http://map.studio.dorvevia.com/status}DowntimeDto" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="extendedOutput" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="outputWidgetRealtimeValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElementStatusDto", propOrder = {
    "elementId",
    "ownStatus",
    "heritedStatus",
    "output",
    "metrics",
    "downtimes",
    "extendedOutput",
    "outputWidgetRealtimeValue"
})
public class ElementStatusDto {

    protected long elementId;
    @XmlElement(required = true)
    protected StatusDto ownStatus;
    @XmlElement(required = true)
    protected StatusDto heritedStatus;
    @XmlElement(required = true)
    protected String output;
    protected List<MetricDto> metrics;
    protected List<DowntimeDto> downtimes;
    protected String extendedOutput;
    protected String outputWidgetRealtimeValue;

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
     * Gets the value of the ownStatus property.
     * 
     * @return
     *     possible object is
     *     {@link StatusDto }
     *     
     */
    public StatusDto getOwnStatus() {
        return ownStatus;
    }

    /**
     * Sets the value of the ownStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link StatusDto }
     *     
     */
    public void setOwnStatus(StatusDto value) {
        this.ownStatus = value;
    }

    /**
     * Gets the value of the heritedStatus property.
     * 
     * @return
     *     possible object is
     *     {@link StatusDto }
     *     
     */
    public StatusDto getHeritedStatus() {
        return heritedStatus;
    }

    /**
     * Sets the value of the heritedStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link StatusDto }
     *     
     */
    public void setHeritedStatus(StatusDto value) {
        this.heritedStatus = value;
    }

    /**
     * Gets the value of the output property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getOutput() {
        return output;
    }

    /**
     * Sets the value of the output property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setOutput(String value) {
        this.output = value;
    }

    /**
     * Gets the value of the metrics property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the metrics property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMetrics().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link MetricDto }
     * 
     * 
     */
    public List<MetricDto> getMetrics() {
        if (metrics == null) {
            metrics = new ArrayList<MetricDto>();
        }
        return this.metrics;
    }

    /**
     * Gets the value of the downtimes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the downtimes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDowntimes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DowntimeDto }
     * 
     * 
     */
    public List<DowntimeDto> getDowntimes() {
        if (downtimes == null) {
            downtimes = new ArrayList<DowntimeDto>();
        }
        return this.downtimes;
    }

    public String getExtendedOutput() {
        return extendedOutput;
    }

    public void setExtendedOutput(String value) {
        this.extendedOutput = value;
    }

    public String getOutputWidgetRealtimeValue() {
        return outputWidgetRealtimeValue;
    }

    public void setOutputWidgetRealtimeValue(String value) {
        this.outputWidgetRealtimeValue = value;
    }

}
