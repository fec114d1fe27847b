package com.dorvevia.studio.map.status;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for MetricDto complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MetricDto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="metricName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="unitName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="currentValue" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="warn" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="warnLow" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="warnThresholdMode" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="crit" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="critLow" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="critThresholdMode" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="min" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *         &lt;element name="max" type="{http://www.w3.org/2001/XMLSchema}double"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MetricDto", propOrder = {
    "metricName",
    "unitName",
    "currentValue",
    "warn",
    "warnLow",
    "warnThresholdMode",
    "crit",
    "critLow",
    "critThresholdMode",
    "min",
    "max"
})
public class MetricDto {

    @XmlElement(required = true)
    protected String metricName;
    @XmlElement(required = true)
    protected String unitName;
    protected double currentValue;
    protected double warn;
    protected double warnLow;
    protected boolean warnThresholdMode;
    protected double crit;
    protected double critLow;
    protected boolean critThresholdMode;
    protected double min;
    protected double max;

    /**
     * Gets the value of the metricName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMetricName() {
        return metricName;
    }

    /**
     * Sets the value of the metricName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMetricName(String value) {
        this.metricName = value;
    }

    /**
     * Gets the value of the unitName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitName() {
        return unitName;
    }

    /**
     * Sets the value of the unitName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitName(String value) {
        this.unitName = value;
    }

    /**
     * Gets the value of the currentValue property.
     * 
     */
    public double getCurrentValue() {
        return currentValue;
    }

    /**
     * Sets the value of the currentValue property.
     * 
     */
    public void setCurrentValue(double value) {
        this.currentValue = value;
    }

    /**
     * Gets the value of the warn property.
     * 
     */
    public double getWarn() {
        return warn;
    }

    /**
     * Sets the value of the warn property.
     * 
     */
    public void setWarn(double value) {
        this.warn = value;
    }

    /**
     * Gets the value of the warnLow property.
     * 
     */
    public double getWarnLow() {
        return warnLow;
    }

    /**
     * Sets the value of the warnLow property.
     * 
     */
    public void setWarnLow(double value) {
        this.warnLow = value;
    }

    /**
     * Gets the value of the warnThresholdMode property.
     * 
     */
    public boolean isWarnThresholdMode() {
        return warnThresholdMode;
    }

    /**
     * Sets the value of the warnThresholdMode property.
     * 
     */
    public void setWarnThresholdMode(boolean value) {
        this.warnThresholdMode = value;
    }

    /**
     * Gets the value of the crit property.
     * 
     */
    public double getCrit() {
        return crit;
    }

    /**
     * Sets the value of the crit property.
     * 
     */
    public void setCrit(double value) {
        this.crit = value;
    }

    /**
     * Gets the value of the critLow property.
     * 
     */
    public double getCritLow() {
        return critLow;
    }

    /**
     * Sets the value of the critLow property.
     * 
     */
    public void setCritLow(double value) {
        this.critLow = value;
    }

    /**
     * Gets the value of the critThresholdMode property.
     * 
     */
    public boolean isCritThresholdMode() {
        return critThresholdMode;
    }

    /**
     * Sets the value of the critThresholdMode property.
     * 
     */
    public void setCritThresholdMode(boolean value) {
        this.critThresholdMode = value;
    }

    /**
     * Gets the value of the min property.
     * 
     */
    public double getMin() {
        return min;
    }

    /**
     * Sets the value of the min property.
     * 
     */
    public void setMin(double value) {
        this.min = value;
    }

    /**
     * Gets the value of the max property.
     * 
     */
    public double getMax() {
        return max;
    }

    /**
     * Sets the value of the max property.
     * 
     */
    public void setMax(double value) {
        this.max = value;
    }

}
