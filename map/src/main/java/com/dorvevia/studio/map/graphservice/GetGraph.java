package com.dorvevia.studio.map.graphservice;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "serviceId",
    "startDate",
    "endDate",
    "nbPoints",
    "soughtLabels"
})
@XmlRootElement(name = "getGraph")
public class GetGraph {

    protected long serviceId;
    protected int startDate;
    protected int endDate;
    protected int nbPoints;
    @XmlElement(nillable = true)
    protected List<String> soughtLabels;

    /**
     * Gets the value of the serviceId property.
     * 
     */
    public long getServiceId() {
        return serviceId;
    }

    /**
     * Sets the value of the serviceId property.
     * 
     */
    public void setServiceId(long value) {
        this.serviceId = value;
    }

    /**
     * Gets the value of the startDate property.
     * 
     */
    public int getStartDate() {
        return startDate;
    }

    /**
     * Sets the value of the startDate property.
     * 
     */
    public void setStartDate(int value) {
        this.startDate = value;
    }

    /**
     * Gets the value of the endDate property.
     * 
     */
    public int getEndDate() {
        return endDate;
    }

    /**
     * Sets the value of the endDate property.
     * 
     */
    public void setEndDate(int value) {
        this.endDate = value;
    }

    /**
     * Gets the value of the nbPoints property.
     * 
     */
    public int getNbPoints() {
        return nbPoints;
    }

    /**
     * Sets the value of the nbPoints property.
     * 
     */
    public void setNbPoints(int value) {
        this.nbPoints = value;
    }

    /**
     * Gets the value of the soughtLabels property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the soughtLabels property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSoughtLabels().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getSoughtLabels() {
        if (soughtLabels == null) {
            soughtLabels = new ArrayList<>();
        }
        return this.soughtLabels;
    }

}
