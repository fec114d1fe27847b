package com.dorvevia.studio.map.graph;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "graphDto", propOrder = {
    "hostId",
    "serviceId",
    "metrics",
    "times"
})
public class GraphDto {

    protected long hostId;
    protected long serviceId;
    protected List<GraphMetricDto> metrics;
    @XmlElement(type = Long.class)
    protected List<Long> times;

    /**
     * Gets the value of the hostId property.
     * 
     */
    public long getHostId() {
        return hostId;
    }

    /**
     * Sets the value of the hostId property.
     * 
     */
    public void setHostId(long value) {
        this.hostId = value;
    }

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
     * {@link GraphMetricDto }
     * 
     * 
     */
    public List<GraphMetricDto> getMetrics() {
        if (metrics == null) {
            metrics = new ArrayList<>();
        }
        return this.metrics;
    }

    /**
     * Gets the value of the times property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the times property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTimes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Long }
     * 
     * 
     */
    public List<Long> getTimes() {
        if (times == null) {
            times = new ArrayList<>();
        }
        return this.times;
    }

}
