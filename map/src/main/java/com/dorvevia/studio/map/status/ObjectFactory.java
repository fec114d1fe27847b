package com.dorvevia.studio.map.status;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the com.dorvevia.studio.map.status package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.dorvevia.studio.map.status
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link StatusTypeDto }
     * 
     */
    public StatusTypeDto createStatusTypeDto() {
        return new StatusTypeDto();
    }

    /**
     * Create an instance of {@link ArrayOfStatusTypeDto }
     * 
     */
    public ArrayOfStatusTypeDto createArrayOfStatusTypeDto() {
        return new ArrayOfStatusTypeDto();
    }

    /**
     * Create an instance of {@link DowntimeDto }
     * 
     */
    public DowntimeDto createDowntimeDto() {
        return new DowntimeDto();
    }

    /**
     * Create an instance of {@link MetricDto }
     * 
     */
    public MetricDto createMetricDto() {
        return new MetricDto();
    }

    /**
     * Create an instance of {@link ArrayOfMetricDto }
     * 
     */
    public ArrayOfMetricDto createArrayOfMetricDto() {
        return new ArrayOfMetricDto();
    }

    /**
     * Create an instance of {@link StatusDto }
     * 
     */
    public StatusDto createStatusDto() {
        return new StatusDto();
    }

    /**
     * Create an instance of {@link ElementStatusDto }
     * 
     */
    public ElementStatusDto createElementStatusDto() {
        return new ElementStatusDto();
    }

}
